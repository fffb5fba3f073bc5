/*
 * Event bus payload carrying an integer camera status, which stays zero until a sender sets it.
 */
package com.brasavel.maxcares.activity.event

import com.werb.eventbus.IEvent

class CameraEvent : IEvent {
    var eCameraStatus = 0
}

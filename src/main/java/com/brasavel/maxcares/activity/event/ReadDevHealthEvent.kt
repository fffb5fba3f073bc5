/*
 * Event bus payload identifying a device by MAC address and name, both empty by default.
 */
package com.brasavel.maxcares.activity.event

import com.werb.eventbus.IEvent

class ReadDevHealthEvent : IEvent {
    var mac = ""
    var deviceName = ""
}

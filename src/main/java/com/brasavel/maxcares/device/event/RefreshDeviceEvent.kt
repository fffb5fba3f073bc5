/*
 * Event-bus event with one flag that stays false unless the sender sets it.
 */
package com.brasavel.maxcares.device.event

import com.werb.eventbus.IEvent

class RefreshDeviceEvent : IEvent {
    var isConnectTimeOutFailure: Boolean = false
}

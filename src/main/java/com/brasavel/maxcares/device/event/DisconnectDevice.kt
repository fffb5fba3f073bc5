/*
 * Event-bus event carrying an optional DeviceInfo that stays null until the sender sets it.
 */
package com.brasavel.maxcares.device.event

import com.brasavel.maxcares.device.entity.DeviceInfo
import com.werb.eventbus.IEvent

class DisconnectDevice : IEvent {
    var deviceInfo: DeviceInfo? = null
}

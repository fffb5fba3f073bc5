/*
 * Event bus payload naming a device by MAC address and name, both starting empty.
 */
package com.brasavel.maxcares.activity.event

import com.werb.eventbus.IEvent

class ConfirmDevicePwdEvent: IEvent {
    var macAddress = ""
    var deviceName = ""
}

/*
 * Event bus payload giving a device's connection state by MAC address, plus an isLight flag; both
 * flags start false.
 */
package com.brasavel.maxcares.activity.event

import com.werb.eventbus.IEvent

class DashBoardConnectEvent : IEvent {
    var isConnect = false
    var macAddress = ""
    var isLight = false
}

/*
 * Event bus marker with no fields, so subscribers act on its type alone.
 */
package com.brasavel.maxcares.activity.event

import com.werb.eventbus.IEvent

class DeviceListDisconnectEvent : IEvent

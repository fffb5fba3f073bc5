/*
 * Event bus data class carrying a tab position, which is zero when built without arguments.
 */
package com.brasavel.maxcares.activity.event

import com.werb.eventbus.IEvent

data class SwitchTabEvent(var position: Int = 0) : IEvent

/*
 * Event bus payload carrying a list of DashBoardModule entries, empty by default and exposed as a
 * read-only List.
 */
package com.brasavel.maxcares.activity.event

import com.brasavel.maxcares.activity.entity.DashBoardModule
import com.werb.eventbus.IEvent

class DashBoardPositionEvent : IEvent {
    var dataBoardList: List<DashBoardModule> = ArrayList()
}

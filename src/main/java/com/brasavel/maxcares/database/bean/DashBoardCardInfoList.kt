/*
 * Wraps a list of DashboardCardInfo in one object, which DashboardCardBean stores as JSON.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.DashboardCardInfo

class DashBoardCardInfoList {
    var dashBoardCardInfoList: List<DashboardCardInfo> = ArrayList()
}

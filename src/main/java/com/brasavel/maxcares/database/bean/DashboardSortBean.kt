/*
 * Keeps DashBoardData for a memberId as JSON text: setDashboardSort writes it into json, and each
 * read of dashBoardData parses json into a new object.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.DashBoardData
import com.valrono.commonlib.util.GsonUtil

class DashboardSortBean {

    var id: Long = 0

    var timetramp: Long = 0

    var memberId: String = ""

    var json: String = ""


    val dashBoardData: DashBoardData
        get() = GsonUtil.toClass(json, DashBoardData::class.java) as DashBoardData

    fun setDashboardSort(data: DashBoardData) {

        json = GsonUtil.toJson(data)
    }
}

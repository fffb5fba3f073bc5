/*
 * Stores dashboard cards as JSON beside memberId and macAddress; dashBoardCardInfoList serializes
 * on assignment, and each read parses json into a new object, so edits need reassigning.
 */
package com.brasavel.maxcares.database.bean

import com.valrono.commonlib.util.GsonUtil

class DashboardCardBean {

    var id: Long = 0

    var timetramp: Long = 0

    var memberId: String = ""

    var macAddress: String = ""

    var json: String = ""

    var dashBoardCardInfoList: DashBoardCardInfoList
        get() {
            return GsonUtil.toClass(json, DashBoardCardInfoList::class.java) as DashBoardCardInfoList
        }
        set(data) {
            json = GsonUtil.toJson(data)
        }
}

/*
 * Keeps one SleepDayInfo as JSON next to date, dateLong and sleepDownTime, which the sleepDayInfo
 * setter does not fill, so callers set them separately; every read parses json anew.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.SleepDayInfo
import com.valrono.commonlib.util.GsonUtil

class SleepDayBean {

    var dateLong: Long = 0

    var id: Long = 0

    var timetramp: Long = 0

    var memberId: String = ""

    var macAddress: String = ""

    var json: String = ""

    var date: String = ""


    var sleepDownTime: String = ""

    var sleepDayInfo: SleepDayInfo
        get() = GsonUtil.toClass(json, SleepDayInfo::class.java) as SleepDayInfo
        set(info) {
            json = GsonUtil.toJson(info)
        }
}

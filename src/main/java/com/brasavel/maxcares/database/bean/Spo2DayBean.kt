/*
 * Keeps a Spo2DayInfo as JSON next to date and dateLong, which the spo2DayInfo setter leaves
 * untouched; each get parses json into a new object.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.Spo2DayInfo
import com.valrono.commonlib.util.GsonUtil

class Spo2DayBean {

    var dateLong: Long = 0
    var id: Long = 0

    var memberId: String = ""

    var macAddress: String = ""

    var json: String = ""

    /**
     * 日期
     */
    var date: String = ""

    var spo2DayInfo: Spo2DayInfo
        get() = GsonUtil.toClass(json,Spo2DayInfo::class.java) as Spo2DayInfo
        set(spo2DayInfo){
            json = GsonUtil.toJson(spo2DayInfo)
        }
}

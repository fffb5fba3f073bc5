/*
 * ObjectBox entity holding one day's sport record for a member and a band (macAddress), with the
 * SportDayInfo payload stored only as JSON text.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.valrono.commonlib.util.GsonUtil
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

@Entity
class SportDayBean {
    @Id
    var id: Long = 0    // int64

    var timetramp: Long = 0

    var memberId = ""

    //手环id
    @Index
    var macAddress = ""
    var json = ""

    var date = ""
    var dateLong: Long = 0

    /**
     * Has no backing field: reads convert json through GsonUtil and writes replace json, so only
     * the setter updates the stored data.
     */
    var sportDayInfo : SportDayInfo
        get() {
            return GsonUtil.toClass(json, SportDayInfo::class.java) as SportDayInfo
        }
        set(value) {
            json = GsonUtil.toJson(value)
        }


}

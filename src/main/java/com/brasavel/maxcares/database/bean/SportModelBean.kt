/*
 * ObjectBox entity for one sport-mode record of a member's band, indexed by macAddress, with the
 * SportModelInfo payload kept as JSON text alongside date and startTime strings.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.SportModelInfo
import com.valrono.commonlib.util.GsonUtil
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

//运动模式实体
@Entity
class SportModelBean {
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
    var startTime = ""


    /**
     * Computed from json on each read and written back into json on set, so json is the only
     * stored copy.
     */
    var sportModelInfo : SportModelInfo
        get() {
            return GsonUtil.toClass(json, SportModelInfo::class.java) as SportModelInfo
        }
        set(value) {
            json = GsonUtil.toJson(value)
        }
}

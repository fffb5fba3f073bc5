/*
 * ObjectBox entity for step, distance and kcal detail of a member's band on a date, indexed by
 * macAddress, with the payload stored solely as JSON text.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.activity.entity.StepDistanceKcal
import com.valrono.commonlib.util.GsonUtil
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

//计步详情实体

@Entity
class SportStepDistanceBean {
    @Id
    var id: Long = 0    // int64

    var timetramp: Long = 0

    var memberId = ""

    //手环id
    @Index
    var macAddress = ""

    var date = ""
    var dateLong: Long = 0
    var json = ""


    /**
     * Has no backing field; get converts json with GsonUtil and set overwrites json, so assign
     * here to change what is saved.
     */
    var stepDistanceKcal : StepDistanceKcal
        get() {
            return GsonUtil.toClass(json, StepDistanceKcal::class.java) as StepDistanceKcal
        }
        set(value) {
            json = GsonUtil.toJson(value)
        }
}

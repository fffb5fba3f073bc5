/*
 * Keeps a HealthPlanInfo as JSON beside memberId and timetramp; healthPlanInfo serializes on set
 * and parses json on each get, so changes persist only after reassigning.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.valrono.commonlib.util.GsonUtil

class HealthPlanBean {

    var id: Long = 0

    var timetramp: Long = 0

    var memberId: String = ""

    var json: String = ""

    var healthPlanInfo: HealthPlanInfo
        get() {
            return GsonUtil.toClass(json, HealthPlanInfo::class.java) as HealthPlanInfo
        }
        set(healthPlanInfo) {
            json = GsonUtil.toJson(healthPlanInfo)
        }
}

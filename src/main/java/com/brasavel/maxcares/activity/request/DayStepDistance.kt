/*
 * Holds one batch of day step records together with a numeric type.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.activity.entity.HealthDayStepInfoData

class DayStepDistance {
    var data: MutableList<HealthDayStepInfoData> = ArrayList()
    var type = 0
}

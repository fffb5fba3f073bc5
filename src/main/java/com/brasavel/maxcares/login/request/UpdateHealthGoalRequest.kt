/*
 * Request body for the goals to save; its fields match HealthPlanInfo's one for one, so a loaded
 * plan maps straight onto it.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

/**
 * Body of PUT health/healthPlan/me, in the units of HealthPlanInfo.
 */
class UpdateHealthGoalRequest : BaseRequest() {
    var step: Int = 0
    var distance: Int = 0
    var calorie: Int = 0
    var sleepTime: Int = 0
    var weight: Double = 0.0
    var bodyFat: Double = 0.0
}

/*
 * Reply holder of the daily goals, with the same fields and units as UpdateHealthGoalRequest, so
 * values copy across one for one.
 */
package com.brasavel.maxcares.login.entity

import com.brasavel.maxcares.http.base.BaseResponse

/**
 * The user's daily goals: distance in metres, calorie in thousandths of a kcal, sleep in minutes,
 * weight in kg.
 */
class HealthPlanInfo : BaseResponse() {
    var step: Int = 0
    var distance: Int = 0
    var calorie: Int = 0
    var sleepTime: Int = 0
    var weight: Double = 0.0
    var bodyFat: Double = 0.0
}

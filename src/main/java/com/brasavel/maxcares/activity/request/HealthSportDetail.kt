package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

/**
 * Holds one entry in a sport session's breakdown, carrying calorie, distance, heart rate, pause,
 * step and sort values.
 */
class HealthSportDetail : BaseResponse() {
    var calorie = 0
    var distance = 0
    var heartRate = 0
    var pause = 0
    var sort = 0
    var step = 0

}

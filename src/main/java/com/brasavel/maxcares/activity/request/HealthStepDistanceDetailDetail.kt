package com.brasavel.maxcares.activity.request

/**
 * Holds step, distance and calorie counts over one time span, with a version.
 */
class HealthStepDistanceDetailDetail {
    var calorie = 0
    var distance = 0
    var step = 0
    var startTime = ""
    var endTime = ""
    var version = ""
}

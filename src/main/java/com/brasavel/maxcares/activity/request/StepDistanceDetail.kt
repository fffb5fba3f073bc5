package com.brasavel.maxcares.activity.request

/**
 * Holds a typed list of per-day step and distance groups.
 */
class StepDistanceDetail {
    var type = 0
    var data: MutableList<HealthStepDistanceDetail> = ArrayList()

}

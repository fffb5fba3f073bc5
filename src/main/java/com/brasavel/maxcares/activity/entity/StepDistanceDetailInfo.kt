/*
 * Holds step entries with a total and an average; details starts as an empty mutable list.
 */
package com.brasavel.maxcares.activity.entity

class StepDistanceDetailInfo {
    var total: Int = 0
    var average: Int = 0
    var details: MutableList<StepDetail> = arrayListOf()
}

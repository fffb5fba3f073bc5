/*
 * Response holding step count, calories, distance and a date string, with a last-upload timestamp.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

class StepDistanceKcal : BaseResponse() {
    var step: Int = 0
    var kcal: Int = 0
    var distance: Double = 0.0
    /**
     * This stays 0 until a timestamp is assigned.
     */
    var lastUploadTime: Long = 0
    var date: String = ""
}

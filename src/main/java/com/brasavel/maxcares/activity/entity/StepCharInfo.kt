/*
 * A step-chart point that pairs a minute value with a step count stored as a Double.
 */
package com.brasavel.maxcares.activity.entity

data class StepCharInfo(
    var minute: Int = 0,
    var stepNumber: Double = 0.0
)

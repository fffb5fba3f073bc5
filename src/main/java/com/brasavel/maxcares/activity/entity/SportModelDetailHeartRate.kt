/*
 * Groups a heart-rate average, maximum and minimum with detail entries and a count.
 */
package com.brasavel.maxcares.activity.entity

data class SportModelDetailHeartRate(
    var average: Int,
    var details: List<SportModelDetail>,
    var maxHeartRate: Int,
    var minHeartRate: Int,
    var validCount: Int
)

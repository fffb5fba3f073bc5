/*
 * Data holder for one sport session's totals, type codes and start and end times.
 */
package com.brasavel.maxcares.activity.entity

/**
 * Only startTime and endTime have defaults (empty strings), so every other property must be passed
 * when constructing.
 */
data class SportModelDetailSportData(
    var aerobicTime: Int,
    var avgHeartRate: Int,
    var currDate: Long,
    var dataType: Int,
    var endTime: String = "",
    var paceTime: Int,
    var pauseCount: Int,
    var sportType: Int,
    var startTime: String = "",
    var totalCalorie: Int,
    var totalDistance: Int,
    var totalPause: Int,
    var totalStep: Int,
    var totalTime: Int
)

/*
 * Groups heart rate, sleep and sport summaries into one object; none of the three is nullable.
 */
package com.brasavel.maxcares.activity.entity

data class DashBoardDataInfo(
    var heartRate: DashBoardHeartRate,
    var sleep: DashBoardSleep,
    var sport: DashBoardSport
)

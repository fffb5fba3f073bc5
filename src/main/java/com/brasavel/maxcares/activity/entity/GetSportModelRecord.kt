/*
 * Holds one sport record: type, start time, total distance and time, and date.
 */
package com.brasavel.maxcares.activity.entity

class GetSportModelRecord {
    var dataType = 0
    var id = ""
    var sportType = 0
    var startTime = ""
    var totalDistance = 0.0
    var totalTime = 0
    var date = ""
}

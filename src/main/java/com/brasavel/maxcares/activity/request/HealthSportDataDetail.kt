package com.brasavel.maxcares.activity.request

/**
 * Holds one sport session's totals, pauses, heart rate and pace, with a per-entry breakdown in
 * details.
 */
class HealthSportDataDetail {
    var aerobicTime = 0
    var avgHeartRate = 0
    var dataType = 0
    var paceTime = 0
    var pauseCount = 0
    var sportType = 0
    var startTime = ""
    var endTime = ""
    var totalCalorie = 0
    var totalDistance = 0
    var totalPause = 0
    var totalStep = 0
    var totalTime = 0
    var version = ""
    /**
     * Holds the breakdown entries for this session, each carrying its own sort value.
     */
    var details: MutableList<HealthSportDetail> = ArrayList()
}

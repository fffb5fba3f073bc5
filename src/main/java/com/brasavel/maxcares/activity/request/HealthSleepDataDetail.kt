/*
 * Holds one sleep segment: its time span, the deep, light and REM durations, wake-up figures,
 * level, type and version.
 */
package com.brasavel.maxcares.activity.request

class HealthSleepDataDetail {
    var startTime = ""
    var endTime = ""
    var deepTime = 0
    var lightTime = 0
    var level = 0
    var remTime = 0
    var sleepType = 0
    var totalTime = 0
    var version = ""
    var wakeupCount = 0
    var wakeupTime = 0
    var line = ""
}

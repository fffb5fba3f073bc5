/*
 * Holds one day's temperature readings, weather type and UV index, keyed by dt.
 */
package com.brasavel.maxcares.activity.entity

data class DayWeatherInfo(
    var dt: Long,
    var day: Double,
    var eve: Double,
    var max: Double,
    var min: Double,
    var morn: Double,
    var night: Double,
    var type: Int,
    var uvi: Double
)

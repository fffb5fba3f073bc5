/*
 * Holds one hourly reading: dt, temperature, weather type and UV index.
 */
package com.brasavel.maxcares.activity.entity

data class HourWeatherInfo(var dt: Long, var temp: Double, var type: Int, var uvi: Double)

/*
 * Holds one heart rate value at a time label, defaulting to empty and zero.
 */
package com.brasavel.maxcares.activity.entity

data class HeartRateDayInfo(var time: String = "", var heartRate: Float = 0f)

/*
 * Holds one month's minimum and maximum heart rate, all defaulting to zero.
 */
package com.brasavel.maxcares.activity.entity

data class HeartMonthPoint(var minHeart: Float = 0f, var maxHeart: Float = 0f, var month: Int = 0)

/*
 * Wraps one float weight, zero by default, with data class equality and copy.
 */
package com.brasavel.maxcares.activity.entity

data class WeightWeekData(var weight: Float = 0f)

/*
 * Pairs a checked flag with a time string; equality compares both.
 */
package com.brasavel.maxcares.setting.entity

data class AlarmInfo(var isCheck: Boolean, var time: String)

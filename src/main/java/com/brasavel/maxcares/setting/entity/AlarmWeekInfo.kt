/*
 * Holds a label and a checked flag; defaults allow no-argument construction.
 */
package com.brasavel.maxcares.setting.entity

data class AlarmWeekInfo(
    var content: String = "",
    var isCheck: Boolean = false
)

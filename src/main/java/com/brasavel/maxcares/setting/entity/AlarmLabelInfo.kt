/*
 * Holds normal and clicked label resource ids plus a checked flag.
 */
package com.brasavel.maxcares.setting.entity

data class AlarmLabelInfo(
        var normalLabelRes: Int = 0,
        var clickLabelRes: Int = 0,
        var isCheck: Boolean = false
)

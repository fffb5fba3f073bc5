/*
 * Mutable holder for one notification option: resInt, name and checked state.
 */
package com.brasavel.maxcares.setting.entity

data class NotificationSetting (
    var resInt : Int = 0,
    var name: String = "",
    var isCheck: Boolean = false
)

/*
 * Holds app update details; every property defaults to empty text or zero.
 */
package com.brasavel.maxcares.setting.entity

data class AppUpdateInfo(
    var content: String = "",
    var name: String = "",
    var status: Int = 0,
    var title: String = "",
    var upgradeType: Int = 0,
    var url: String = "",
    var version: Int = 0
)

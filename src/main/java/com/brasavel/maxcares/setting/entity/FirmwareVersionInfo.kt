/*
 * Firmware release record; unlike AppUpdateInfo, version is text, and size plus md5 are added.
 */
package com.brasavel.maxcares.setting.entity

data class FirmwareVersionInfo(
    var content: String,
    var name: String,
    var status: Int,
    var title: String,
    var upgradeType: Int,
    var url: String,
    var version: String,
    var size: String,
    var md5: String
)

/*
 * Describes a selectable device by id, MAC address and name, without defaults.
 */
package com.brasavel.maxcares.setting.entity

data class FeedbackDeviceInfo(
    var isCheck: Boolean,
    var deviceId: String,
    var macAddress: String,
    var deviceName: String
)

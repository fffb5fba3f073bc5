/*
 * Holds one device's id, token and product key, each defaulting to empty strings.
 */
package com.brasavel.maxcares.activity.entity

class DeviceTokenInfo {
    var deviceId = ""
    var deviceToken = ""
    var productKey = ""
}

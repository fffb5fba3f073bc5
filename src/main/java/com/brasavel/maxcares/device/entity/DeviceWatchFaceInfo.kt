/*
 * Holds a watch face image URL with its integer dial id and type.
 */
package com.brasavel.maxcares.device.entity

class DeviceWatchFaceInfo {
    var imageUrl: String = ""
    var dialId: Int = 0
    var dialType: Int = 0
}

/*
 * Holds display text and an integer icon value for one addable device.
 */
package com.brasavel.maxcares.device.entity

class AddDeviceInfo {
    var deviceName: String = ""
    var deviceIcon = 0
    var deviceIntroduce: String = ""
}

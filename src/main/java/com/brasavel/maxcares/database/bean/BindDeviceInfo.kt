/*
 * Keeps a bound device's DeviceInfo as JSON text: setDevieInfo serializes it into json, and every
 * read of device parses json into a fresh object.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.device.entity.DeviceInfo
import com.valrono.commonlib.util.GsonUtil

class BindDeviceInfo {

    var id: Long = 0

    var memberId: String = ""

    var macAddress: String = ""

    var json: String = ""

    var timetramp: Long = 0

    val device: DeviceInfo
        get() = GsonUtil.toClass(json, DeviceInfo::class.java) as DeviceInfo

    fun setDevieInfo(deviceInfo:DeviceInfo){
        json = GsonUtil.toJson(deviceInfo)

    }
}

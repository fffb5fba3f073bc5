/*
 * Builds the parameters for a firmware version request. deviceId and version are always sent, even
 * when empty.
 */
package com.brasavel.maxcares.setting.request

import com.brasavel.maxcares.http.base.BaseRequest
import com.valrono.commonlib.util.StringUtils

class FirmwareVersionRequest : BaseRequest() {
    var deviceId: String = ""
    var version: String = ""
    var deviceType: String = ""

    /**
     * The JvmName is needed because this property's getter would otherwise compile to getMap(),
     * which clashes on the JVM with the function below.
     */
    @get:JvmName("mapValue")
    val map get() = getMap()

    fun getMap(): Map<String, String> {
        val map: MutableMap<String, String> = linkedMapOf()

        map["deviceId"] = deviceId
        map["version"] = version
        // deviceType is optional and only sent when set
        if (StringUtils.isNoEmpty(deviceType)) {
            map["deviceType"] = deviceType

        }

        return map
    }
}

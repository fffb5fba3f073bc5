/*
 * Shared constants: the network request timeout, two service base URLs, the Bearer token type and
 * a fixed path segment.
 */
package com.valrono.commonlib.constant

object Constants {

    /**
     * 网络请求超时时间时间
     */
    const val connectTimeout: Long = 60

    const val Base_Url = "https://api-gw.vendor.example/"
    const val Health_Base_Url = "https://iot-http.vendor.example/"

    /**
     * 设备授权的token类型
     */
    const val Bearer = "Bearer"

    /**
     * Aspp链接固定值
     */
    const val ASPP = "/sapp/"
}

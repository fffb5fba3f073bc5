/*
 * Both fields start as empty strings and are non-null, so callers never need a null check.
 */
package com.brasavel.maxcares.device.request

import com.brasavel.maxcares.http.base.BaseRequest

/** 添加设备请求参数: the product and the device's name (its Bluetooth MAC). */
class AddDeviceRequest : BaseRequest() {
    var productKey: String = ""
    var deviceName: String = ""
}

/*
 * Extends BaseRequest with four string fields, all empty by default, to fill before binding a
 * device.
 */
package com.brasavel.maxcares.device.request

import com.brasavel.maxcares.http.base.BaseRequest

/** 绑定设备请求参数
 *@name BindDeviceRequest
 */
class BindDeviceRequest : BaseRequest() {

    var productKey: String = ""
    var deviceName: String = ""
    var deviceNickname: String = ""
    var holderId: String = ""
}

/*
 * Adds the deviceId returned by binding to BaseResponse's fields.
 */
package com.brasavel.maxcares.device.entity

import com.brasavel.maxcares.http.base.BaseResponse

class BindDeviceResponse : BaseResponse() {
    var deviceId: String = ""
}

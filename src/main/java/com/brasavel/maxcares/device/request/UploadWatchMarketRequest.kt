/*
 * Extends BaseRequest with dial id, dial type and device id strings, all starting empty.
 */
package com.brasavel.maxcares.device.request

import com.brasavel.maxcares.http.base.BaseRequest

class UploadWatchMarketRequest : BaseRequest() {

    // 表盘Id
    var dialId: String = ""

    //表盘类型
    var dialType: String = ""

    //设备Id
    var deviceId: String = ""
}

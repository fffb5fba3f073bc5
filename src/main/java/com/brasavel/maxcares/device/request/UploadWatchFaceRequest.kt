package com.brasavel.maxcares.device.request

import com.brasavel.maxcares.http.base.BaseRequest

/**
 *@name UploadWatchFaceRequest
 */

/**
 *  上传表盘样式
 */
class UploadWatchFaceRequest : BaseRequest() {

    // 图片名称
    var imageUrl: String = ""

    //表盘类型
    var dialType: String = ""

    //设备Id
    var deviceId: String = ""
}

/*
 * Holds app-wide mutable device state (versions, feature support, counts, connection flag) next to
 * several key strings, all as plain vars in one object, so any caller can overwrite them and they
 * return to these defaults whenever the process restarts.
 */
package com.brasavel.maxcares.common

import com.evmero.protocol.model.enums.EFunctionStatus

object BlueToothCode {
    /**
     * 添加设备code码
     */
    const val CONNECT_REQUEST_CODE = 1004


    var deviceVersion = ""
    var deviceTestVersion = ""
    var originProtcolVersion = 0
    /**
     * Stays EFunctionStatus.UNSUPPORT until some caller assigns another status.
     */
    var alarm2 = EFunctionStatus.UNSUPPORT
    var isoadModel = false
    var deviceNumber = 0

    var IS_METRIC = "is_metric"
    var isSleepPrecision = false

    var HEART_RATE_HIGHT = "heart_rate_hight"

    /**
     * 是否开启寻找手环功能模式
     * true 开启寻找手环
     * false ,关闭寻找手环
     */
    var OAD_FIND_DEVICE = "oad_find_device"

    var HEALTH_UPLOAD_TIME_ZONE = "health_upload_timezone"


    /**
     * 服务器表盘数量
     */
    var watchUiServerCount = 0

    /**
     * 自定义表盘数量
     */
    var watchUiCoustomCount = 0

    /**
     * 表盘自定义
     */
    var screenstyleNumber = 0
    var weatherStyle = 0


    var watchDataDay = 0

    var isDeviceConnect = false     //设备是否连接

    var watchFaceImgPath = "watch_face_img"//手表表盘的时间选择照片
}

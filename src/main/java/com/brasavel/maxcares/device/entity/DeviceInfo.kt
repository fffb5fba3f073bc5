/*
 * Models one bound device: ids, product data, nickname, avatar, token and connection state,
 * defaulting to zero, false or empty strings. It extends BaseResponse and implements Serializable
 * and the event bus IEvent.
 */
package com.brasavel.maxcares.device.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.werb.eventbus.IEvent
import java.io.Serializable

class DeviceInfo : BaseResponse(), IEvent, Serializable {
    var lastBindTime: Long = 0L
    var deviceId: String = ""
    var productId: Int = 0
    var deviceNickname: String = ""
    var permission: Int = 0
    var productKey: String = ""
    var isConnected: Boolean = false
    var specId: Int = 0
    var deviceAvatar: String = ""
    var isLight: Boolean = false
    var productName: String = ""
    var deviceName: String = ""
    var deviceUuid: String = ""
    var deviceToken: String = ""

    /**
     * Defaults to false like the other flags.
     */
    var isEdit: Boolean = false
}

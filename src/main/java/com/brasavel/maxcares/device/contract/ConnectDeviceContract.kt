/*
 * Declares the view and presenter used while connecting a device. Each presenter call (device
 * token, bind, user info, firmware version update) has a matching Successful and Failure callback
 * on the view. Successful receives a nullable payload and Failure receives a message string.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.device.entity.BindDeviceResponse
import com.brasavel.maxcares.device.request.BindDeviceRequest
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.valrono.commonlib.base.BaseView

class ConnectDeviceContract {

    interface View : BaseView {
        fun getDeviceTokenSuccessful(data: DeviceTokenInfo?)
        fun getDeviceTokenFailure(msg: String)

        fun bindDeviceSuccessful(bindDeviceResponse: BindDeviceResponse?)
        fun bindDeviceFailure(msg: String)

        fun getUserInfoSuccessful(userInfo: UserInfo?)
        fun getUserInfoFailure(msg: String)

        fun updateFirmwareVersionSuccessful(data: FirmwareVersionInfo?)
        fun updateFirmwareVersionFailure(msg: String)
    }

    interface Presenter {
        fun getDeviceToken(deviceId: String)

        fun bindDevice(request: BindDeviceRequest)

        fun getUserInfo()

        /**
         * Takes the product key, device name and device token as separate strings alongside the
         * request body, and the view receives a nullable FirmwareVersionInfo on success.
         */
        fun updateFirmwareVersion(
            productKey: String,
            deviceName: String,
            deviceToken: String,
            request: UpdateFirmwareVersionRequest
        )
    }
}

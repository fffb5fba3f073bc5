/*
 * Declares the firmware screen's presenter calls and the view callbacks each one reports to.
 * Checking and updating both report a possibly null FirmwareVersionInfo, while getDeviceToken
 * reports a DeviceTokenInfo.
 */
package com.brasavel.maxcares.setting.contract

import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.brasavel.maxcares.setting.request.FirmwareVersionRequest
import com.valrono.commonlib.base.BaseView

class FirmwareUpgradeContract {

    interface Presenter {
        fun checkFirmwareVersion(request: FirmwareVersionRequest)
        fun getDeviceToken(deviceId: String)

        /**
         * Besides the request, the update takes productKey, deviceName and deviceToken as plain
         * strings, so the caller must already hold all three.
         */
        fun updateFirmwareVersion(
            productKey: String,
            deviceName: String,
            deviceToken: String,
            request: UpdateFirmwareVersionRequest
        )
    }

    interface View : BaseView {

        fun checkFirmwareVersionSuccessful(data: FirmwareVersionInfo?)

        fun checkFirmwareVersionFailure(msg: String)
        fun getDeviceTokenSuccessful(data: DeviceTokenInfo?)

        fun getDeviceTokenFailure(msg: String)

        fun updateFirmwareVersionSuccessful(data: FirmwareVersionInfo?)

        fun updateFirmwareVersionFailure(msg: String)
    }
}

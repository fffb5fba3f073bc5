/*
 * Declares view and presenter for per-device settings: renaming a device's nickname and clearing
 * its data, both keyed by deviceId. Both success callbacks take an untyped Any? payload.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.device.request.ModifyDevNickNameRequest
import com.valrono.commonlib.base.BaseView

class DeviceSettingContract {

    interface View : BaseView{
        fun modifyDeviceNickNameSuccessful(data: Any?)
        fun modifyDeviceNickNameFailure(msg: String)

        fun clearDeviceDataSuccessful(data: Any?)
        fun clearDeviceDataFailure(msg: String)
    }

    interface Presenter{
        fun modifyDeviceNickName(request: ModifyDevNickNameRequest, deviceId: String)

        fun clearDeviceData(deviceId: String)
    }

}

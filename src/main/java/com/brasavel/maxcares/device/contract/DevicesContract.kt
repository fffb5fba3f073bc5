/*
 * Declares the view and presenter for the device list screen. Each of the four presenter calls
 * (device list, device token, unbind, health plan) pairs with a Successful callback taking a
 * nullable result and a Failure callback taking a message.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.valrono.commonlib.base.BaseView

class DevicesContract {
    interface View : BaseView {
        fun getDeviceListSuccessful(list: List<DeviceInfo>?)
        fun getDeviceListFailure(msg: String)

        fun getDeviceTokenSuccessful(data: DeviceTokenInfo?)
        fun getDeviceTokenFailure(msg: String)

        /**
         * Unbind success delivers a nullable DeviceInfo rather than only the id passed to
         * unbindDevice.
         */
        fun unbindDeviceSuccessful(data: DeviceInfo?)
        fun unbindDeviceFailure(msg: String)

        fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?)
        fun getHealthPlanFailure(msg: String)
    }

    interface Presenter {
        fun getDeviceList()

        fun getDeviceToken(deviceId: String)

        fun unbindDevice(deviceId: String)

        fun getHealthPlan()
    }
}

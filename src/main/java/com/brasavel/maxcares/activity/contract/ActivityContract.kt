/*
 * Defines the two-sided contract for the activity screen: a Presenter that starts fourteen
 * requests and a View that receives their outcomes. Each Presenter method has a matching
 * Successful/Failure pair on the View, so a call such as getWeather ends in either
 * getWeatherSuccessful or getWeatherFailure. Presenter methods return nothing, so results reach
 * the caller only through these callbacks. Requests are keyed either by a deviceId or, for the
 * upload calls and getUploadRecord, by a productKey, deviceName and deviceToken triple.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.entity.DashBoardDataInfo
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.entity.UploadRecord
import com.brasavel.maxcares.activity.entity.WeatherData
import com.brasavel.maxcares.activity.request.GetWeatherRequest
import com.brasavel.maxcares.activity.request.UpdateDayStepDistanceRequest
import com.brasavel.maxcares.activity.request.UpdateHeartDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSleepDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSportDataRequest
import com.brasavel.maxcares.activity.request.UpdateStepDetailRequest
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.valrono.commonlib.base.BaseView

class ActivityContract {
    /**
     * Success callbacks take nullable data, so an implementer must handle a null payload even on
     * success; failure callbacks receive only a message string.
     */
    interface View: BaseView {
        fun getWeatherSuccessful(data: WeatherData?)
        fun getWeatherFailure(msg: String)
        fun getDashBoardSuccessful(data: DashBoardData?)
        fun getDashBoardFailure(msg: String)
        fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?)
        fun getHealthPlanFailure(msg: String)
        fun getDeviceListSuccessful(list: List<DeviceInfo>?)
        fun getDeviceListFailure(msg: String)
        fun getDashBoardDataSuccessful(data: DashBoardDataInfo?)
        fun getDashBoardDataFailure(msg: String)
        fun getUploadRecordSuccessful(data: UploadRecord?)
        fun getUploadRecordFailure(msg: String)
        fun getDeviceTokenSuccessful(data: DeviceTokenInfo?)
        fun getDeviceTokenFailure(msg: String)
        fun checkAppUpdateSuccessful(data: AppUpdateInfo?)
        fun checkAppUpdateFailure(msg: String)
        fun getUserInfoSuccessful(userInfo: UserInfo?)
        fun getUserInfoFailure(msg: String)
        fun uploadStepDetailSuccessful(data: UploadRecord?)
        fun uploadStepDetailFailure(msg: String)
        fun uploadDayStepHealthSuccessful(data: UploadRecord?)
        fun uploadDayStepHealthFailure(msg: String)
        fun uploadHeartDetailSuccessful(data: UploadRecord?)
        fun uploadHeartDetailFailure(msg: String)
        fun uploadSportDataSuccessful(data: UploadRecord?)
        fun uploadSportDataFailure(msg: String)
        fun uploadSleepDataSuccessful(data: UploadRecord?)
        fun uploadSleepDataFailure(msg: String)
    }

    /**
     * Some calls take no arguments (getUserInfo, getHealthPlan, getDeviceList, checkAppUpdate),
     * while getDashBoard and getDashBoardData take a deviceId.
     */
    interface Presenter {
        fun getWeather(request: GetWeatherRequest)
        fun getUserInfo()
        fun getDashBoard(deviceId: String)
        fun getHealthPlan()
        fun getDeviceList()
        fun getDashBoardData(deviceId: String)
        /**
         * keys is a single String, not a collection.
         */
        fun getUploadRecord(productKey: String, deviceName: String, deviceToken: String, keys: String)
        /**
         * Reports a DeviceTokenInfo for a deviceId, whereas the calls that use a token take it as
         * a plain String.
         */
        fun getDeviceToken(deviceId: String)
        fun checkAppUpdate()
        /**
         * The five upload calls share one shape: the device triple plus a typed request body, and
         * each success callback reports an UploadRecord, the same type getUploadRecord reports.
         */
        fun uploadStepDetail(productKey: String, deviceName: String, deviceToken: String, request: UpdateStepDetailRequest)
        fun uploadDayStepHealth(productKey: String, deviceName: String, deviceToken: String, request: UpdateDayStepDistanceRequest)
        fun uploadHeartDetail(productKey: String, deviceName: String, deviceToken: String, request: UpdateHeartDetailRequest)
        fun uploadSportData(productKey: String, deviceName: String, deviceToken: String, request: UpdateSportDataRequest)
        fun uploadSleepData(productKey: String, deviceName: String, deviceToken: String, request: UpdateSleepDetailRequest)
    }
}

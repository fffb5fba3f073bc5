/*
 * Sends device health data to a second host through the same ActivityService interface, using
 * HealthRestClient instead of RestClient. A lazily created singleton holds the service, and
 * initService must set it before any call, since every method reads that lateinit field. Five
 * upload methods differ only in request type: each passes productKey, deviceName and deviceToken
 * plus a request body to the single uploadHealth endpoint, so from this side the body is the only
 * thing that tells them apart. Results come back only through the callback handed to the inherited
 * baseObservableSetting.
 */
package com.brasavel.maxcares.activity.net

import android.app.Activity

import com.brasavel.maxcares.activity.entity.UploadRecord
import com.brasavel.maxcares.activity.request.UpdateDayStepDistanceRequest
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.activity.request.UpdateHeartDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSleepDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSportDataRequest
import com.brasavel.maxcares.activity.request.UpdateStepDetailRequest
import com.brasavel.maxcares.http.HealthRestClient
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo

class ActivityHealthApi : HealthRestClient(
    ActivityService::class.java,
    "https://iot-http.vendor.example/") {

    /**
     * Unset until initService runs, so any method below called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: ActivityService

    override fun initService(service: Any?) {
        // Unchecked cast: a null or mistyped argument throws and leaves service unset.
        this.service = service as ActivityService
    }

    companion object {

        fun getInstance() = instance
        /**
         * Renamed so the property getter does not clash on the JVM with the getInstance()
         * function.
         */
        @get:JvmName("instanceValue")
        val instance: ActivityHealthApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Created once, under a lock, on first access.
            ActivityHealthApi()
        }
    }

    /**
     * Only method here that sends no request body; keys is a single string passed as-is, and the
     * callback takes UploadRecord directly, not wrapped in BaseApiResultData.
     */
    fun getUploadRecord(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        keys: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<UploadRecord>
    ) {
        baseObservableSetting(
            activity,
            service.getUploadRecord(productKey, deviceName, deviceToken, keys),
            iApiSubscriberCallBack
        )
    }

    /**
     * Goes to uploadHealth like the four methods after it, with the request object's
     * getRequestBody() supplying the payload.
     */
    fun uploadDayStepHealth(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        request: UpdateDayStepDistanceRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UploadRecord>>
    ) {
        baseObservableSetting(
            activity,
            service.uploadHealth(
                productKey,
                deviceName,
                deviceToken,
                request.getRequestBody()
            ),
            iApiSubscriberCallBack
        )
    }

    /**
     * Makes the same call as uploadDayStepHealth apart from the request type, so
     * UpdateStepDetailRequest alone decides the body content.
     */
    fun uploadStepDetail(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        request: UpdateStepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UploadRecord>>
    ) {
        baseObservableSetting(
            activity,
            service.uploadHealth(
                productKey,
                deviceName,
                deviceToken,
                request.getRequestBody()
            ),
            iApiSubscriberCallBack
        )
    }

    /**
     * Heart detail body sent with the same device triple to the same endpoint.
     */
    fun uploadHeartDetail(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        request: UpdateHeartDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UploadRecord>>
    ) {
        baseObservableSetting(
            activity,
            service.uploadHealth(
                productKey,
                deviceName,
                deviceToken,
                request.getRequestBody()
            ),
            iApiSubscriberCallBack
        )
    }

    /**
     * Sleep data follows the same path, and only UpdateSleepDetailRequest's body differs.
     */
    fun uploadSleepData(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        request: UpdateSleepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UploadRecord>>
    ) {
        baseObservableSetting(
            activity,
            service.uploadHealth(
                productKey,
                deviceName,
                deviceToken,
                request.getRequestBody()
            ),
            iApiSubscriberCallBack
        )
    }

    /**
     * Last of the five uploadHealth callers, each of which returns its result as
     * BaseApiResultData<UploadRecord>.
     */
    fun uploadSportData(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        request: UpdateSportDataRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UploadRecord>>
    ) {
        baseObservableSetting(
            activity,
            service.uploadHealth(
                productKey,
                deviceName,
                deviceToken,
                request.getRequestBody()
            ),
            iApiSubscriberCallBack
        )
    }

    //上报手表相关信息
    fun updateFirmwareVersion(
        activity: Activity?,
        productKey: String, deviceName: String, deviceToken: String,
        request: UpdateFirmwareVersionRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<FirmwareVersionInfo>>
    ) {
        // Uses its own service method rather than uploadHealth, with the same device triple, and
        // its callback receives FirmwareVersionInfo.
        baseObservableSetting(
            activity,
            service.updateFirmwareVersion(
                productKey,
                deviceName,
                deviceToken,
                request.getRequestBody()
            ),
            iApiSubscriberCallBack
        )
    }
}

/*
 * Wraps the ActivityService endpoints behind one lazily created ActivityApi singleton bound to the
 * base URL passed to RestClient. Each public method picks one service call, converts its request
 * object to a map or a body, and hands that call, the caller's Activity and the callback to the
 * inherited baseObservableSetting. All methods share the service field, which only initService
 * fills, so any request made before initService has run fails. The methods return nothing, so
 * results come back only through the callback.
 */
package com.brasavel.maxcares.activity.net

import android.app.Activity

import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.entity.DashBoardDataInfo
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.entity.GetSportModelListData
import com.brasavel.maxcares.activity.entity.HeartRateDetailData
import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.entity.SportModelDetailData
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.entity.WeatherData
import com.brasavel.maxcares.activity.request.EditDashBoardRequest
import com.brasavel.maxcares.activity.request.GetSportModelDetailRequest
import com.brasavel.maxcares.activity.request.GetSportModelListRequest
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.request.GetWeatherRequest
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.RestClient
import com.brasavel.maxcares.http.base.BaseApiResultData

class ActivityApi : RestClient(ActivityService::class.java,
    "https://api-gw.vendor.example/") {

    /**
     * Stays unset until initService runs; reading it earlier throws
     * UninitializedPropertyAccessException, so every request method needs initService to have been
     * called first.
     */
    private lateinit var service: ActivityService

    override fun initService(service: Any?) {
        // Unchecked cast: a null argument or an object of another type throws here, and service
        // stays unset.
        this.service = service as ActivityService
    }

    companion object {

        /**
         * Returns the same lazily built object as instance, so both names reach one shared
         * ActivityApi.
         */
        fun getInstance() = instance
        /**
         * Renames the JVM getter of instance, because its default name getInstance would clash
         * with the getInstance() function above, which has the same signature.
         */
        @get:JvmName("instanceValue")
        val instance: ActivityApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // With SYNCHRONIZED, this runs once on first access under a lock, so concurrent first
            // callers all receive this same object.
            ActivityApi()
        }
    }

    // 获取步数 Detail
    fun getStepDetail(
        activity: Activity?,
        deviceId: String,
        request: GetStepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<StepDistanceDetailInfo>>
    ) {
        // Query parameters come from request.getMap(), and deviceId is passed to the service call
        // as a separate argument.
        baseObservableSetting(
            activity,
            service.getStepDetail(deviceId, request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Same request type, callback type and call shape as getStepDetail, with only the endpoint
     * differing, so a change to GetStepDetailRequest affects every method that takes it.
     */
    fun getDistanceDetail(
        activity: Activity?,
        deviceId: String,
        request: GetStepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<StepDistanceDetailInfo>>
    ) {
        baseObservableSetting(
            activity,
            service.getDistanceDetail(deviceId, request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Also reuses StepDistanceDetailInfo, so calorie results are parsed into the same type as step
     * and distance results.
     */
    fun getCalorieDetail(
        activity: Activity?,
        deviceId: String,
        request: GetStepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<StepDistanceDetailInfo>>
    ) {
        baseObservableSetting(
            activity,
            service.getCalorieDetail(deviceId, request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Reuses the step request shape but expects a HeartRateDetailData payload.
     */
    fun getHeartRateDetail(
        activity: Activity?,
        deviceId: String,
        request: GetStepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<HeartRateDetailData>>
    ) {
        baseObservableSetting(
            activity,
            service.getHeartRateDetail(deviceId, request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Same request shape again, and the callback receives SleepDetailData.
     */
    fun getSleepDetail(
        activity: Activity?,
        deviceId: String,
        request: GetStepDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<SleepDetailData>>
    ) {
        baseObservableSetting(
            activity,
            service.getSleepDetail(deviceId, request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Sends its own GetSportModelListRequest map alongside deviceId.
     */
    fun getSportModelList(
        activity: Activity?,
        deviceId: String,
        request: GetSportModelListRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<GetSportModelListData>>
    ) {
        baseObservableSetting(
            activity,
            service.getSportModelList(deviceId, request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Takes no deviceId, so only what getMap() returns is sent from here.
     */
    fun getSportModelDetail(
        activity: Activity?,
        request: GetSportModelDetailRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<SportModelDetailData>>
    ) {
        baseObservableSetting(
            activity,
            service.getSportModelDetail(request.getMap()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Sends only deviceId, with no request object involved.
     */
    fun getDashBoard(
        activity: Activity?,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DashBoardData>>
    ) {
        baseObservableSetting(
            activity,
            service.getDashBoard(deviceId),
            iApiSubscriberCallBack
        )
    }

    /**
     * Unlike the read calls, the request is converted with getRequestBody() rather than getMap(),
     * and the callback's data type is Any.
     */
    fun editDashBoard(
        activity: Activity?,
        deviceId: String,
        request: EditDashBoardRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>
    ) {
        baseObservableSetting(
            activity,
            service.editDashBoard(deviceId, request.getRequestBody()),
            iApiSubscriberCallBack
        )
    }

    /**
     * Same shape as getDashBoard but calls a separate endpoint and yields DashBoardDataInfo
     * instead of DashBoardData.
     */
    fun getDashBoardData(
        activity: Activity?,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DashBoardDataInfo>>
    ) {
        baseObservableSetting(
            activity,
            service.getDashBoardData(deviceId),
            iApiSubscriberCallBack
        )
    }

    /**
     * Not tied to a device: only the weather request map is sent.
     */
    fun getWeather(
        activity: Activity?,
        request: GetWeatherRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<WeatherData>>
    ) {
        baseObservableSetting(
            activity,
            service.getWeather(request.getMap()),
            iApiSubscriberCallBack
        )
    }

    fun getDeviceToken(
        activity: Activity?,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DeviceTokenInfo>>
    ) {
        // The wrapper's name differs from the service method it calls, getToken.
        baseObservableSetting(
            activity,
            service.getToken(deviceId),
            iApiSubscriberCallBack
        )
    }

}

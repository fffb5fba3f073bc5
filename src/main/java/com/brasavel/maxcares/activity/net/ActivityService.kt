/*
 * Declares the Retrofit HTTP endpoints for activity and health data: per-device step, distance,
 * calorie, heart-rate and sleep details, sport records, weather, dashboard cards, device tokens
 * and device event uploads. Each method returns an RxJava Observable, so a request is only sent
 * once something subscribes to it. Most replies are wrapped in BaseApiResultData; getUploadRecord
 * is the one exception and parses its body straight into UploadRecord. Device-scoped calls put
 * deviceId into the path and pass their filters as string query maps. The device/... endpoints
 * instead address a device by productKey, deviceName and deviceToken.
 */
package com.brasavel.maxcares.activity.net

import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.entity.DashBoardDataInfo
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.entity.GetSportModelListData
import com.brasavel.maxcares.activity.entity.HeartRateDetailData
import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.entity.SportModelDetailData
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.entity.UploadRecord
import com.brasavel.maxcares.activity.entity.WeatherData
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ActivityService {
    /**
     * 查询步数详情
     */
    @GET("health/devices/{deviceId}/step")
    fun getStepDetail(
        @Path("deviceId") deviceId: String,
        @QueryMap request: Map<String, String>
    ): Observable<BaseApiResultData<StepDistanceDetailInfo>>

    /**
     * 查询距离详情
     */
    @GET("health/devices/{deviceId}/distance")
    fun getDistanceDetail(
        @Path("deviceId") deviceId: String,
        @QueryMap request: Map<String, String>
    ): Observable<BaseApiResultData<StepDistanceDetailInfo>>

    /**
     * 查询卡路里详情
     */
    @GET("health/devices/{deviceId}/calorie")
    fun getCalorieDetail(
        @Path("deviceId") deviceId: String,
        @QueryMap request: Map<String, String>
    ): Observable<BaseApiResultData<StepDistanceDetailInfo>>

    /**
     * 查询心率详情
     */
    @GET("health/devices/{deviceId}/heartRate")
    fun getHeartRateDetail(
        @Path("deviceId") deviceId: String,
        @QueryMap request: Map<String, String>
    ): Observable<BaseApiResultData<HeartRateDetailData>>

    /**
     * 查询睡眠详情
     */
    @GET("health/devices/{deviceId}/sleep")
    fun getSleepDetail(
        @Path("deviceId") deviceId: String,
        @QueryMap haskMap: Map<String, String>
    ): Observable<BaseApiResultData<SleepDetailData>>


    /**
     * 查询天气
     */
    @GET("lbs/weather")
    fun getWeather(
        @QueryMap haskMap: Map<String, String>
    ): Observable<BaseApiResultData<WeatherData>>

    /**
     * 获取运动记录列表
     */
    @GET("health/sport/devices/{deviceId}/page")
    fun getSportModelList(
        @Path("deviceId") deviceId: String,
        @QueryMap map: Map<String, String>
    ): Observable<BaseApiResultData<GetSportModelListData>>

    /**
     * 获取仪表盘卡片信息
     */
    @GET("ucenter/dashboard/devices/{deviceId}/cards")
    fun getDashBoard(
        @Path("deviceId") deviceId: String
    ): Observable<BaseApiResultData<DashBoardData>>

    /**
     * 修改仪表盘卡片信息
     */
    @PUT("ucenter/dashboard/devices/{deviceId}/cards")
    fun editDashBoard(
        @Path("deviceId") deviceId: String, @Body requestBody: RequestBody
    ): Observable<BaseApiResultData<Any>>

    /**
     * 获取运动记录详情
     */
    @GET("health/sport/getDetailById")
    fun getSportModelDetail(
        @QueryMap map: Map<String, String>
    ): Observable<BaseApiResultData<SportModelDetailData>>

    /**
     * 获取上传的数据记录
     */
    @GET("device/{productKey}/{deviceName}/{deviceToken}/attributes")
    fun getUploadRecord(
        @Path("productKey") productKey: String,
        @Path("deviceName") deviceName: String,
        @Path("deviceToken") deviceToken: String,
        @Query("keys") keys: String
    ): Observable<UploadRecord>

    /**
     * 获取device token
     */
    @GET("things/devices/{deviceId}/getToken")
    fun getToken(
        @Path("deviceId") deviceId: String
    ): Observable<BaseApiResultData<DeviceTokenInfo>>

    /**
     * 上传健康数据
     */
    @POST("device/{productKey}/{deviceName}/{deviceToken}/event")
    fun uploadHealth(
        @Path("productKey") productKey: String,
        @Path("deviceName") deviceName: String,
        @Path("deviceToken") deviceToken: String,
        @Body requestBody: RequestBody
    ): Observable<BaseApiResultData<UploadRecord>>

    /**
     * Uses the same device dashboard path as getDashBoard but without the /cards suffix, and
     * parses the reply as DashBoardDataInfo rather than DashBoardData.
     */
    @GET("ucenter/dashboard/devices/{deviceId}")
    fun getDashBoardData(
        @Path("deviceId") deviceId: String
    ): Observable<BaseApiResultData<DashBoardDataInfo>>
    /**
     * Posts to exactly the same path template as uploadHealth. On the wire the two calls differ
     * only in the body the caller builds; the reply here is parsed as FirmwareVersionInfo.
     */
    @POST("device/{productKey}/{deviceName}/{deviceToken}/event")
    fun updateFirmwareVersion(
        @Path("productKey") productKey: String,
        @Path("deviceName") deviceName: String,
        @Path("deviceToken") deviceToken: String,
        @Body requestBody: RequestBody
    ): Observable<BaseApiResultData<FirmwareVersionInfo>>
}

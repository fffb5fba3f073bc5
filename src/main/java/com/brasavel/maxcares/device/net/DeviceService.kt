/*
 * Retrofit interface for the device endpoints, each returning an RxJava Observable of
 * BaseApiResultData around its payload type. Paths are relative and resolve against the base URL
 * given to the client. The exception is the path that starts with a slash, which Retrofit resolves
 * from the host root and so drops any base path. Bodies arrive as prebuilt RequestBody objects,
 * ids fill {deviceId} path segments, and filters go into query parameters.
 */
package com.brasavel.maxcares.device.net

import com.brasavel.maxcares.device.entity.BindDeviceResponse
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.entity.ProduceDeviceType
import com.brasavel.maxcares.device.entity.WatchFaceInfo
import com.brasavel.maxcares.device.entity.WatchFaceMarketInfo
import com.brasavel.maxcares.http.base.BaseApiResultData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DeviceService {
    @get:GET(DeviceUrl.DEVICE_LIST)
    val deviceList: Observable<BaseApiResultData<MutableList<DeviceInfo>>>

    @get:GET(DeviceUrl.PRODUCE_DEVICE_TYPE_LIST)
    val produceDeviceList: Observable<BaseApiResultData<MutableList<ProduceDeviceType>>>

    @POST(DeviceUrl.ADD_DEVICE)
    fun addDevice(@Body requestBody: RequestBody): Observable<BaseApiResultData<DeviceInfo>>

    @POST(DeviceUrl.BIND_DEVICE)
    fun bindDevice(@Body requestBody: RequestBody): Observable<BaseApiResultData<BindDeviceResponse>>

    /**
     * Concatenation yields ucenter/relation/devices/{deviceId}/unbind, with the prefix's trailing
     * slash supplying the separator.
     */
    @POST(DeviceUrl.UNBIND_DEVICE + "{deviceId}/unbind")
    fun unbindDevice(@Path("deviceId") deviceId: String): Observable<BaseApiResultData<DeviceInfo>>

    @POST("things/devices/{deviceId}/eraseData")
    fun clearDeviceData(@Path("deviceId") deviceId: String): Observable<BaseApiResultData<Any>>

    @PUT("things/devices/{deviceId}/setNickname")
    fun modifyDeviceNickName(
        @Path("deviceId") deviceId: String,
        @Body requestBody: RequestBody
    ): Observable<BaseApiResultData<Any>>

    @POST("/sapp/device/{deviceId}/eraseData")
    fun getWatchFaceList(@Path("deviceId") deviceId: String): Observable<BaseApiResultData<List<WatchFaceInfo>>>

    /**
     * productKey is sent as a query parameter, for example listByProduct?productKey=value.
     */
    @GET(DeviceUrl.WATCH_MARKET_LIST)
    fun getWatchMarketList(@Query("productKey") productKey: String): Observable<BaseApiResultData<MutableList<WatchFaceMarketInfo>>>

    @POST("ucenter/dial/devices/{deviceId}")
    fun uploadWatchFaceInfo(
        @Path("deviceId") deviceId: String,
        @Body requestBody: RequestBody
    ): Observable<BaseApiResultData<DeviceWatchFaceInfo>>

    /**
     * Same path as the upload above; only the HTTP method and the dialType query tell the two
     * apart.
     */
    @GET("ucenter/dial/devices/{deviceId}")
    fun getWatchFaceInfo(
        @Path("deviceId") deviceId: String,
        @Query("dialType") dialType: String
    ): Observable<BaseApiResultData<DeviceWatchFaceInfo>>
}

/*
 * Wraps each DeviceService endpoint in a method that passes three things to the inherited
 * baseObservableSetting: the service's Observable, the caller's Activity cast to Context, and the
 * callback. The RestClient base gets DeviceService's class and the default URL at construction,
 * then hands over the built service through initService, which stores it in the lateinit field.
 * Every method reads that field, so calling one before initService has run throws
 * UninitializedPropertyAccessException. One shared instance is created lazily in the companion
 * object.
 */
package com.brasavel.maxcares.device.net

import android.app.Activity
import android.content.Context

import com.brasavel.maxcares.device.entity.BindDeviceResponse
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.entity.ProduceDeviceType
import com.brasavel.maxcares.device.entity.WatchFaceInfo
import com.brasavel.maxcares.device.entity.WatchFaceMarketInfo
import com.brasavel.maxcares.device.request.AddDeviceRequest
import com.brasavel.maxcares.device.request.BindDeviceRequest
import com.brasavel.maxcares.device.request.ModifyDevNickNameRequest
import com.brasavel.maxcares.device.request.UploadWatchFaceRequest
import com.brasavel.maxcares.device.request.UploadWatchMarketRequest
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.RestClient
import com.brasavel.maxcares.http.base.BaseApiResultData

class DeviceApi : RestClient(DeviceService::class.java, URL) {
    private lateinit var service: DeviceService
    /**
     * The cast throws ClassCastException if the base passes anything other than a DeviceService.
     */
    override fun initService(service: Any?) {
        this.service = service as DeviceService
    }

    fun getDeviceList(
        activity: Activity?,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<MutableList<DeviceInfo>>>
    ) {
        // deviceList is a property on the service interface, so reading it builds the Observable
        // and no argument is needed.
        baseObservableSetting(activity as Context?, service.deviceList, iApiSubscriberCallBack)
    }


    fun getProduceDeviceList(
        activity: Activity?,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<MutableList<ProduceDeviceType>>>
    ) {
        baseObservableSetting(activity as Context?, service.produceDeviceList, iApiSubscriberCallBack)
    }

    fun addDevice(
        activity: Activity?,
        request: AddDeviceRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DeviceInfo>>
    ) {
        // The request object builds the body, and this method passes it on unchanged.
        baseObservableSetting(activity as Context?, service.addDevice(request.requestBody), iApiSubscriberCallBack)
    }

    fun bindDevice(
        activity: Activity?,
        request: BindDeviceRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<BindDeviceResponse>>
    ) {
        baseObservableSetting(activity as Context?, service.bindDevice(request.requestBody), iApiSubscriberCallBack)
    }

    fun unbindDevice(
        activity: Activity?,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DeviceInfo>>
    ) {
        // The id fills the {deviceId} path segment, so it becomes part of the URL rather than of a
        // body.
        baseObservableSetting(activity as Context?, service.unbindDevice(deviceId), iApiSubscriberCallBack)
    }

    fun clearDeviceData(
        activity: Activity?,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>
    ) {
        baseObservableSetting(activity as Context?, service.clearDeviceData(deviceId), iApiSubscriberCallBack)
    }

    /**
     * The id and the body go to separate parts of the call: the id fills the path and the nickname
     * request becomes the PUT body.
     */
    fun modifyDeviceNickName(
        activity: Activity?,
        request: ModifyDevNickNameRequest,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>
    ) {
        baseObservableSetting(
            activity as Context?, service.modifyDeviceNickName(
                deviceId,
                request.requestBody
            ), iApiSubscriberCallBack
        )
    }

    fun getWatchFaceList(
        activity: Activity?,
        deviceId: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<List<WatchFaceInfo>>>
    ) {
        baseObservableSetting(
            activity as Context?,
            service.getWatchFaceList(deviceId),
            iApiSubscriberCallBack
        )
    }

    fun getWatchMarketList(
        activity: Activity?,
        productKey: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<MutableList<WatchFaceMarketInfo>>>
    ) {
        baseObservableSetting(
            activity as Context?,
            service.getWatchMarketList(productKey),
            iApiSubscriberCallBack
        )
    }

    fun getWatchFaceInfo(
        activity: Activity?,
        deviceId: String,
        dialType: String,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>>
    ) {
        baseObservableSetting(
            activity as Context?,
            service.getWatchFaceInfo(deviceId, dialType),
            iApiSubscriberCallBack
        )
    }

    /**
     * This overload and the next differ only in the request type and call the same service method,
     * so Kotlin picks between them by the static type of the request argument.
     */
    fun uploadWatchFaceInfo(
        activity: Activity?,
        deviceId: String,
        request: UploadWatchMarketRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>>
    ) {
        baseObservableSetting(
            activity as Context?,
            service.uploadWatchFaceInfo(deviceId, request.requestBody),
            iApiSubscriberCallBack
        )
    }

    fun uploadWatchFaceInfo(
        activity: Activity?,
        deviceId: String,
        request: UploadWatchFaceRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>>
    ) {
        baseObservableSetting(
            activity as Context?,
            service.uploadWatchFaceInfo(deviceId, request.requestBody),
            iApiSubscriberCallBack
        )
    }

    /**
     * getInstance() and instance return the same object, which is created on first access.
     */
    companion object {
        /**
         * 缺省的URL
         */
        private const val URL = "https://api-gw.example/"

        /**
         * 使用双重校验锁方式实现单例
         */
        fun getInstance() = instance
        /**
         * Without this rename, the property's JVM getter would also be called getInstance and
         * clash with the function above, so Java sees instanceValue instead. SYNCHRONIZED mode
         * means concurrent first calls still create only one DeviceApi.
         */
        @get:JvmName("instanceValue")
        val instance: DeviceApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DeviceApi() }
    }
}

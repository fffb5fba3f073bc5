/*
 * Sends the settings-related network requests through one shared client built on RestClient, which
 * is given the service interface and base URL. Each request method takes an optional Activity and
 * asks the stored SettingService for the matching Observable. It then hands that Observable, with
 * the caller's callback, to baseObservableSetting. The service field is filled only by
 * initService, so that must run before any request method.
 */
package com.brasavel.maxcares.setting.net

import android.app.Activity

import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.RestClient
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.brasavel.maxcares.setting.entity.FeedbackQuestionInfo
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.brasavel.maxcares.setting.request.FeedbackRequest
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.FirmwareVersionRequest
import com.valrono.commonlib.util.AppUtil

class SettingApi : RestClient(
    SettingService::class.java,
    "https://api-gw.service.example/"
) {

    /**
     * Set only by initService; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: SettingService

    companion object {
        fun getInstance() = instance
        /**
         * Renames the Java getter of instance so it does not clash on the JVM with getInstance().
         * SYNCHRONIZED lazy builds exactly one SettingApi even when several threads ask for it
         * first.
         */
        @get:JvmName("instanceValue")
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SettingApi() }
    }

    override fun initService(service: Any?) {
        // This cast is unchecked, so any object that is not a SettingService throws
        // ClassCastException here.
        this.service = service as SettingService
    }

    /**
     * 获取文件签名
     */
    fun getFileSign(
        activity: Activity?,
        request: FileSignRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<FileSign>>
    ) {
        RestClient.baseObservableSetting(
            activity,
            service.getFileSign(request.fileType),
            iApiSubscriberCallBack
        )
    }

    /**
     * 获取反馈问题类型列表
     */
    fun getFeedbackTypeList(
        activity: Activity?,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<List<FeedbackQuestionInfo>>>
    ) {
        RestClient.baseObservableSetting(
            activity,
            service.getFeedbackTypeList(),
            iApiSubscriberCallBack
        )
    }

    /**
     * 发送反馈意见
     */
    fun sendFeedback(
        activity: Activity?,
        request: FeedbackRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>
    ) {
        baseObservableSetting(
            activity,
            service.sendFeedback(request.requestBody),
            iApiSubscriberCallBack
        )
    }

    /**
     * 检查App更新
     */
    fun checkAppUpdate(
        activity: Activity?,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<AppUpdateInfo>>
    ) {
        // activity is force-unwrapped, so a null activity throws NullPointerException before any
        // request is built. A version code of 42 is sent as the string "42".
        baseObservableSetting(
            activity,
            service.checkAppUpdate(AppUtil.getVersionCode(activity!!).toString()),
            iApiSubscriberCallBack
        )
    }

    /**
     * 检查设备固件版本
     */
    fun checkFirmwareVersion(
        activity: Activity?,
        request: FirmwareVersionRequest,
        iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<FirmwareVersionInfo>>
    ) {
        // The request's whole map is forwarded and becomes the query string.
        baseObservableSetting(
            activity,
            service.checkFirmwareVersion(request.map),
            iApiSubscriberCallBack
        )
    }

}

/*
 * Declares the Retrofit endpoints for settings calls, with paths resolved against the base URL
 * given to RestClient. Each call returns an RxJava Observable wrapping BaseApiResultData.
 */
package com.brasavel.maxcares.setting.net

import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.brasavel.maxcares.setting.entity.FeedbackQuestionInfo
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The file-sign path comes from SettingUrl because annotation arguments must be compile-time
 * constants. The query map sends each entry as one parameter, so {"k":"v"} yields ?k=v, and
 * sendFeedback posts its RequestBody unchanged.
 */
interface SettingService {

    /**
     * 获取文件签名
     */
    @GET(SettingUrl.GET_FILE_SIGN)
    fun getFileSign(@Query("fileType") fileType: Int): Observable<BaseApiResultData<FileSign>>

    /**
     * 获取反馈问题类型列表
     */
    @GET("ucenter/feedback/type")
    fun getFeedbackTypeList(): Observable<BaseApiResultData<List<FeedbackQuestionInfo>>>

    /**
     * 提交反馈意见
     */
    @POST("ucenter/feedback")
    fun sendFeedback(@Body requestBody: RequestBody): Observable<BaseApiResultData<Any>>

    /**
     * 检查App更新
     */
    @GET("ucenter/common/checkVersion")
    fun checkAppUpdate(@Query("version") version: String): Observable<BaseApiResultData<AppUpdateInfo>>

    /**
     * 检查设备固件版本
     */
    @GET("things/ota/product/checkVersion")
    fun checkFirmwareVersion(@QueryMap map: Map<String, String>): Observable<BaseApiResultData<FirmwareVersionInfo>>
}

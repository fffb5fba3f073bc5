/*
 * Declares the Retrofit endpoints behind LoginApi. Each method pairs an HTTP verb with a relative
 * path and returns an RxJava Observable of BaseApiResultData, typed by the expected payload.
 * Methods that carry a body take a ready-built RequestBody, so serialization happens in the
 * request classes before the call.
 */
package com.brasavel.maxcares.login.net

import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface LoginService {

    @POST(LoginUrl.SEND_VERIFICATE)
    fun sendVeriﬁcationCode(@Body body: RequestBody): Observable<BaseApiResultData<Any>>

    @POST(LoginUrl.REGISTER)
    fun register(@Body body: RequestBody): Observable<BaseApiResultData<UserInfo>>

    @POST(LoginUrl.LOGIN)
    fun login(@Body body: RequestBody): Observable<BaseApiResultData<LoginInfo>>

    @POST(LoginUrl.LOGOUT)
    fun logout(): Observable<BaseApiResultData<Any>>

    /**
     * Unlike the other endpoints, this path is written as a literal rather than a LoginUrl
     * constant.
     */
    @POST("account/member/unregister")
    fun logoutAccount(): Observable<BaseApiResultData<Any>>

    @POST(LoginUrl.FORGET_PASSWORD)
    fun forgetPassword(@Body body: RequestBody): Observable<BaseApiResultData<UserInfo>>

    /**
     * This shares its path with updateUserInfo, and only the GET versus PUT verb tells them apart.
     */
    @GET(LoginUrl.GET_USERINFO)
    fun getUserInfo(): Observable<BaseApiResultData<UserInfo>>

    @PUT(LoginUrl.UPDATE_INFO)
    fun updateUserInfo(@Body body: RequestBody): Observable<BaseApiResultData<UserInfo>>

    @PUT(LoginUrl.UPDATE_HEALTH_PLAN)
    fun updateHealthPlan(@Body body: RequestBody): Observable<BaseApiResultData<HealthPlanInfo>>

    /**
     * Same path as updateHealthPlan, read with GET instead of PUT.
     */
    @GET(LoginUrl.GET_HEALTH_PLAN)
    fun getHealthPlan(): Observable<BaseApiResultData<HealthPlanInfo>>

    @PUT(LoginUrl.UPDATE_PUSH_INFO)
    fun uploadPushInfo(@Body body: RequestBody): Observable<BaseApiResultData<Any>>
}

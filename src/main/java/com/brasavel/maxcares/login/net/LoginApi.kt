/*
 * Wraps each account, login and health-plan call of LoginService in a method that builds the
 * request Observable and hands it, with the caller's activity and callback, to the inherited
 * baseObservableSetting. The service field is filled through initService and must be set before
 * any request method runs. Callers reach one shared client through the lazily created companion
 * instance. Request objects contribute only their requestBody, so what goes over the wire is
 * decided by those request classes.
 */
package com.brasavel.maxcares.login.net

import android.app.Activity

import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.RestClient
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.RegisterRequest
import com.brasavel.maxcares.login.request.ResetPasswordRequest
import com.brasavel.maxcares.login.request.SendCodeRequest
import com.brasavel.maxcares.login.request.UpdateHealthGoalRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest

import kotlin.LazyThreadSafetyMode

class LoginApi : RestClient(LoginService::class.java, "https://api-gw.app.example/") {

    /**
     * Because this is lateinit, calling any request method before initService has assigned it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var service: LoginService

    /**
     * The service arrives as Any? and is narrowed with a runtime-checked cast, so a null or any
     * other type throws here rather than being stored.
     */
    public override fun initService(service: Any?) {
        this.service = service as LoginService
    }

    /**
     * Each method below follows one pattern: the service call builds the Observable, which is
     * passed unchanged to baseObservableSetting. How results reach the callback is decided by that
     * inherited method, and its return value is returned as-is.
     */
    fun sendVeriﬁcationCode(activity: Activity?, request: SendCodeRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>) =
            baseObservableSetting(activity, service.sendVeriﬁcationCode(request.requestBody), iApiSubscriberCallBack)

    fun register(activity: Activity?, request: RegisterRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UserInfo>>) =
            baseObservableSetting(activity, service.register(request.requestBody), iApiSubscriberCallBack)

    fun login(activity: Activity?, request: LoginRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<LoginInfo>>) =
            baseObservableSetting(activity, service.login(request.requestBody), iApiSubscriberCallBack)

    /**
     * logout and logoutAccount take no request object and send no body.
     */
    fun logout(activity: Activity?, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>) =
            baseObservableSetting(activity, service.logout(), iApiSubscriberCallBack)

    fun logoutAccount(activity: Activity?, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>) =
        baseObservableSetting(activity, service.logoutAccount(), iApiSubscriberCallBack)

    fun forgetPassword(activity: Activity?, request: ResetPasswordRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UserInfo>>) =
            baseObservableSetting(activity, service.forgetPassword(request.requestBody), iApiSubscriberCallBack)

    fun getUserInfo(activity: Activity?, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UserInfo>>) =
            baseObservableSetting(activity, service.getUserInfo(), iApiSubscriberCallBack)

    fun uploadPushInfo(activity: Activity?, request: UploadPushInfoRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<Any>>) =
            baseObservableSetting(activity, service.uploadPushInfo(request.requestBody), iApiSubscriberCallBack)

    /**
     * The two updateUserInfo overloads differ only in request type. The compiler picks one from
     * the argument's static type, and both send their body to the same PUT endpoint.
     */
    fun updateUserInfo(activity: Activity?, request: UpdateUserInfoRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UserInfo>>) =
            baseObservableSetting(activity, service.updateUserInfo(request.requestBody), iApiSubscriberCallBack)

    fun updateUserInfo(activity: Activity?, request: UpdateUserInfoEmptyHeaderRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<UserInfo>>) =
            baseObservableSetting(activity, service.updateUserInfo(request.requestBody), iApiSubscriberCallBack)

    fun getHealthPlan(activity: Activity?, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo>>) =
            baseObservableSetting(activity, service.getHealthPlan(), iApiSubscriberCallBack)

    /**
     * Reading with getHealthPlan and writing here use one shared path, told apart only by the HTTP
     * verb in LoginService.
     */
    fun updateHealthPlan(activity: Activity?, request: UpdateHealthGoalRequest, iApiSubscriberCallBack: IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo>>) =
            baseObservableSetting(activity, service.updateHealthPlan(request.requestBody), iApiSubscriberCallBack)

    companion object {
        // Returns the same object as instance, for callers that prefer a method call.
        fun getInstance() = instance
        // Without this rename the property's getter would also compile to getInstance(), clashing
        // on the JVM with the function above.
        @get:JvmName("instanceValue")
        val instance: LoginApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED mode means the first access from any thread constructs exactly one
            // LoginApi, and every later read reuses it.
            LoginApi()
        }
    }

}

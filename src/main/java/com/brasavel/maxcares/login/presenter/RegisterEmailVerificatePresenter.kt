/*
 * Runs five account requests (sending a verification code, registering, resetting a password,
 * logging in and uploading push info) through the LoginApi singleton and reports each outcome to
 * the attached contract view. Every method follows the same order: it returns at once if no view
 * is attached, turns the loading indicator on, then issues the request with a callback object. In
 * that callback, onNext forwards the response data as a success, onCompleted turns the indicator
 * off, and onError forwards the error message, or an empty string, as a failure. The view is
 * fetched again through localView at each step rather than held.
 */
package com.brasavel.maxcares.login.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.contract.RegisterEmailVerificateContract
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.RegisterRequest
import com.brasavel.maxcares.login.request.ResetPasswordRequest
import com.brasavel.maxcares.login.request.SendCodeRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * Takes the Activity that every LoginApi call receives as its first argument, alongside the
 * request and the callback.
 */
class RegisterEmailVerificatePresenter(private val mActivity: Activity) : BasePresenter(), RegisterEmailVerificateContract.Presenter {

    override fun sendVeriﬁcationCode(request: SendCodeRequest) {
        // With no contract view attached, no request is sent at all, so nothing shows a loading
        // state that no callback could later clear.
        if (localView == null) return
        // Passes 0 as the second argument, where login passes a string resource, and the matching
        // hide call in onCompleted passes the same value.
        localView?.showLoading(true, 0)
        LoginApi.getInstance().sendVeriﬁcationCode(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
                    override fun onNext(`object`: BaseApiResultData<Any>?) {
                        // A response whose data is null still counts as success: the view receives
                        // null and must handle it, and only a debug log marks the case.
                        if (`object`?.data != null) {
                            localView?.sendVeriﬁcationCodeSuccessful(`object`.data)
                        } else {
                            localView?.sendVeriﬁcationCodeSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        // The message is forwarded only when the error exists and StringUtils
                        // reports the message as non-empty; otherwise the view gets an empty
                        // string, so failure handlers must accept "".
                        if (error != null
                                && StringUtils.isNoEmpty(error.message)) {
                            var message: String? = error.message
                            message?.let {
                                localView?.sendVeriﬁcationCodeFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            // This branch covers both a null error and an error with an empty
                            // message, even though the log text mentions only the null case.
                            localView?.sendVeriﬁcationCodeFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                })

    }

    override fun register(request: RegisterRequest) {
        if (localView == null) return
        localView?.showLoading(true, 0)
        LoginApi.getInstance().register(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
                    override fun onNext(`object`: BaseApiResultData<UserInfo>?) {
                        // The is check is false for null as well as for a non-UserInfo value, so a
                        // missing payload falls through to registerSuccessful(null).
                        if (`object`?.data is UserInfo) {
                            localView?.registerSuccessful(`object`.data)
                        } else {
                            localView?.registerSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        // Failure handling matches sendVeriﬁcationCode: the message goes to
                        // registerFailure, or an empty string when it is missing.
                        if (error != null
                                && StringUtils.isNoEmpty(error.message)) {
                            var message: String? = error.message
                            message?.let {
                                localView?.registerFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.registerFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                })
    }

    override fun resetPassword(request: ResetPasswordRequest) {
        if (localView == null) return
        localView?.showLoading(true, 0)
        LoginApi.getInstance().forgetPassword(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
                    override fun onNext(`object`: BaseApiResultData<UserInfo>?) {
                        // Same type check as register; the null case is still reported through
                        // resetPasswordSuccessful, not through the failure path.
                        if (`object`?.data is UserInfo) {
                            localView?.resetPasswordSuccessful(`object`.data)
                        } else {
                            localView?.resetPasswordSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null
                                && StringUtils.isNoEmpty(error.message)) {
                            var message: String? = error.message
                            // Unlike register and sendVeriﬁcationCode, this path also shows a
                            // short toast with the message before handing it to the view, so the
                            // user sees it even if the view shows nothing.
                            ToastUtil.showShortToast(message)
                            message?.let {
                                localView?.resetPasswordFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.resetPasswordFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                })
    }

    override fun login(request: LoginRequest) {
        if (localView == null) return
        // Login passes R.string.loading_login where the other methods pass 0, and onCompleted
        // repeats the same resource when hiding the indicator.
        localView?.showLoading(true, R.string.loading_login)
        LoginApi.getInstance().login(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<LoginInfo>> {
                    override fun onNext(`object`: BaseApiResultData<LoginInfo>?) {
                        // LoginInfo rather than UserInfo is the payload here; a null or mismatched
                        // payload is reported as loginSuccessful(null).
                        if (`object`?.data is LoginInfo) {
                            localView?.loginSuccessful(`object`.data)
                        } else {
                            localView?.loginSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {
                        localView?.showLoading(false, R.string.loading_login)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null
                                && StringUtils.isNoEmpty(error.message)) {
                            var message: String? = error.message
                            message?.let {
                                localView?.loginFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.loginFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                })
    }

    override fun uploadPushInfo(request: UploadPushInfoRequest) {
        if (localView == null) return
        localView?.showLoading(true, 0)
        LoginApi.getInstance().uploadPushInfo(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<Any>?> {
                    override fun onNext(`object`: BaseApiResultData<Any>?) {
                        if (`object`?.data != null) {
                            localView?.uploadPushInfoSuccessful(`object`.data)
                        } else {
                            // Missing data is reported as an empty string rather than null, which
                            // differs from sendVeriﬁcationCode, the other method typed on Any.
                            localView?.uploadPushInfoSuccessful("")
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null
                                && StringUtils.isNoEmpty(error.message)) {
                            var message: String? = error.message
                            // As in resetPassword, a toast shows the message in addition to the
                            // view's failure callback; the empty-message branch shows no toast.
                            ToastUtil.showShortToast(message)
                            message?.let {
                                localView?.uploadPushInfoFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.uploadPushInfoFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                })

    }

    /**
     * The getter runs on every access and casts the base presenter's view with as?, so a missing
     * view or one of another type gives null, and every localView?. call in the callbacks then
     * does nothing.
     */
    private val localView: RegisterEmailVerificateContract.View?
        get() = view as? RegisterEmailVerificateContract.View
}

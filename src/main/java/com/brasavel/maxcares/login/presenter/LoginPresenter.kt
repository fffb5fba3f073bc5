/*
 * Runs the login flow by sending credentials, fetching the user's info and uploading push info
 * through LoginApi, and reports each result to the attached LoginContract.View. Every method first
 * checks for an attached view, then turns the loading indicator on and starts the request. An
 * anonymous callback then turns the indicator off in onCompleted and routes errors and data to the
 * matching view method. The view is resolved through localView at each use, so callbacks that
 * arrive after the view is gone do nothing. The three requests are independent and share only the
 * activity and the view lookup.
 */
package com.brasavel.maxcares.login.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.contract.LoginContract
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class LoginPresenter (mActivity: Activity):BasePresenter(), LoginContract.Presenter {

    /**
     * Used only as the first argument of each LoginApi call.
     */
    private var mActivity: Activity? = mActivity

    /**
     * The view is cast each time this is read; null when no LoginContract.View is attached.
     */
    private val localView: LoginContract.View?
        get() = view as? LoginContract.View

    override fun login(request: LoginRequest) {
        // Returns before showing the indicator or sending anything when no LoginContract.View is
        // attached.
        if (localView==null) {
            return
        }
        // The login indicator carries the loading_login string resource, and onCompleted passes
        // the same id when hiding it.
        localView?.showLoading(true, R.string.loading_login)
        LoginApi.getInstance().login(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<LoginInfo>> {
            override fun onCompleted() {
                localView?.showLoading(false, R.string.loading_login)
            }

            override fun onError(error: ErrorResponse?) {
                // Unlike the other two requests, a login error shows no toast here, so the message
                // reaches the user only through loginFailure. A null error, or a null or empty
                // message, is passed on as an empty string.
                if (error != null && StringUtils.isNoEmpty(error.message)) {

                    error.message?.let { localView?.loginFailure(it) }
                    LogUtils.d("onError\uff1a"+error.message)
                } else {
                    localView?.loginFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<LoginInfo>?) {
                // Null data is still reported through loginSuccessful, with null as its argument,
                // so the view must tell an empty reply apart from a real login.
                if (t?.data!=null) {
                    localView?.loginSuccessful(t?.data)
                }else{
                    localView?.loginSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    override fun getUserInfo() {
        if (localView==null) {
            return
        }
        // Passes 0 rather than a string resource, unlike login.
        localView?.showLoading(true, 0)

        LoginApi.getInstance().getUserInfo(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            // Here a non-empty message is both toasted and handed to getUserInfoFailure; a missing
            // message becomes an empty string.
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.getUserInfoFailure(it) }
                    LogUtils.d("onError\uff1a"+error.message)
                } else {
                    localView?.getUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                if (t?.data!=null) {
                    localView?.getUserInfoSuccessful(t?.data)
                }else{
                    localView?.getUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * Uploads the push info
     */
    override fun uploadPushInfo(request: UploadPushInfoRequest) {
        if (localView==null) {
            return
        }
        localView?.showLoading(true, 0)
        // The expected data type is Any, so whatever the server puts in data is forwarded
        // unchanged to the view.
        LoginApi.getInstance().uploadPushInfo(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.uploadPushInfoFailure(it) }
                    LogUtils.d("onError\uff1a"+error.message)
                } else {
                    localView?.uploadPushInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<Any>?) {
                // When data is null the view gets an empty string instead of null, unlike every
                // other success path in this class. For example, a null response or one with null
                // data reaches uploadPushInfoSuccessful as "".
                if (t?.data!=null) {
                    localView?.uploadPushInfoSuccessful(t?.data)
                }else{
                    localView?.uploadPushInfoSuccessful("")
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

}

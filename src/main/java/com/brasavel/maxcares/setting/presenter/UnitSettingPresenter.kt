/*
 * Sends profile updates through LoginApi for a unit-settings screen. It accepts either an
 * UpdateUserInfoRequest or an UpdateUserInfoEmptyHeaderRequest, and both report to the same view
 * callbacks. Each method shows the loading indicator, then lets the callback route results: errors
 * are toasted and passed to updateUserInfoFailure, responses go to updateUserInfoSuccessful, and
 * onCompleted hides the indicator. Because the two methods share the same callbacks, the view
 * cannot tell which request produced a result.
 */
package com.brasavel.maxcares.setting.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.setting.contract.UnitSettingContract
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class UnitSettingPresenter(private val mActivity: Activity) : BasePresenter(), UnitSettingContract.Presenter {


    override fun updateUserInfo(request: UpdateUserInfoRequest) {
        // With no view attached the method returns before the indicator is shown or any request is
        // made.
        if (getLocalView() == null) {
            return
        }
        this.getLocalView()?.showLoading(true, 0)
        LoginApi.getInstance().updateUserInfo(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onError(error: ErrorResponse?) {
                // When error is non-null and its message is non-empty, that text is both toasted
                // and passed to the view. Otherwise the view gets an empty string, so the view
                // still gets a failure call either way.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.updateUserInfoFailure(it) }
                    LogUtils.d("onError：${error.message}")
                } else {
                    getLocalView()?.updateUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                // A null response or null data is treated as a successful update with null, so
                // updateUserInfoSuccessful must accept null.
                if (t == null || t.data == null) {
                    getLocalView()?.updateUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                } else {
                    t.data?.let {
                        getLocalView()?.updateUserInfoSuccessful(it)
                    }
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }


    // Uses the updateUserInfo overload that takes the empty-header request
    override fun updateUserInfoEmptyHeader(request: UpdateUserInfoEmptyHeaderRequest) {
        if (getLocalView() == null) {
            return
        }
        this.getLocalView()?.showLoading(true, 0)
        // The same method name as in updateUserInfo is called here. Kotlin picks the overload at
        // compile time from the static type of request.
        LoginApi.getInstance().updateUserInfo(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.updateUserInfoFailure(it) }
                    LogUtils.d("onError：${error.message}")
                } else {
                    getLocalView()?.updateUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                // Null handling matches updateUserInfo: a missing payload is reported as success
                // with null.
                if (t == null || t.data == null) {
                    getLocalView()?.updateUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                } else {
                    t.data?.let {
                        getLocalView()?.updateUserInfoSuccessful(it)
                    }
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }


    /**
     * The safe cast returns null both when no view is attached and when the attached view does not
     * implement UnitSettingContract.View, so callbacks then do nothing.
     */
    private fun getLocalView(): UnitSettingContract.View? {
        return view as? UnitSettingContract.View
    }
}

/*
 * Loads the signed-in user's profile and signs the user out through LoginApi for a settings
 * screen, and reports each outcome to the view attached to the base presenter. Each call first
 * shows the loading indicator. The callback object then routes results: onError shows a toast and
 * reports failure, onNext reports success, and onCompleted hides the indicator. The view is looked
 * up again inside every callback, so a view that detaches during a request simply receives no
 * calls. Requests go out with the Activity passed at construction.
 */
package com.brasavel.maxcares.setting.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.setting.contract.SettingContract
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class SettingPresenter(private val mActivity: Activity) : BasePresenter(), SettingContract.Presenter {

    override fun getUserInfo() {
        // With no view attached the method returns before the loading indicator is shown or any
        // request starts, so nothing is left waiting to be hidden.
        if (getLocalView() == null) {
            return
        }
        this.getLocalView()?.showLoading(true, 0)
        LoginApi.getInstance().getUserInfo(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    // The let adds a null guard on message even after the emptiness check. The
                    // view gets the same text that was toasted.
                    error.message?.let { getLocalView()?.getUserInfoFailure(it) }
                    LogUtils.d("onError：${error.message}")
                } else {
                    // A null error or an empty message is still reported as a failure, with an
                    // empty string, so the view gets a failure call in both branches.
                    getLocalView()?.getUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                // A missing body or missing data counts as success with null, not as failure, so
                // getUserInfoSuccessful must accept null.
                if (t == null || t.data == null) {
                    getLocalView()?.getUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                } else {
                    t.data?.let {
                        getLocalView()?.getUserInfoSuccessful(it)
                    }
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    override fun logout() {
        if (getLocalView() == null) {
            return
        }
        this.getLocalView()?.showLoading(true, 0)
        LoginApi.getInstance().logout(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.logoutFailure(it) }
                    LogUtils.d("onError：${error.message}")
                } else {
                    getLocalView()?.logoutFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<Any>?) {
                if (t == null || t.data == null) {
                    // Unlike getUserInfo, missing logout data is reported as success with an empty
                    // string rather than null.
                    getLocalView()?.logoutSuccessful("")
                    LogUtils.d("BaseApiResultData is Null")
                } else {
                    t.data?.let {
                        // The untyped data payload is handed on as Any; this presenter does not
                        // inspect it.
                        getLocalView()?.logoutSuccessful(it)
                    }
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * Casts the base presenter's view to this screen's contract, or null when none is attached.
     */
    private fun getLocalView(): SettingContract.View? {
        return view as? SettingContract.View
    }
}

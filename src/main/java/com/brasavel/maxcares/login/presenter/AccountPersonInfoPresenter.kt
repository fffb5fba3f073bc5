/*
 * Drives the personal-info screen by asking LoginApi to read or update the user's info and passing
 * each outcome to the attached AccountPersonInfoContract.View. Both requests take the same path:
 * return if no view is attached, turn the loading indicator on, start the request, and let an
 * anonymous callback turn the indicator off in onCompleted and report the result. The view is
 * looked up through localView at every use, so a view detached while a request runs stops
 * receiving callbacks.
 */
package com.brasavel.maxcares.login.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.contract.AccountPersonInfoContract
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class AccountPersonInfoPresenter (mActivity: Activity):BasePresenter(), AccountPersonInfoContract.Presenter {
    /**
     * Held only to be passed as the first argument of each LoginApi call.
     */
    private var mActivity: Activity? = mActivity

    override fun updateUserInfo(request: UpdateUserInfoRequest) {
        // Without an attached view nothing happens: no loading indicator is shown and LoginApi is
        // not called.
        if (localView==null) {
            return
        }
        localView?.showLoading(true, 0)
        LoginApi.getInstance().updateUserInfo(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onCompleted() {
                // The indicator is cleared only here, not in onError or onNext.
                localView?.showLoading(false, 0)
            }

            // A non-empty message is toasted and handed to the view. A null error, or one whose
            // message is null or empty, reaches the view as an empty string, so either branch
            // makes one failure call if a view is still attached.
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.updateUserInfoFailure(it) }
                    LogUtils.d("onError\uff1a"+error.message)
                } else {
                    localView?.updateUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                // A null response or null data still counts as success: the view receives null and
                // must handle it, and the case is only logged.
                if (t?.data!=null) {
                    localView?.updateUserInfoSuccessful(t?.data)
                }else{
                    localView?.updateUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * Same flow as updateUserInfo but with no request body; the results go to the view's
     * getUserInfo callbacks.
     */
    override fun getUserInfo() {
        if (localView==null) {
            return
        }
        localView?.showLoading(true, 0)
        LoginApi.getInstance().getUserInfo(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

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
     * The view is cast again on every access; null when no AccountPersonInfoContract.View is
     * attached.
     */
    private val localView: AccountPersonInfoContract.View?
        get() = view as? AccountPersonInfoContract.View


}

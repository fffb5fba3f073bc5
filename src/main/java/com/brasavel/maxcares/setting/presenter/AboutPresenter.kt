/*
 * Runs the app-update check for the about screen. checkAppUpdate turns on the loading indicator,
 * asks SettingApi for update info, and passes the outcome to the view through the anonymous
 * callback. A failure with a message is toasted and forwarded; a failure without one is forwarded
 * as an empty string. A reply without data still counts as success but carries null. Each callback
 * looks up the view again, so a view detached during the request gets no call.
 */
package com.brasavel.maxcares.setting.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.contract.AboutContract
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.brasavel.maxcares.setting.net.SettingApi
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class AboutPresenter(private val mActivity: Activity) : BasePresenter(), AboutContract.Presenter {


    override fun checkAppUpdate() {
        // Bails out before any request, so a loading indicator is never shown with no view to hide
        // it.
        if (localView == null) {
            return
        }
        localView?.showLoading(true, 0)
        SettingApi.getInstance()
            .checkAppUpdate(mActivity,
                object : IApiSubscriberCallBack<BaseApiResultData<AppUpdateInfo>> {
                    override fun onCompleted() {
                        // Hides the indicator turned on before the request.
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let {
                                localView?.checkAppUpdateFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.checkAppUpdateFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<AppUpdateInfo>?) {
                        // A missing response and a response with null data both land in the else
                        // branch, so checkAppUpdateSuccessful must accept null.
                        if (t != null && t.data != null) {
                            localView?.checkAppUpdateSuccessful(t.data!!)
                        } else {
                            localView?.checkAppUpdateSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                })
    }

    // Null if the view is not attached
    private val localView: AboutContract.View?
        get() = view as? AboutContract.View
}

/*
 * Drives the firmware upgrade screen by running three network requests, each through its own API
 * singleton with the activity as context, and passing each outcome back to the matching success or
 * failure method on the attached view. Every request follows the same path: show loading, call the
 * API with an anonymous callback, then hide loading in onCompleted. Each callback first returns
 * early if the view has been detached, so responses that arrive afterwards are dropped. A response
 * without data is reported as a success with null rather than as a failure.
 */
package com.brasavel.maxcares.setting.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.net.ActivityHealthApi
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.contract.FirmwareUpgradeContract
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.brasavel.maxcares.setting.net.SettingApi
import com.brasavel.maxcares.setting.request.FirmwareVersionRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * Holds the activity so that each request can hand it to the API singleton as its first argument.
 */
class FirmwareUpgradePresenter constructor(private var mActivity: Activity) : BasePresenter(), FirmwareUpgradeContract.Presenter {
    // Throws when no view is attached
    private val localView: FirmwareUpgradeContract.View
        get() = view as FirmwareUpgradeContract.View

    override fun checkFirmwareVersion(request: FirmwareVersionRequest) {
        // Without a view, no request is sent and nothing is reported, so the call is silently
        // ignored.
        if (view == null)
            return
        localView.showLoading(true, 0)
        // Inside run, this is mActivity, which becomes the API call's first argument.
        mActivity.run {
            SettingApi.getInstance().checkFirmwareVersion(this, request, object : IApiSubscriberCallBack<BaseApiResultData<FirmwareVersionInfo>> {
                override fun onCompleted() {
                    if (view == null) return
                    // In this file loading is hidden only here, since neither onError nor onNext
                    // clears it.
                    localView.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    if (view == null) return
                    // If the message is non-empty, the user gets a toast and the view gets the
                    // message. A null error or empty message produces no toast and calls
                    // checkFirmwareVersionFailure("") instead.
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        // The let only narrows the nullable message to a String, because the check
                        // above has already ensured it is non-empty.
                        error.message?.let { localView.checkFirmwareVersionFailure(it) }
                        LogUtils.d("onError：${error.message}")
                    } else {
                        localView.checkFirmwareVersionFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(result: BaseApiResultData<FirmwareVersionInfo>?) {
                    if (view == null) return
                    // A null result and a result with null data take the same branch, so the view
                    // must accept null in checkFirmwareVersionSuccessful.
                    result?.data?.let {
                        localView.checkFirmwareVersionSuccessful(it)
                    } ?: let {
                        localView.checkFirmwareVersionSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })
        }
    }

    /**
     * Follows the same pattern as checkFirmwareVersion but goes through ActivityApi and yields
     * DeviceTokenInfo. This presenter keeps no token, so the view has to pass one to
     * updateFirmwareVersion itself.
     */
    override fun getDeviceToken(deviceId: String) {
        if (view == null)
            return
        localView.showLoading(true, 0)
        mActivity.run {
            ActivityApi.getInstance().getDeviceToken(this,deviceId,object :IApiSubscriberCallBack<BaseApiResultData<DeviceTokenInfo>>{
                override fun onCompleted() {
                    if (view == null) return
                    localView.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    if (view == null) return
                    // Handles errors like checkFirmwareVersion: a toast plus the message when
                    // there is text, otherwise an empty-string failure.
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView.getDeviceTokenFailure(it) }
                        LogUtils.d("onError：${error.message}")
                    } else {
                        localView.getDeviceTokenFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(result: BaseApiResultData<DeviceTokenInfo>?) {
                    if (view == null) return
                    result?.data?.let {
                        localView.getDeviceTokenSuccessful(it)
                    } ?: let {
                        // A missing body or missing data reaches the view as
                        // getDeviceTokenSuccessful(null).
                        localView.getDeviceTokenSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })
        }
    }

    /**
     * Passes productKey, deviceName, deviceToken and request unchanged to ActivityHealthApi. The
     * reply is read as FirmwareVersionInfo, the same type checkFirmwareVersion returns.
     */
    override fun updateFirmwareVersion(productKey: String, deviceName: String, deviceToken: String, request: UpdateFirmwareVersionRequest) {
        if (view == null)
            return
        localView.showLoading(true, 0)
        mActivity.run {
            ActivityHealthApi.getInstance().updateFirmwareVersion(this,productKey,deviceName,deviceToken,request,object :IApiSubscriberCallBack<BaseApiResultData<FirmwareVersionInfo>>{
                override fun onCompleted() {
                    if (view == null) return
                    localView.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    if (view == null) return
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView.updateFirmwareVersionFailure(it) }
                        LogUtils.d("onError：${error.message}")
                    } else {
                        localView.updateFirmwareVersionFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(result: BaseApiResultData<FirmwareVersionInfo>?) {
                    if (view == null) return
                    result?.data?.let {
                        localView.updateFirmwareVersionSuccessful(it)
                    } ?: let {
                        // As in the other calls, a missing body or missing data reaches the view
                        // as a null success.
                        localView.updateFirmwareVersionSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })
        }
    }

}

/*
 * Sends device-settings changes, renaming a device and clearing its data, through DeviceApi and
 * reports the outcome to an attached DeviceSettingContract.View. Both methods show the loading
 * indicator before the request and clear it in onCompleted. They turn an error into a failure
 * callback holding the message or an empty string. They pass the response data, which is untyped
 * and may be null, to a success callback. The presenter keeps no state, so the two calls are
 * independent of each other.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.device.contract.DeviceSettingContract
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.device.request.ModifyDevNickNameRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class DeviceSettingPresenter(private var mActivity: Activity) : BasePresenter(), DeviceSettingContract.Presenter {

    /**
     * The view is cast on every access; null when no DeviceSettingContract.View is attached.
     */
    private val localView: DeviceSettingContract.View?
        get() = view as? DeviceSettingContract.View

    override fun modifyDeviceNickName(request: ModifyDevNickNameRequest, deviceId: String) {
        // Without a view nothing is sent, so the nickname is not changed and no callback reports
        // it.
        if (localView == null) {
            return
        }

        localView?.showLoading(true, 0)

        // The deviceId is passed alongside the request body; neither is checked here, so empty
        // values go to DeviceApi as given.
        DeviceApi.getInstance().modifyDeviceNickName(mActivity, request, deviceId,
                object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        // A non-empty message is toasted and forwarded; otherwise
                        // modifyDeviceNickNameFailure("") is called without a toast.
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let { localView?.modifyDeviceNickNameFailure(it) }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.modifyDeviceNickNameFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<Any>?) {
                        // The payload is typed Any, so the view gets whatever the API parsed, or
                        // null when the body had no data, both through the success callback.
                        if (t?.data != null) {
                            localView?.modifyDeviceNickNameSuccessful(t.data!!)
                        } else {
                            localView?.modifyDeviceNickNameSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                })
    }

    override fun clearDeviceData(deviceId: String) {
        // Same early exit: clearing data is skipped silently when no view is attached.
        if (localView == null) {
            return
        }

        localView?.showLoading(true, 0)

        DeviceApi.getInstance().clearDeviceData(mActivity, deviceId,
                object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let { localView?.clearDeviceDataFailure(it) }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.clearDeviceDataFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    // A clear that returns no data is still reported as success, with null.
                    override fun onNext(t: BaseApiResultData<Any>?) {
                        if (t?.data != null) {
                            localView?.clearDeviceDataSuccessful(t.data!!)
                        } else {
                            localView?.clearDeviceDataSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                })
    }
}

/*
 * Runs four separate server calls for the device-connection screen: fetching user info, binding a
 * device, fetching a device token and updating the firmware version, each through its own API
 * singleton, with every outcome routed to an attached ConnectDeviceContract.View. All four follow
 * one pattern: return early when no view is attached, call the API with the activity, turn onError
 * into a failure callback carrying the message or an empty string, and turn onNext into a success
 * callback that may carry null. Only getUserInfo and updateFirmwareVersion toggle the loading
 * indicator. The presenter keeps no state of its own, and nothing here enforces an order between
 * the calls; updateFirmwareVersion takes its token as a parameter, so the caller must supply one
 * itself.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.net.ActivityHealthApi
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.device.contract.ConnectDeviceContract
import com.brasavel.maxcares.device.entity.BindDeviceResponse
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.device.request.BindDeviceRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class ConnectDevicePresenter(private var mActivity: Activity) : BasePresenter(), ConnectDeviceContract.Presenter {

    override fun getUserInfo() {
        // No view means no request and no callback, so the caller gets no signal that the call was
        // skipped.
        if (localView == null) {
            return
        }

        localView?.showLoading(true, 0)

        LoginApi.getInstance().getUserInfo(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                // Non-empty messages are both toasted and passed to getUserInfoFailure; a null
                // error or a blank message yields getUserInfoFailure("") with no toast.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.getUserInfoFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    localView?.getUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                // A response with no data is reported as success with null, not as a failure, so
                // the view must accept null here.
                if (t?.data != null) {
                    localView?.getUserInfoSuccessful(t.data!!)
                } else {
                    localView?.getUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

        })
    }

    override fun bindDevice(request: BindDeviceRequest) {
        if (localView == null) {
            return
        }

        // Binding shows no loading indicator, which is why onCompleted has nothing to hide.
        DeviceApi.getInstance().bindDevice(mActivity, request,
                object : IApiSubscriberCallBack<BaseApiResultData<BindDeviceResponse>> {
                    override fun onCompleted() {}

                    override fun onError(error: ErrorResponse?) {
                        // Bind failures toast the message as well as reporting it; the
                        // empty-string case shows no toast.
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let { localView?.bindDeviceFailure(it) }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.bindDeviceFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<BindDeviceResponse>?) {
                        // As with user info, a bind response without data reaches
                        // bindDeviceSuccessful(null).
                        if (t?.data != null) {
                            localView?.bindDeviceSuccessful(t.data!!)
                        } else {
                            localView?.bindDeviceSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                })
    }

    override fun getDeviceToken(deviceId: String) {
        if (localView == null) {
            return
        }

        // The device token is requested from ActivityApi rather than DeviceApi, and this call also
        // runs without a loading indicator.
        ActivityApi.getInstance().getDeviceToken(mActivity, deviceId,
                object : IApiSubscriberCallBack<BaseApiResultData<DeviceTokenInfo>> {
                    override fun onCompleted() {}

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let { localView?.getDeviceTokenFailure(it) }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.getDeviceTokenFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<DeviceTokenInfo>?) {
                        // Token info without data is delivered as success with null, so the view
                        // must check it before using any token.
                        if (t?.data != null) {
                            localView?.getDeviceTokenSuccessful(t.data!!)
                        } else {
                            localView?.getDeviceTokenSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                })
    }

    override fun updateFirmwareVersion(productKey: String, deviceName: String, deviceToken: String, request: UpdateFirmwareVersionRequest) {
        if (localView == null) {
            return
        }

        localView?.showLoading(true, 0)

        // All four identifiers and the request are passed straight to ActivityHealthApi without
        // checks here; empty strings are sent as given.
        ActivityHealthApi.getInstance().updateFirmwareVersion(mActivity, productKey, deviceName, deviceToken, request,
                object : IApiSubscriberCallBack<BaseApiResultData<FirmwareVersionInfo>> {
                    // onCompleted is the only place the loading indicator set above is cleared.
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let { localView?.updateFirmwareVersionFailure(it) }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.updateFirmwareVersionFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<FirmwareVersionInfo>?) {
                        // Firmware info without data arrives as
                        // updateFirmwareVersionSuccessful(null).
                        if (t?.data != null) {
                            localView?.updateFirmwareVersionSuccessful(t.data!!)
                        } else {
                            localView?.updateFirmwareVersionSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                })
    }

    /**
     * The view is cast on every access. If no attached view implements
     * ConnectDeviceContract.View, this is null.
     */
    private val localView: ConnectDeviceContract.View?
        get() = view as? ConnectDeviceContract.View
}

/*
 * Runs four server requests for a devices screen (device list, health plan, device token and
 * unbinding a device) and passes each outcome to the attached view. Each method returns early when
 * no view is attached, then hands the API a callback whose onNext, onError and onCompleted report
 * through localView. Three of the methods show a loading indicator before the request and hide it
 * in onCompleted; the token request shows none. A reply whose data is null is still reported as
 * success, with null.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.device.contract.DevicesContract
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * The Activity is stored only to be passed as the first argument to each API call.
 */
class DevicesPresenter (private var mActivity: Activity) : BasePresenter(), DevicesContract.Presenter {


    override fun getDeviceList() {
        // Bailing out here avoids showing a spinner with no view to hide it; the callbacks still
        // use localView?. because the view may detach before the reply arrives.
        if (localView == null) return
        localView?.showLoading(true, 0)
        DeviceApi.getInstance().getDeviceList(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<List<DeviceInfo>>?> {
            override fun onError(error: ErrorResponse?) {
                // An error with a null or empty message takes the else branch: no toast, and the
                // view gets "" as the failure text.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    // message is nullable, so let supplies the non-null String that the failure
                    // method takes; the isNoEmpty check above already ruled out null here.
                    error.message?.let { localView?.getDeviceListFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    localView?.getDeviceListFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            // Hides the indicator shown before the request; this is the only place it is turned
            // off for this call.
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onNext(t: BaseApiResultData<List<DeviceInfo>>?) {
                // Both a null reply and a reply with null data lead to
                // getDeviceListSuccessful(null), so the view must handle a null list on success.
                if (t?.data != null) {
                    localView?.getDeviceListSuccessful(t.data!!)
                } else {
                    localView?.getDeviceListSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }


    /**
     * Same flow as getDeviceList, but it goes through LoginApi and reports a HealthPlanInfo.
     */
    override fun getHealthPlan() {
        if (localView == null) return
        localView?.showLoading(true, 0)
        LoginApi.getInstance().getHealthPlan(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo>?> {
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.getHealthPlanFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    localView?.getHealthPlanFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onNext(t: BaseApiResultData<HealthPlanInfo>?) {
                if (t?.data != null) {
                    localView?.getHealthPlanSuccessful(t.data!!)
                } else {
                    localView?.getHealthPlanSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * Unlike the other requests, this one shows no loading indicator, so nothing needs hiding when
     * it completes.
     */
    override fun getDeviceToken(deviceId: String) {
        if (localView == null) return
        ActivityApi.getInstance().getDeviceToken(mActivity, deviceId, object : IApiSubscriberCallBack<BaseApiResultData<DeviceTokenInfo>?> {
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

            // Left empty because no indicator was shown for this request.
            override fun onCompleted() {

            }

            override fun onNext(t: BaseApiResultData<DeviceTokenInfo>?) {
                // As with the other requests, a missing reply or missing data is reported as
                // success with null, not as failure.
                if (t?.data != null) {
                    localView?.getDeviceTokenSuccessful(t.data!!)
                } else {
                    localView?.getDeviceTokenSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

        })
    }


    /**
     * Sends deviceId to DeviceApi; on success the view gets the DeviceInfo the server returns, or
     * null if the reply carried none.
     */
    override fun unbindDevice(deviceId: String) {
        if (localView == null) return
        localView?.showLoading(true, 0)
        DeviceApi.getInstance().unbindDevice(mActivity, deviceId, object : IApiSubscriberCallBack<BaseApiResultData<DeviceInfo>?> {
            override fun onError(error: ErrorResponse?) {
                // On failure the toast and the view's failure method both get the server's
                // message, so the view sees the same text the user was shown.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.unbindDeviceFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    localView?.unbindDeviceFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onNext(t: BaseApiResultData<DeviceInfo>?) {
                if (t?.data != null) {
                    localView?.unbindDeviceSuccessful(t.data!!)
                } else {
                    localView?.unbindDeviceSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * Each access re-reads and casts the base presenter's view, so the callbacks reach whatever
     * view is attached when the response arrives, or null when none is.
     */
    private val localView: DevicesContract.View?
        get() = view as? DevicesContract.View


}

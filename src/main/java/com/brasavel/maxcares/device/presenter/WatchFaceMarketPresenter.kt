/*
 * Requests the watch-face market list for a product key, fetches the watch-face info for a device
 * and dial type, and uploads a watch-face request for a device, passing each result to the
 * attached WatchFaceMarketContract view. The three public methods share one pattern. Each returns
 * early when no view is attached, shows the loading indicator, and gives DeviceApi an anonymous
 * callback. That callback sends onNext to the matching Successful method, onError to the matching
 * Failure method with a toast and a log line, and onCompleted to hiding the indicator.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.device.contract.WatchFaceMarketContract
import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.entity.WatchFaceMarketInfo
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.device.request.UploadWatchMarketRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * mActivity is not used for UI here; it is only handed to each DeviceApi call.
 */
class WatchFaceMarketPresenter(private val mActivity: Activity) : BasePresenter(),
    WatchFaceMarketContract.Presenter {

    override fun getWatchMarketList(productKey: String) {
        // With no view attached, no request is made and no callback is registered, so nothing is
        // shown or reported.
        if (localView == null) return
        localView!!.showLoading(true, 0)
        DeviceApi.getInstance().getWatchMarketList(mActivity, productKey, object :
            IApiSubscriberCallBack<BaseApiResultData<List<WatchFaceMarketInfo>>> {
            // Only this callback hides the indicator shown before the request; onError and onNext
            // leave it as it is.
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                // An error is toasted and its text passed on only when it is non-null and
                // StringUtils.isNoEmpty accepts its message; let forwards the message only if it
                // is non-null.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.getWatchMarketListFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    // A null error or one without a usable message still reports failure, with an
                    // empty string, so the view cannot rely on the text being present.
                    localView?.getWatchMarketListFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<List<WatchFaceMarketInfo>>?) {
                // A null response or null data is reported as success with null, not as failure,
                // so the view's success handler must accept a null list.
                if (t?.data != null) {
                    localView?.getWatchMarketListSuccessful(t.data!!)
                } else {
                    localView?.getWatchMarketListSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * Same flow as getWatchMarketList, keyed by deviceId and dialType and typed to a single
     * DeviceWatchFaceInfo.
     */
    override fun getWatchFaceInfo(deviceId: String, dialType: String) {
        if (localView == null) return
        localView!!.showLoading(true, 0)
        DeviceApi.getInstance().getWatchFaceInfo(mActivity, deviceId, dialType,
            object : IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>> {
                override fun onCompleted() {
                    localView?.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView?.getWatchFaceInfoFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        localView?.getWatchFaceInfoFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(t: BaseApiResultData<DeviceWatchFaceInfo>?) {
                    if (t?.data != null) {
                        localView?.getWatchFaceInfoSuccessful(t.data!!)
                    } else {
                        localView?.getWatchFaceInfoSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

            })
    }

    /**
     * Sends request for deviceId. The reply is typed as DeviceWatchFaceInfo, the same as
     * getWatchFaceInfo, so a successful upload hands the view a watch-face info object.
     */
    override fun uploadWatchFaceInfo(deviceId: String, request: UploadWatchMarketRequest) {
        if (localView == null) return
        localView!!.showLoading(true, 0)
        DeviceApi.getInstance().uploadWatchFaceInfo(mActivity, deviceId, request,
            object : IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>> {
                override fun onCompleted() {
                    localView?.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView?.uploadWatchFaceInfoFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        localView?.uploadWatchFaceInfoFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(t: BaseApiResultData<DeviceWatchFaceInfo>?) {
                    // As in the other methods, missing data becomes a success call with null
                    // rather than a failure.
                    if (t?.data != null) {
                        localView?.uploadWatchFaceInfoSuccessful(t.data!!)
                    } else {
                        localView?.uploadWatchFaceInfoSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

            })
    }

    /**
     * Looked up through super.getView() on every access and cast to the contract view. Callbacks
     * therefore act on whatever view getView() returns when they run, not the one present at
     * request time, and the safe calls skip work when it is null.
     */
    private val localView: WatchFaceMarketContract.View?
        get() = super.getView() as WatchFaceMarketContract.View?
}

/*
 * Requests the list of watch faces for a device through DeviceApi and passes the outcome to the
 * attached WatchFaceContract view. getWatchFaceList shows the loading indicator before the
 * request. Its callback reports onNext as success, with null when the response has no data,
 * reports onError as failure with a toast and a log line, and hides the indicator in onCompleted.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.device.contract.WatchFaceContract
import com.brasavel.maxcares.device.entity.WatchFaceInfo
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class WatchFacePresenter(private val mActivity: Activity) : BasePresenter(),
    WatchFaceContract.Presenter {

    /**
     * Read again from super.getView() on each access, so each callback below acts on the view
     * present when it runs and does nothing when that is null.
     */
    private val localView: WatchFaceContract.View?
        get() = super.getView() as WatchFaceContract.View?


    override fun getWatchFaceList(deviceId: String) {
        // Returns before any request when no view is attached, so no loading indicator is shown.
        if (localView == null) return
        localView!!.showLoading(true, 0)
        DeviceApi.getInstance().getWatchFaceList(mActivity, deviceId,
            object : IApiSubscriberCallBack<BaseApiResultData<List<WatchFaceInfo>>> {
                override fun onCompleted() {
                    localView?.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    // A null error or one without a usable message falls through to a failure call
                    // with an empty string and no toast.
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView?.getWatchFaceListFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        localView?.getWatchFaceListFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(t: BaseApiResultData<List<WatchFaceInfo>>?) {
                    // Null data is passed to the view as a successful null list, not as a failure.
                    if (t?.data != null) {
                        localView?.getWatchFaceListSuccessful(t.data!!)
                    } else {
                        localView?.getWatchFaceListSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })
    }

}

/*
 * Fetches one day's heart-rate detail for a device and reports the result to the attached
 * heart-rate view. getHeartRateDetail turns on the loading indicator and asks ActivityApi for the
 * data. The anonymous callback then routes the reply: onNext hands over the data or null, onError
 * hands over a message, and onCompleted turns loading off. Each callback looks the view up again
 * through getLocalView rather than keeping a reference, so if no view is attached by then the call
 * does nothing.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.HeartRateDayContract
import com.brasavel.maxcares.activity.entity.HeartRateDetailData
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class HeartRateDayPresenter(var mActivity: Activity) : BasePresenter(), HeartRateDayContract.Presenter {

    override fun getHeartRateDetail(deviceId: String, request: GetStepDetailRequest) {
        // With no view attached, nothing is requested and the loading indicator is never turned
        // on.
        if (view == null) {
            return
        }
        getLocalView()?.showLoading(true, 0)
        ActivityApi.getInstance().getHeartRateDetail(mActivity, deviceId, request, object : IApiSubscriberCallBack<BaseApiResultData<HeartRateDetailData>> {

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }

            override fun onNext(result: BaseApiResultData<HeartRateDetailData>?) {
                // A reply with null data is still reported as a success, passing null, so the view
                // has to handle an empty result.
                if (result?.data != null) {
                    getLocalView()?.getHeartRateDetailSuccessful(result.data!!)
                } else {
                    getLocalView()?.getHeartRateDetailSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
            override fun onError(error: ErrorResponse?) {
                // Only an error whose message passes StringUtils.isNoEmpty is toasted and
                // forwarded as it is; in every other case the view gets an empty string.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let {
                        getLocalView()?.getHeartRateDetailFailure(it)
                    }
                    LogUtils.d("onError\uff1a${error.message}")
                } else {
                    getLocalView()?.getHeartRateDetailFailure("")
                    LogUtils.d("onError error is Null")
                }
            }
        })
    }
    /**
     * The as? cast returns null when no view is attached or the view is another type, which turns
     * each ?. call on the view into a no-op.
     */
    private fun getLocalView(): HeartRateDayContract.View? {
        return view as? HeartRateDayContract.View
    }
}

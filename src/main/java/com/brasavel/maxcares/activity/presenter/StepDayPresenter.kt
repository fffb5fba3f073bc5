/*
 * Fetches one day's step and distance detail for a device and reports it to the attached step
 * view. getStepDetail checks for a view, turns on loading, and passes the device id and request to
 * ActivityApi. The anonymous callback then sends the data, null or an error message to the view,
 * and onCompleted turns loading off. Each callback looks the view up again through getLocalView,
 * so it has no effect if the view is gone by the time the reply arrives.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.StepDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class StepDayPresenter(var mActivity: Activity) : BasePresenter(), StepDayContract.Presenter {

    override fun getStepDetail(deviceId: String, request: GetStepDetailRequest) {
        // No view means nothing to report to, so no request is sent and no loading indicator is
        // shown.
        if (view == null) {
            return
        }
        getLocalView()?.showLoading(true, 0)
        // The reply is expected as a StepDistanceDetailInfo, which carries the distance detail
        // along with the steps.
        ActivityApi.getInstance().getStepDetail(mActivity, deviceId, request, object : IApiSubscriberCallBack<BaseApiResultData<StepDistanceDetailInfo>> {
            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }

            override fun onNext(result: BaseApiResultData<StepDistanceDetailInfo>?) {
                // An empty reply reaches the view through the success method with null, not
                // through the failure method.
                if (result?.data != null) {
                    getLocalView()?.getStepDetailSuccessful(result.data!!)
                } else {
                    getLocalView()?.getStepDetailSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // Only a non-null error whose message passes StringUtils.isNoEmpty is toasted and
                // forwarded; every other case reports an empty string.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let {
                        getLocalView()?.getStepDetailFailure(it)
                    }
                    LogUtils.d("onError\uff1a${error.message}")
                } else {
                    getLocalView()?.getStepDetailFailure("")
                    LogUtils.d("onError error is Null")
                }
            }
        })
    }

    /**
     * The attached StepDayContract.View, or null when none is attached.
     */
    private fun getLocalView(): StepDayContract.View? {
        return view as? StepDayContract.View
    }
}

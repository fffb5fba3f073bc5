/*
 * Fetches distance details for a device and passes the result to a DistanceDayContract view. It
 * shows loading, calls ActivityApi.getDistanceDetail, and relays completion, failure or success
 * through an anonymous callback. Because localView is a safe cast, a detached or mismatched view
 * turns each view call into a no-op instead of an exception.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.DistanceDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class DistanceDayPresenter(var mActivity: Activity) : BasePresenter(), DistanceDayContract.Presenter {

    override fun getStepDetail(deviceId: String, request: GetStepDetailRequest) {
        if (localView == null) {
            return
        }
        localView?.showLoading(true, 0)
        ActivityApi.getInstance().getDistanceDetail(
            mActivity,
            deviceId,
            request,
            object : IApiSubscriberCallBack<BaseApiResultData<StepDistanceDetailInfo>> {
                override fun onCompleted() {
                    localView?.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    // A null error or an empty message reports an empty string as the failure
                    // message and shows no toast.
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView?.getStepDetailFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        localView?.getStepDetailFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(t: BaseApiResultData<StepDistanceDetailInfo>?) {
                    // Missing data is still delivered as success, with null as the payload.
                    if (t?.data != null) {
                        localView?.getStepDetailSuccessful(t.data)
                    } else {
                        localView?.getStepDetailSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })

    }

    /**
     * This yields null both when no view is attached and when the view is not a
     * DistanceDayContract.View.
     */
    private val localView: DistanceDayContract.View?
        get() = view as? DistanceDayContract.View
}

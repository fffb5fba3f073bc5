/*
 * Fetches sleep detail for a device and reports it to the attached sleep view through the same
 * flow as the other detail presenters. getSleepDetail checks for a view, turns on loading, and
 * starts the ActivityApi call. The callback then delivers the data, a null result or a failure
 * message, and onCompleted turns loading off. The view is looked up again inside each callback, so
 * a reply that arrives after the view is gone reaches no one.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.SleepDayContract
import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class SleepDayPresenter(var mActivity: Activity) : BasePresenter(), SleepDayContract.Presenter {

    override fun getSleepDetail(deviceId: String, request: GetStepDetailRequest) {
        // Returning early here means no request is sent and no loading indicator is shown when
        // there is no view to report to.
        if (view == null) {
            return
        }
        getLocalView()?.showLoading(true, 0)
        // The sleep query takes a GetStepDetailRequest, the same request type the step and
        // heart-rate presenters send.
        ActivityApi.getInstance().getSleepDetail(mActivity, deviceId, request, object : IApiSubscriberCallBack<BaseApiResultData<SleepDetailData>> {
            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }

            override fun onNext(result: BaseApiResultData<SleepDetailData>?) {
                // If the reply has no data, the view is still told about a success, with null in
                // place of the data.
                if (result?.data != null) {
                    getLocalView()?.getSleepDetailSuccessful(result.data!!)
                } else {
                    getLocalView()?.getSleepDetailSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // A null error, or one whose message fails StringUtils.isNoEmpty, skips the toast
                // and gives the view an empty message.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let {
                        getLocalView()?.getSleepDetaillFailure(it)
                    }
                    LogUtils.d("onError\uff1a${error.message}")
                } else {
                    getLocalView()?.getSleepDetaillFailure("")
                    LogUtils.d("onError error is Null")
                }
            }
        })
    }

    /**
     * The attached view as a SleepDayContract.View, or null when no such view is attached.
     */
    private fun getLocalView(): SleepDayContract.View? {
        return view as? SleepDayContract.View
    }
}

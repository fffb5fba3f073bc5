/*
 * Fetches the detail of one sport-mode record and reports it to the attached detail view. Unlike
 * the day presenters, getSportModelDetail sends only a GetSportModelDetailRequest, with no device
 * id. It turns on loading, calls ActivityApi, and lets the anonymous callback pass the data, null
 * or an error message to the view. onCompleted turns loading off, and every view call goes through
 * getLocalView, so it has no effect when no matching view is attached.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.SportModelDetailContract
import com.brasavel.maxcares.activity.entity.SportModelDetailData
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.GetSportModelDetailRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class SportModelDetailPresenter(var mActivity: Activity) : BasePresenter(), SportModelDetailContract.Presenter {
    override fun getSportModelDetail(request: GetSportModelDetailRequest) {
        // Without a view no request is made, so later callbacks never run against a missing
        // screen.
        if (view == null) {
            return
        }
        getLocalView()?.showLoading(true, 0)
        // The request object alone identifies the record, because this API call takes no device
        // id.
        ActivityApi.getInstance().getSportModelDetail(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<SportModelDetailData>> {

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }

            override fun onNext(result: BaseApiResultData<SportModelDetailData>?) {
                // Non-null data is passed on after the !! assertion, which the check above makes
                // sure cannot fail. A null result reaches the same success method as null.
                if (result?.data != null) {
                    getLocalView()?.getSportModelDetailSuccessful(result.data!!)
                } else {
                    getLocalView()?.getSportModelDetailSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // The toast and the forwarded message are used only when the error carries a
                // message that StringUtils.isNoEmpty accepts. Otherwise the failure is reported
                // with an empty string.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let {
                        getLocalView()?.getSportModelDetailFailure(it)
                    }
                    LogUtils.d("onError\uff1a${error.message}")
                } else {
                    getLocalView()?.getSportModelDetailFailure("")
                    LogUtils.d("onError error is Null")
                }
            }
        })
    }

    /**
     * Null unless the attached view implements SportModelDetailContract.View.
     */
    private fun getLocalView(): SportModelDetailContract.View? {
        return view as? SportModelDetailContract.View
    }
}

/*
 * Fetches a device's list of sport-mode records and reports it to the attached list view.
 * getSportModelList turns on loading, passes the device id and a GetSportModelListRequest to
 * ActivityApi, and handles the reply in an anonymous callback. onNext reports the list or null as
 * a success, onError reports a message, and onCompleted turns loading off. The view is looked up
 * again on every callback rather than stored.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.SportModelContract
import com.brasavel.maxcares.activity.entity.GetSportModelListData
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.GetSportModelListRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class SportModelPresenter(var mActivity: Activity) : BasePresenter(), SportModelContract.Presenter {

    override fun getSportModelList(deviceId: String, request: GetSportModelListRequest) {
        // If no view is attached, the method returns before it touches loading state or the
        // network.
        if (view == null) {
            return
        }
        getLocalView()?.showLoading(true, 0)
        ActivityApi.getInstance().getSportModelList(mActivity, deviceId, request, object : IApiSubscriberCallBack<BaseApiResultData<GetSportModelListData>> {
            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }

            override fun onNext(result: BaseApiResultData<GetSportModelListData>?) {
                // A reply without data is still reported to the view as a success, with null.
                if (result?.data != null) {
                    getLocalView()?.getSportModelListSuccessful(result.data!!)
                } else {
                    getLocalView()?.getSportModelListSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // A missing error or an empty message produces no toast, and the view gets an
                // empty string as the failure text.
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let {
                        getLocalView()?.getSportModelListFailure(it)
                    }
                    LogUtils.d("onError\uff1a${error.message}")
                } else {
                    getLocalView()?.getSportModelListFailure("")
                    LogUtils.d("onError error is Null")
                }
            }
        })
    }

    /**
     * The as? cast returns null when no view is attached or the view does not implement
     * SportModelContract.View, so each view call in this class silently does nothing.
     */
    private fun getLocalView(): SportModelContract.View? {
        return view as? SportModelContract.View
    }
}

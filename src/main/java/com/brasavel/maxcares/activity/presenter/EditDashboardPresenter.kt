/*
 * Loads and saves a device's dashboard card settings for an EditDashboardContract view.
 * getDashBoard and editDashBoard follow the same sequence: return if no view is attached, show
 * loading, call the matching ActivityApi method, then relay completion, failure or success through
 * an anonymous callback. Each view call goes through the safe-cast localView, so replies that
 * arrive after the view has detached are dropped. Nothing in this class orders or links the two
 * calls.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.EditDashboardContract
import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.request.EditDashBoardRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class EditDashboardPresenter(var mActivity: Activity) : BasePresenter(), EditDashboardContract.Presenter {
    override fun getDashBoard(deviceId: String) {
        // If the view is missing or of another type, no request is sent.
        if (localView == null) {
            return
        }
        localView?.showLoading(true, 0)
        ActivityApi.getInstance().getDashBoard(
            mActivity,
            deviceId,
            object :
                IApiSubscriberCallBack<BaseApiResultData<DashBoardData>> {
                override fun onCompleted() {
                    localView?.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    // Errors without a message reach the view as an empty string, with no toast.
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView?.getDashBoardFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        localView?.getDashBoardFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(t: BaseApiResultData<DashBoardData>?) {
                    // A reply without data is still reported as a successful load, with null as
                    // the payload.
                    if (t?.data != null) {
                        localView?.getDashBoardSuccessful(t.data)
                    } else {
                        localView?.getDashBoardSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })

    }

    /**
     * The request object goes to ActivityApi.editDashBoard, which talks to the PUT dashboard cards
     * endpoint typed to return BaseApiResultData<Any>.
     */
    override fun editDashBoard(deviceId: String, request: EditDashBoardRequest) {
        if (localView == null) {
            return
        }
        localView?.showLoading(true, 0)
        ActivityApi.getInstance().editDashBoard(
            mActivity,
            deviceId,
            request,
            object :
                IApiSubscriberCallBack<BaseApiResultData<Any>> {
                override fun onCompleted() {
                    localView?.showLoading(false, 0)
                }

                override fun onError(error: ErrorResponse?) {
                    // The handling matches getDashBoard: a toast plus the message when one is
                    // present, otherwise an empty string.
                    if (error != null && StringUtils.isNoEmpty(error.message)) {
                        ToastUtil.showShortToast(error.message)
                        error.message?.let { localView?.editDashBoardFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        localView?.editDashBoardFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }

                override fun onNext(t: BaseApiResultData<Any>?) {
                    // The reply's data is untyped, so the view gets whatever was parsed, or null
                    // when none came back.
                    if (t?.data != null) {
                        localView?.editDashBoardSuccessful(t.data)
                    } else {
                        localView?.editDashBoardSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            })

    }

    /**
     * This is a safe cast, so a detached view or a view of another type makes every localView call
     * a no-op.
     */
    private val localView: EditDashboardContract.View?
        get() = view as? EditDashboardContract.View
}

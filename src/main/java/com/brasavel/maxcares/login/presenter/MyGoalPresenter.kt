/*
 * Loads and updates the user's health plan through LoginApi and reports each HealthPlanInfo or
 * error to the attached MyGoalContract.View. Both methods return early without a view, show the
 * loading indicator, and start the request with an anonymous callback. That callback hides the
 * indicator in onCompleted, toasts and forwards any error message, and forwards the data even when
 * it is null. The view is read through localView at each use, so results arriving after the view
 * detaches are dropped.
 */
package com.brasavel.maxcares.login.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.contract.MyGoalContract
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.login.request.UpdateHealthGoalRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class MyGoalPresenter(mActivity: Activity) : BasePresenter(), MyGoalContract.Presenter {
    /**
     * Passed as the first argument of both LoginApi calls and not used otherwise.
     */
    private var mActivity: Activity? = mActivity

    /**
     * Gets the health goal
     */
    override fun getHealthPlan() {
        // No request is sent and no indicator is shown unless a MyGoalContract.View is attached.
        if (localView == null) {
            return
        }
        localView?.showLoading(true, 0)
        LoginApi.getInstance().getHealthPlan(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            // With a message such as "timeout", the text is toasted, passed to
            // getHealthPlanFailure and logged. A null error or an empty message calls
            // getHealthPlanFailure("") without a toast.
            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.getHealthPlanFailure(it) }
                    LogUtils.d("onError\uff1a" + error.message)
                } else {
                    localView?.getHealthPlanFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<HealthPlanInfo>?) {
                // Null data is still treated as success and passed on as null, so the view decides
                // what an empty plan means.
                if (t?.data != null) {
                    localView?.getHealthPlanSuccessful(t?.data)
                } else {
                    localView?.getHealthPlanSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * Updates the health goal
     */
    override fun updateHealthPlan(request: UpdateHealthGoalRequest) {
        // Sends the changed goal and expects the resulting HealthPlanInfo back. The results go to
        // the view's update callbacks, not its get callbacks, so the view can tell the two replies
        // apart.
        if (localView == null) {
            return
        }
        localView?.showLoading(true, 0)
        LoginApi.getInstance().updateHealthPlan(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { localView?.updateHealthPlanFailure(it) }
                    LogUtils.d("onError\uff1a" + error.message)
                } else {
                    localView?.updateHealthPlanFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onNext(t: BaseApiResultData<HealthPlanInfo>?) {
                // As in getHealthPlan, a null response or null data reaches
                // updateHealthPlanSuccessful as null, and the case is only logged.
                if (t?.data != null) {
                    localView?.updateHealthPlanSuccessful(t?.data)
                } else {
                    localView?.updateHealthPlanSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }
        })
    }

    /**
     * The view is cast on every read; null when no MyGoalContract.View is attached.
     */
    private val localView: MyGoalContract.View?
        get() = view as? MyGoalContract.View


}

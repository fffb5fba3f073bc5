/*
 * Presenter for the personal-info screen, bridging a PersonInfoContract.View and the login,
 * setting and upload network calls. Every public method follows one path: return early if no view
 * is attached, show loading, start a request with an anonymous IApiSubscriberCallBack, then send
 * the result to the view's matching success or failure method and hide loading in onCompleted. The
 * view is looked up again inside each callback through getLocalView, so a view that detaches
 * mid-request turns later updates into no-ops. Only the upload path wraps its callbacks in
 * runOnUiThread, and only it skips the error toast.
 */
package com.brasavel.maxcares.setting.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.OkHttpUtil
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.setting.contract.PersonInfoContract
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.net.SettingApi
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * mActivity serves two roles: it is the context handed to each API call, and it is the target of
 * runOnUiThread in uploadImage.
 */
class PersonInfoPresenter (internal var mActivity: Activity) : BasePresenter(),
    PersonInfoContract.Presenter {

    /**
     * 获取用户信息
     */
    override fun getUserInfo() {
        // With no view attached, nothing is sent and no loading is shown, so the caller gets no
        // callback at all.
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        LoginApi.getInstance().getUserInfo(mActivity, object :
            IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            // A null response and a response whose data is null both end in
            // getUserInfoSuccessful(null), so the view must treat null as a success with nothing
            // to show.
            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                val data = t?.data
                if (data != null) {
                    getLocalView()?.getUserInfoSuccessful(data)
                } else {
                    getLocalView()?.getUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // Both the null check and StringUtils.isNoEmpty must pass. For example, an error
                // whose message is empty takes the else branch: no toast is shown and the view
                // gets "".
                if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.getUserInfoFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    getLocalView()?.getUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            // Turns off the loading indicator switched on before the request. The same pattern
            // repeats in every method.
            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * 获取健康计划
     */
    override fun getHealthPlan() {
        // Same guard as getUserInfo. Health-plan results go to getHealthPlanSuccessful or
        // getHealthPlanFailure with the same null and "" fallbacks.
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        LoginApi.getInstance().getHealthPlan(mActivity, object :
            IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo>> {
            override fun onNext(t: BaseApiResultData<HealthPlanInfo>?) {
                val data = t?.data
                if (data != null) {
                    getLocalView()?.getHealthPlanSuccessful(data)
                } else {
                    getLocalView()?.getHealthPlanSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // Follows the same rule as the other methods: a toast and the message for a
                // non-empty message, otherwise "" with no toast.
                if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.getHealthPlanFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    getLocalView()?.getHealthPlanFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * 获取文件签名
     * @param request FileSignRequest
     */
    override fun getFileSign(request: FileSignRequest) {
        // Requests a file signature built from the given FileSignRequest. A missing payload is
        // reported as getFileSignSuccessful(null), not as a failure.
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        SettingApi.getInstance().getFileSign(mActivity, request, object :
            IApiSubscriberCallBack<BaseApiResultData<FileSign>> {
            override fun onNext(t: BaseApiResultData<FileSign>?) {
                val data = t?.data
                if (data != null) {
                    getLocalView()?.getFileSignSuccessful(data)
                } else {
                    getLocalView()?.getFileSignSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.getFileSignFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    getLocalView()?.getFileSignFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * 上传图片文件，回调切回 UI 线程处理
     * @param request UploadImageRequest
     */
    override fun uploadImage(request: UploadImageRequest) {
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        // A new OkHttpUtil is created for each upload. It receives the target URL, the form fields
        // from request.getMap() and the local file path.
        OkHttpUtil().uploadFileAsync(request.url, request.getMap(), request.filePath, object : IApiSubscriberCallBack<BaseApiResultData<String>> {
            override fun onNext(t: BaseApiResultData<String>?) {
                // Each callback here is posted through runOnUiThread before it touches the view,
                // so the view methods run on the activity's main thread.
                mActivity.runOnUiThread {
                    // The upload result is read from t.msg, not from t.data. A null response or an
                    // empty msg is reported as uploadImageSuccessful("").
                    if (t != null && StringUtils.isNoEmpty(t.msg)) {
                        getLocalView()?.uploadImageSuccessful(t.msg)
                    } else {
                        getLocalView()?.uploadImageSuccessful("")
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            }

            override fun onError(error: ErrorResponse?) {
                mActivity.runOnUiThread {
                    // This failure path does not show a toast, unlike the other methods. The view
                    // alone decides how to show the message.
                    if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                        error.message?.let { getLocalView()?.uploadImageFailure(it) }
                        LogUtils.d("onError：" + error.message)
                    } else {
                        getLocalView()?.uploadImageFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }
            }

            override fun onCompleted() {
                // Hiding loading is also posted to the UI thread. It is queued after any earlier
                // onNext or onError post from this callback.
                mActivity.runOnUiThread {
                    getLocalView()?.showLoading(false, 0)
                }
            }
        })
    }

    /**
     * 更新用户基本信息
     * @param request UpdateUserInfoRequest
     */
    override fun updateUserInfo(request: UpdateUserInfoRequest) {
        // Sends the edited profile and reports the returned UserInfo. When no data comes back,
        // success is still reported, with null.
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        LoginApi.getInstance().updateUserInfo(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                val data = t?.data
                if (data != null) {
                    getLocalView()?.updateUserInfoSuccessful(data)
                } else {
                    getLocalView()?.updateUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.updateUserInfoFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    getLocalView()?.updateUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * 以 UpdateUserInfoEmptyHeaderRequest 更新用户信息
     * @param request UpdateUserInfoEmptyHeaderRequest
     */
    override fun updateUserInfoEmptyHeader(request: UpdateUserInfoEmptyHeaderRequest) {
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        // Calls the same LoginApi.updateUserInfo name with a different request type. Results go to
        // the same updateUserInfoSuccessful and updateUserInfoFailure as updateUserInfo, so the
        // view cannot tell the two calls apart.
        LoginApi.getInstance().updateUserInfo(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>> {
            override fun onNext(t: BaseApiResultData<UserInfo>?) {
                val data = t?.data
                if (data != null) {
                    getLocalView()?.updateUserInfoSuccessful(data)
                } else {
                    getLocalView()?.updateUserInfoSuccessful(null)
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.updateUserInfoFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    getLocalView()?.updateUserInfoFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * 注销账号
     */
    override fun deleteAccount() {
        if (getLocalView() == null) return
        getLocalView()?.showLoading(true, 0)
        // Account deletion goes through logoutAccount. The payload is typed Any, so the view
        // receives whatever data the server returns.
        LoginApi.getInstance().logoutAccount(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
            override fun onNext(t: BaseApiResultData<Any>?) {
                val data = t?.data
                if (data != null) {
                    getLocalView()?.deleteAccountSuccessful(data)
                } else {
                    // Unlike the other methods, missing data falls back to "" rather than null.
                    getLocalView()?.deleteAccountSuccessful("")
                    LogUtils.d("BaseApiResultData is Null")
                }
            }

            override fun onError(error: ErrorResponse?) {
                // On failure the account is treated as not deleted, and the view receives the
                // server message or "".
                if (error != null && StringUtils.isNoEmpty(error!!.message)) {
                    ToastUtil.showShortToast(error.message)
                    error.message?.let { getLocalView()?.deleteAccountFailure(it) }
                    LogUtils.d("onError：" + error.message)
                } else {
                    getLocalView()?.deleteAccountFailure("")
                    LogUtils.d("onError error is Null")
                }
            }

            override fun onCompleted() {
                getLocalView()?.showLoading(false, 0)
            }
        })
    }

    /**
     * Safe-casts the base presenter's view to this contract's View. A missing or differently typed
     * view yields null, which turns every getLocalView()?. call above into a no-op.
     */
    internal fun getLocalView(): PersonInfoContract.View? {
        return view as? PersonInfoContract.View
    }
}

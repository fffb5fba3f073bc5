/*
 * Drives the feedback screen. It loads the user's devices and the feedback types, obtains a file
 * sign, uploads an image, and submits the feedback. Each presenter method starts one request and
 * answers through a matching success or failure method on FeedbackContract.View. Every method does
 * nothing when no view is attached; otherwise it shows loading first and hides it in onCompleted.
 * Errors with a message are forwarded (and, except for uploads, toasted); errors without one
 * forward an empty string. uploadImage alone goes through OkHttpUtil and wraps each callback in
 * runOnUiThread. getFileSign and uploadImage carry the file or imgUrl back to the view.
 */
package com.brasavel.maxcares.setting.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.OkHttpUtil
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.contract.FeedbackContract
import com.brasavel.maxcares.setting.entity.FeedbackQuestionInfo
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.net.SettingApi
import com.brasavel.maxcares.setting.request.FeedbackRequest
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import java.io.File

class FeedbackPresenter(private val mActivity: Activity) : BasePresenter(), FeedbackContract.Presenter {
    override fun getDeviceList() {
        // Same guard in every method: with no view there is nobody to show results to, so the
        // request is not started.
        if (localView == null) {
            return
        }
        // The double-bang relies on the null check just above.
        localView!!.showLoading(true, 0)
        DeviceApi.getInstance()
            .getDeviceList(mActivity,
                object : IApiSubscriberCallBack<BaseApiResultData<List<DeviceInfo>>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    // A non-empty message is both toasted and handed to the view; a null or empty
                    // message sends only "" to the view, with no toast.
                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let {
                                localView?.getDeviceListFailure(it)
                            }

                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.getDeviceListFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<List<DeviceInfo>>?) {
                        // With no response or null data, the view receives null and must treat it
                        // as an empty result.
                        if (t != null && t.data != null) {
                            localView?.getDeviceListSuccessful(t.data!!)
                        } else {
                            localView?.getDeviceListSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                })
    }

    override fun getFeedbackTypeList() {
        if (localView == null) {
            return
        }
        localView!!.showLoading(true, 0)
        SettingApi.getInstance()
            .getFeedbackTypeList(mActivity,
                object :
                    IApiSubscriberCallBack<BaseApiResultData<List<FeedbackQuestionInfo>>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let {
                                localView?.getFeedbackTypeListFailure(it)
                            }

                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.getFeedbackTypeListFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<List<FeedbackQuestionInfo>>?) {
                        if (t != null && t.data != null) {
                            localView?.getFeedbackTypeListSuccessful(t.data!!)
                        } else {
                            localView?.getFeedbackTypeListSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                })
    }

    /**
     * The file is not sent to SettingApi; it is only captured so the callback can return it along
     * with its sign.
     */
    override fun getFileSign(file: File, request: FileSignRequest) {
        if (localView == null) {
            return
        }
        localView!!.showLoading(true, 0)
        SettingApi.getInstance()
            .getFileSign(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<FileSign>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let {
                                localView?.getFileSignFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.getFileSignFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<FileSign>?) {
                        if (t != null && t.data != null) {
                            // Passing file back lets the view pair the sign with the file it asked
                            // about, even if several requests overlap.
                            localView?.getFileSignSuccessful(file, t.data!!)
                        } else {
                            localView?.getFileSignSuccessful(file, null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                })
    }

    /**
     * imgUrl is never sent; only the url, map and filePath of the request go to OkHttpUtil, and
     * imgUrl is echoed back to the view on both success and failure.
     */
    override fun uploadImage(imgUrl: String, request: UploadImageRequest) {
        if (localView == null) {
            return
        }
        localView!!.showLoading(true, 0)
        OkHttpUtil().uploadFileAsync(request.url,
            request.map,
            request.filePath,
            object : IApiSubscriberCallBack<BaseApiResultData<String>> {
                override fun onCompleted() {
                    // runOnUiThread makes the view update happen on the main thread, whatever
                    // thread OkHttpUtil calls back on.
                    mActivity.runOnUiThread {
                        localView?.showLoading(false, 0)
                    }
                }

                override fun onError(error: ErrorResponse?) {
                    mActivity.runOnUiThread {
                        // Unlike the other failure paths, no toast is shown here; showing an
                        // upload error is left to the view.
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            error.message?.let {
                                localView?.uploadImageFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.uploadImageFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                }

                override fun onNext(t: BaseApiResultData<String>?) {
                    mActivity.runOnUiThread {
                        // Success is judged by t.msg, not t.data: a response with an empty msg
                        // still reports success, with "" as the second argument.
                        if (t != null && StringUtils.isNoEmpty(t.msg)) {
                            localView?.uploadImageSuccessful(imgUrl, t.msg)
                        } else {
                            localView?.uploadImageSuccessful(imgUrl, "")
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                }

            })
    }

    /**
     * request is passed through to SettingApi unchanged; this presenter does not check its fields.
     */
    override fun sendFeedback(request: FeedbackRequest) {
        if (localView == null) {
            return
        }
        localView!!.showLoading(true, 0)
        SettingApi.getInstance()
            .sendFeedback(mActivity,
                request,
                object : IApiSubscriberCallBack<BaseApiResultData<Any>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let {
                                localView?.sendFeedbackFailure(it)
                            }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.sendFeedbackFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<Any>?) {
                        if (t != null && t.data != null) {
                            // Falls back to "" rather than null, so sendFeedbackSuccessful gets a
                            // non-null value even when data is missing.
                            localView?.sendFeedbackSuccessful(t.data!!)
                        } else {
                            localView?.sendFeedbackSuccessful("")
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                })
    }

    // Null if the view is not attached
    private val localView: FeedbackContract.View?
        get() = view as? FeedbackContract.View

}

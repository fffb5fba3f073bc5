/*
 * Runs four network requests for watch-face customization: getting a sign for a file, uploading an
 * image, and reading and saving a device's watch-face info. Each public method first checks that a
 * matching view is attached, then turns on loading and makes one request through SettingApi,
 * OkHttpUtil or DeviceApi. The callback passes the result to the matching success or failure
 * method on the view, and onCompleted turns loading off. The view is looked up again through
 * localView every time a callback uses it, so results that arrive after the view is gone reach
 * nobody. Only the image upload posts its callbacks with runOnUiThread.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.device.contract.WatchFaceCustomizeContract
import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.device.request.UploadWatchFaceRequest
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.OkHttpUtil
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.net.SettingApi
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import java.io.File

/**
 * mActivity is the context for the API calls, and it is also what the image upload uses to post
 * its callbacks to the UI thread.
 */
class WatchFaceCustomizePresenter(private var mActivity: Activity): BasePresenter(), WatchFaceCustomizeContract.Presenter{

    /**
     * file is not passed to the API call; it is only given back to the view with the result in
     * getFileSignSuccessful.
     */
    override fun getFileSign(file:File, request: FileSignRequest) {
        // With no view of the right type attached, no request is made and no loading is shown.
        if(localView == null) return

        localView?.showLoading(true, 0)
        SettingApi.instance.getFileSign(mActivity, request, object : IApiSubscriberCallBack<BaseApiResultData<FileSign>> {
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                when {
                    // A toast shows only for a non-empty message; a null error or an empty message
                    // reports "" to the view with no toast.
                    error != null && StringUtils.isNoEmpty(error.message) -> {
                        ToastUtil.showShortToast(error.message)
                        error.message?.run {
                            localView?.getFileSignFailure(this)
                        }
                        LogUtils.d("onError：${error.message}")
                    }
                    else -> {
                        localView?.getFileSignFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }
            }

            override fun onNext(t: BaseApiResultData<FileSign>?) {
                when {
                    // A reply with no data still goes to the success method, with a null sign, so
                    // the view must handle null there.
                    t?.data != null -> localView?.getFileSignSuccessful(file, t.data!!)
                    else -> {
                        localView?.getFileSignSuccessful(file, null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            }
        })
    }

    /**
     * The upload target, form fields and file all come from request; imgUrl is not sent and is
     * only echoed back to the view.
     */
    override fun uploadImage(imgUrl:String, request: UploadImageRequest) {
        if(localView == null) return

        localView?.showLoading(true, 0)
        // Every callback of this upload wraps its work in runOnUiThread before touching the view,
        // unlike the other three requests.
        OkHttpUtil().uploadFileAsync(request.url, request.map, request.filePath, object : IApiSubscriberCallBack<BaseApiResultData<String>>{
            override fun onCompleted() {
                mActivity.runOnUiThread {
                    localView?.showLoading(false, 0)
                }
            }

            override fun onError(error: ErrorResponse?) {
                mActivity.runOnUiThread {

                    when {
                        // This failure path reports the message without a toast, unlike the other
                        // three requests.
                        error != null && StringUtils.isNoEmpty(error.message) -> {
                            error.message?.run {
                                localView?.uploadImageFailure(this)
                            }
                            LogUtils.d("onError：${error.message}")
                        }
                        else -> {
                            localView?.uploadImageFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }
                }
            }

            override fun onNext(t: BaseApiResultData<String>?) {
                mActivity.runOnUiThread{

                    when {
                        // The upload result passed to the view is the reply's msg field, not data;
                        // a null reply or an empty msg gives "".
                        t != null && StringUtils.isNoEmpty(t.msg) -> localView?.uploadImageSuccessful(imgUrl, t.msg)
                        else -> {
                            localView?.uploadImageSuccessful(imgUrl,"")
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                }
            }

        })
    }

    /**
     * The device and dial type are sent as given, with no check on the strings.
     */
    override fun getWatchFaceInfo(deviceId: String, dialType: String) {
        if(localView == null) return

        localView?.showLoading(true, 0)
        DeviceApi.instance.getWatchFaceInfo(mActivity, deviceId, dialType, object : IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>>{
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                when {
                    error != null && StringUtils.isNoEmpty(error.message) -> {
                        ToastUtil.showShortToast(error.message)
                        error.message?.run {
                            localView?.getWatchFaceInfoFailure(this)
                        }
                        LogUtils.d("onError：${error.message}")
                    }
                    else -> {
                        localView?.getWatchFaceInfoFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }
            }

            override fun onNext(t: BaseApiResultData<DeviceWatchFaceInfo>?) {
                when {
                    // As with the file sign, missing data is reported as success with null rather
                    // than as failure.
                    t?.data != null -> localView?.getWatchFaceInfoSuccessful(t.data!!)
                    else -> {
                        localView?.getWatchFaceInfoSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            }
        })
    }

    /**
     * The info the server returns after saving goes to the view, or null when the reply has no
     * data.
     */
    override fun uploadWatchFaceInfo(deviceId: String, request: UploadWatchFaceRequest) {
        if(localView == null) return

        localView?.showLoading(true, 0)
        DeviceApi.instance.uploadWatchFaceInfo(mActivity, deviceId, request, object : IApiSubscriberCallBack<BaseApiResultData<DeviceWatchFaceInfo>>{
            override fun onCompleted() {
                localView?.showLoading(false, 0)
            }

            override fun onError(error: ErrorResponse?) {
                when {
                    error != null && StringUtils.isNoEmpty(error.message) -> {
                        ToastUtil.showShortToast(error.message)
                        error.message?.run {
                            localView?.uploadWatchFaceInfoFailure(this)
                        }
                        LogUtils.d("onError：${error.message}")
                    }
                    else -> {
                        localView?.uploadWatchFaceInfoFailure("")
                        LogUtils.d("onError error is Null")
                    }
                }
            }

            override fun onNext(t: BaseApiResultData<DeviceWatchFaceInfo>?) {
                when {
                    t?.data != null -> localView?.uploadWatchFaceInfoSuccessful(t.data!!)
                    else -> {
                        localView?.uploadWatchFaceInfoSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }
            }
        })
    }

    /**
     * The getter runs on every read, and the as? cast gives null when no view is attached or it is
     * another type, which turns every view call into a no-op.
     */
    val localView: WatchFaceCustomizeContract.View?
        get() = view as? WatchFaceCustomizeContract.View
}

/*
 * Fetches the list of producible device types through DeviceApi and hands it to an attached
 * AddDeviceContract.View, showing a loading indicator while the request runs and clearing it in
 * onCompleted.
 */
package com.brasavel.maxcares.device.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.device.contract.AddDeviceContract
import com.brasavel.maxcares.device.entity.ProduceDeviceType
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class AddDevicePresenter(private var mActivity: Activity) : BasePresenter(), AddDeviceContract.Presenter {

    override fun getProduceDeviceList() {
        // With no matching view attached, no request is sent and nothing is reported back.
        if (localView == null) {
            return
        }

        localView?.showLoading(true, 0)

        DeviceApi.getInstance().getProduceDeviceList(mActivity,
                object : IApiSubscriberCallBack<BaseApiResultData<List<ProduceDeviceType>>> {
                    override fun onCompleted() {
                        localView?.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        // A failure with a non-empty message is toasted and forwarded; any other
                        // failure reaches the view as an empty string, so a blank message and a
                        // null error look the same to the view.
                        if (error != null && StringUtils.isNoEmpty(error.message)) {
                            ToastUtil.showShortToast(error.message)
                            error.message?.let { localView?.getProduceDeviceListFailure(it) }
                            LogUtils.d("onError：" + error.message)
                        } else {
                            localView?.getProduceDeviceListFailure("")
                            LogUtils.d("onError error is Null")
                        }
                    }

                    override fun onNext(t: BaseApiResultData<List<ProduceDeviceType>>?) {
                        // A response without data still goes to the success callback, with null,
                        // so the view's success handler must accept null.
                        if (t?.data != null) {
                            localView?.getProduceDeviceListSuccessful(t.data)
                        } else {
                            localView?.getProduceDeviceListSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                })
    }

    /**
     * Re-read on every callback, so a view detached before the response arrives simply receives
     * nothing.
     */
    private val localView: AddDeviceContract.View?
        get() = view as? AddDeviceContract.View
}

/*
 * Sends the screen's requests to the singleton API clients (SettingApi, LoginApi, DeviceApi,
 * ActivityApi, ActivityHealthApi) and routes each asynchronous result back to a matching pair of
 * Successful/Failure methods on the attached view. Every public method first checks that a view is
 * attached and otherwise returns without sending anything. Each callback has the same shape. On
 * error, the view gets an empty string when the error or its message is missing; otherwise the
 * user sees a toast (except for weather) and the view gets the message. On a result, the payload
 * or null goes to the Successful method. Only a few methods switch the loading indicator, and no
 * result is cached here.
 */
package com.brasavel.maxcares.activity.presenter

import android.app.Activity

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.contract.ActivityContract
import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.entity.DashBoardDataInfo
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.entity.UploadRecord
import com.brasavel.maxcares.activity.entity.WeatherData
import com.brasavel.maxcares.activity.net.ActivityApi
import com.brasavel.maxcares.activity.net.ActivityHealthApi
import com.brasavel.maxcares.activity.request.GetWeatherRequest
import com.brasavel.maxcares.activity.request.UpdateDayStepDistanceRequest
import com.brasavel.maxcares.activity.request.UpdateHeartDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSleepDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSportDataRequest
import com.brasavel.maxcares.activity.request.UpdateStepDetailRequest
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.net.DeviceApi
import com.brasavel.maxcares.http.ErrorResponse
import com.brasavel.maxcares.http.IApiSubscriberCallBack
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.net.LoginApi
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.brasavel.maxcares.setting.net.SettingApi
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * Holds no state besides the host Activity, which is handed to every API call, and the view kept
 * by BasePresenter. Tokens, keys and ids returned by one call therefore have to be passed back in
 * by the caller for the next call.
 */
class ActivityPresenter(private val mActivity: Activity) : BasePresenter(),
    ActivityContract.Presenter {

    /**
     * Re-reads and casts BasePresenter's view on every access. Each callback therefore works with
     * whatever view is attached when it runs, not the one that was checked when the request
     * started.
     */
    private val mView: ActivityContract.View?
        private get() = view as ActivityContract.View?

    override fun checkAppUpdate() {
        // With no view attached, no request is made and no Successful or Failure callback will
        // ever arrive, so the caller gets no signal at all.
        if (mView == null) {
            return
        }
        // Turns the loading indicator on. The matching showLoading(false, 0) with the same second
        // argument is in this request's onCompleted.
        mView!!.showLoading(true, 0)
        SettingApi.getInstance()
            .checkAppUpdate(mActivity,
                object : IApiSubscriberCallBack<BaseApiResultData<AppUpdateInfo?>?> {
                    // The indicator is hidden only here. onError below does not hide it itself.
                    override fun onCompleted() {
                        mView!!.showLoading(false, 0)
                    }

                    override fun onError(error: ErrorResponse?) {
                        // When the error is null or StringUtils.isNoEmpty rejects its message, the
                        // failure callback gets an empty string and no toast appears. The view
                        // must cope with an empty string, for example by showing its own text.
                        if (error == null || !StringUtils.isNoEmpty(error.message)) {
                            mView!!.checkAppUpdateFailure("")
                            LogUtils.d("onError error is Null")
                            return
                        }
                        // The toast is shown before the view is told about the failure, so the
                        // user sees the server message even if the view shows nothing more.
                        ToastUtil.showShortToast(error.message)
                        val message = error.message
                        // The message is copied into a local and checked again so the compiler
                        // accepts it as a non-null String for the view call.
                        if (message != null) {
                            mView!!.checkAppUpdateFailure(message)
                        }
                        LogUtils.d("onError：" + error.message)
                    }

                    // A missing envelope and an envelope whose data is null both end in a call to
                    // the Successful method with null. checkAppUpdateSuccessful must therefore
                    // accept null; the Failure method is reserved for onError.
                    override fun onNext(t: BaseApiResultData<AppUpdateInfo?>?) {
                        if (t?.data != null) {
                            mView!!.checkAppUpdateSuccessful(t.data!!)
                        } else {
                            mView!!.checkAppUpdateSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }
                })
    }

    /**
     * Works like checkAppUpdate: the indicator is shown here and hidden in onCompleted, and errors
     * follow the same empty-string and toast rules.
     */
    override fun getUserInfo() {
        if (mView == null) {
            return
        }
        mView!!.showLoading(true, 0)
        LoginApi.getInstance()
            .getUserInfo(mActivity, object : IApiSubscriberCallBack<BaseApiResultData<UserInfo>?> {
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.getUserInfoFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.getUserInfoFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                // data is checked for null even though the callback's type argument is non-null
                // UserInfo, and a null data still goes to getUserInfoSuccessful as null.
                override fun onNext(userInfoBaseApiResultData: BaseApiResultData<UserInfo>?) {
                    if (userInfoBaseApiResultData?.data != null) {
                        mView!!.getUserInfoSuccessful(userInfoBaseApiResultData.data!!)
                    } else {
                        mView!!.getUserInfoSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                // Hides the indicator switched on before the request was sent. Declaring
                // onCompleted after onNext has no effect on the order in which the callbacks run.
                override fun onCompleted() {
                    mView!!.showLoading(false, 0)
                }
            })
    }

    /**
     * Fetches the device list for the signed-in account; the only input is the Activity.
     */
    override fun getDeviceList() {
        if (mView == null) {
            return
        }
        // This request turns the indicator on, but its own onCompleted is empty. In this class the
        // indicator is hidden only by the onCompleted of checkAppUpdate, getUserInfo and
        // getDashBoardData.
        mView!!.showLoading(true, 0)
        DeviceApi.getInstance()
            .getDeviceList(mActivity,
                object : IApiSubscriberCallBack<BaseApiResultData<MutableList<DeviceInfo>>?> {
                    override fun onError(error: ErrorResponse?) {
                        if (error == null || !StringUtils.isNoEmpty(error.message)) {
                            mView!!.getDeviceListFailure("")
                            LogUtils.d("onError error is Null")
                            return
                        }
                        ToastUtil.showShortToast(error.message)
                        val message = error.message
                        if (message != null) {
                            mView!!.getDeviceListFailure(message)
                        }
                        LogUtils.d("onError：" + error.message)
                    }

                    override fun onNext(t: BaseApiResultData<MutableList<DeviceInfo>>?) {
                        if (t?.data != null) {
                            // data is passed without !! because getDeviceListSuccessful takes a
                            // nullable list. An empty list is forwarded as it is, so the view sees
                            // an empty list and a null list as two separate cases.
                            mView!!.getDeviceListSuccessful(t.data)
                        } else {
                            mView!!.getDeviceListSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    // Nothing runs on completion, so the indicator stays as it was.
                    override fun onCompleted() {}
                })
    }

    /**
     * Asks ActivityApi for the token of one device. The indicator is not touched.
     */
    override fun getDeviceToken(deviceId: String) {
        if (mView == null) {
            return
        }
        ActivityApi.getInstance()
            .getDeviceToken(mActivity, deviceId,
                object : IApiSubscriberCallBack<BaseApiResultData<DeviceTokenInfo?>?> {
                    override fun onError(error: ErrorResponse?) {
                        if (error == null || !StringUtils.isNoEmpty(error.message)) {
                            mView!!.getDeviceTokenFailure("")
                            LogUtils.d("onError error is Null")
                            return
                        }
                        ToastUtil.showShortToast(error.message)
                        val message = error.message
                        if (message != null) {
                            mView!!.getDeviceTokenFailure(message)
                        }
                        LogUtils.d("onError：" + error.message)
                    }

                    // The token reaches only the view. The upload methods below take productKey,
                    // deviceName and deviceToken as arguments, so the caller has to keep whatever
                    // it needs from this result and pass it in.
                    override fun onNext(t: BaseApiResultData<DeviceTokenInfo?>?) {
                        if (t?.data != null) {
                            mView!!.getDeviceTokenSuccessful(t.data!!)
                        } else {
                            mView!!.getDeviceTokenSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {}
                })
    }

    /**
     * The request carries no id; LoginApi receives only the Activity. Failures get the same toast
     * and empty-string handling as the calls above.
     */
    override fun getHealthPlan() {
        if (mView == null) {
            return
        }
        LoginApi.getInstance()
            .getHealthPlan(mActivity,
                object : IApiSubscriberCallBack<BaseApiResultData<HealthPlanInfo?>?> {
                    override fun onError(error: ErrorResponse?) {
                        if (error == null || !StringUtils.isNoEmpty(error.message)) {
                            mView!!.getHealthPlanFailure("")
                            LogUtils.d("onError error is Null")
                            return
                        }
                        ToastUtil.showShortToast(error.message)
                        val message = error.message
                        if (message != null) {
                            mView!!.getHealthPlanFailure(message)
                        }
                        LogUtils.d("onError：" + error.message)
                    }

                    override fun onNext(t: BaseApiResultData<HealthPlanInfo?>?) {
                        if (t?.data != null) {
                            mView!!.getHealthPlanSuccessful(t.data!!)
                        } else {
                            mView!!.getHealthPlanSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    override fun onCompleted() {}
                })
    }

    /**
     * The four strings go to ActivityHealthApi unchanged and in the order they are declared; keys
     * is forwarded as a single string with no splitting here.
     */
    override fun getUploadRecord(
        productKey: String,
        deviceName: String,
        deviceToken: String,
        keys: String
    ) {
        if (mView == null) {
            return
        }
        ActivityHealthApi.getInstance().getUploadRecord(
            mActivity, productKey, deviceName, deviceToken, keys,
            object : IApiSubscriberCallBack<UploadRecord?> {
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.getUploadRecordFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.getUploadRecordFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                // A null record is still reported through getUploadRecordSuccessful with null. The
                // log text names BaseApiResultData even though no envelope is involved here.
                override fun onNext(t: UploadRecord?) {
                    if (t != null) {
                        mView!!.getUploadRecordSuccessful(t)
                    } else {
                        mView!!.getUploadRecordSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                override fun onCompleted() {}
            })
    }

    /**
     * The five upload methods below all pass the productKey, deviceName and deviceToken triple
     * before a typed request. They differ only in the request class, the ActivityHealthApi method
     * and the pair of view callbacks. None of them touches the loading indicator.
     */
    override fun uploadDayStepHealth(
        productKey: String,
        deviceName: String,
        deviceToken: String,
        request: UpdateDayStepDistanceRequest
    ) {
        if (mView == null) {
            return
        }
        // The request object is handed over as it is, with no checks or changes made in this
        // class.
        ActivityHealthApi.getInstance().uploadDayStepHealth(
            mActivity, productKey, deviceName, deviceToken, request,
            object : IApiSubscriberCallBack<BaseApiResultData<UploadRecord?>?> {
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.uploadDayStepHealthFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.uploadDayStepHealthFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                // Uploads answer with an UploadRecord inside the usual envelope. A null envelope
                // or a null record is reported as success with null.
                override fun onNext(t: BaseApiResultData<UploadRecord?>?) {
                    if (t?.data != null) {
                        mView!!.uploadDayStepHealthSuccessful(t.data!!)
                    } else {
                        mView!!.uploadDayStepHealthSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Same flow as uploadDayStepHealth, carrying an UpdateStepDetailRequest and reporting through
     * the uploadStepDetail callbacks.
     */
    override fun uploadStepDetail(
        productKey: String,
        deviceName: String,
        deviceToken: String,
        request: UpdateStepDetailRequest
    ) {
        if (mView == null) {
            return
        }
        ActivityHealthApi.getInstance().uploadStepDetail(
            mActivity, productKey, deviceName, deviceToken, request,
            object : IApiSubscriberCallBack<BaseApiResultData<UploadRecord?>?> {
                // Failures follow the shared rule: an empty string with no toast when there is no
                // usable message, otherwise a toast followed by the message.
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.uploadStepDetailFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.uploadStepDetailFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                override fun onNext(t: BaseApiResultData<UploadRecord?>?) {
                    if (t?.data != null) {
                        mView!!.uploadStepDetailSuccessful(t.data!!)
                    } else {
                        mView!!.uploadStepDetailSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Same flow as the other uploads, carrying an UpdateHeartDetailRequest; results go only to the
     * uploadHeartDetail callbacks.
     */
    override fun uploadHeartDetail(
        productKey: String,
        deviceName: String,
        deviceToken: String,
        request: UpdateHeartDetailRequest
    ) {
        if (mView == null) {
            return
        }
        ActivityHealthApi.getInstance().uploadHeartDetail(
            mActivity, productKey, deviceName, deviceToken, request,
            object : IApiSubscriberCallBack<BaseApiResultData<UploadRecord?>?> {
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.uploadHeartDetailFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.uploadHeartDetailFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                // As in the other uploads, success with null means the call finished without error
                // but returned no record.
                override fun onNext(t: BaseApiResultData<UploadRecord?>?) {
                    if (t?.data != null) {
                        mView!!.uploadHeartDetailSuccessful(t.data!!)
                    } else {
                        mView!!.uploadHeartDetailSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Same flow, carrying an UpdateSleepDetailRequest and reporting through the uploadSleepData
     * callbacks.
     */
    override fun uploadSleepData(
        productKey: String,
        deviceName: String,
        deviceToken: String,
        request: UpdateSleepDetailRequest
    ) {
        if (mView == null) {
            return
        }
        ActivityHealthApi.getInstance().uploadSleepData(
            mActivity, productKey, deviceName, deviceToken, request,
            object : IApiSubscriberCallBack<BaseApiResultData<UploadRecord?>?> {
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.uploadSleepDataFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.uploadSleepDataFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                override fun onNext(t: BaseApiResultData<UploadRecord?>?) {
                    if (t?.data != null) {
                        mView!!.uploadSleepDataSuccessful(t.data!!)
                    } else {
                        mView!!.uploadSleepDataSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Same flow, carrying an UpdateSportDataRequest and reporting through the uploadSportData
     * callbacks.
     */
    override fun uploadSportData(
        productKey: String,
        deviceName: String,
        deviceToken: String,
        request: UpdateSportDataRequest
    ) {
        if (mView == null) {
            return
        }
        ActivityHealthApi.getInstance().uploadSportData(
            mActivity, productKey, deviceName, deviceToken, request,
            object : IApiSubscriberCallBack<BaseApiResultData<UploadRecord?>?> {
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.uploadSportDataFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    // The toast comes first, so a failed sport upload is visible to the user even
                    // if the view ignores uploadSportDataFailure.
                    ToastUtil.showShortToast(error.message)
                    val message = error.message
                    if (message != null) {
                        mView!!.uploadSportDataFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                override fun onNext(t: BaseApiResultData<UploadRecord?>?) {
                    if (t?.data != null) {
                        mView!!.uploadSportDataSuccessful(t.data!!)
                    } else {
                        mView!!.uploadSportDataSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                override fun onCompleted() {}
            })
    }

    /**
     * getDashBoard and getDashBoardData are both keyed by deviceId but return different types,
     * DashBoardData and DashBoardDataInfo. Only getDashBoardData clears the loading indicator.
     */
    override fun getDashBoard(deviceId: String) {
        if (mView == null) {
            return
        }
        ActivityApi.getInstance()
            .getDashBoard(mActivity, deviceId,
                object : IApiSubscriberCallBack<BaseApiResultData<DashBoardData?>?> {
                    override fun onError(error: ErrorResponse?) {
                        if (error == null || !StringUtils.isNoEmpty(error.message)) {
                            mView!!.getDashBoardFailure("")
                            LogUtils.d("onError error is Null")
                            return
                        }
                        ToastUtil.showShortToast(error.message)
                        val message = error.message
                        if (message != null) {
                            mView!!.getDashBoardFailure(message)
                        }
                        LogUtils.d("onError：" + error.message)
                    }

                    override fun onNext(t: BaseApiResultData<DashBoardData?>?) {
                        if (t?.data != null) {
                            mView!!.getDashBoardSuccessful(t.data!!)
                        } else {
                            mView!!.getDashBoardSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    // Nothing runs on completion, so the indicator is left as it was.
                    override fun onCompleted() {}
                })
    }

    /**
     * This method does not turn the indicator on, but its onCompleted turns it off. Run after
     * getDeviceList, for example, it clears the indicator that getDeviceList left on.
     */
    override fun getDashBoardData(deviceId: String) {
        if (mView == null) {
            return
        }
        ActivityApi.getInstance()
            .getDashBoardData(mActivity, deviceId,
                object : IApiSubscriberCallBack<BaseApiResultData<DashBoardDataInfo?>?> {
                    override fun onError(error: ErrorResponse?) {
                        if (error == null || !StringUtils.isNoEmpty(error.message)) {
                            mView!!.getDashBoardDataFailure("")
                            LogUtils.d("onError error is Null")
                            return
                        }
                        ToastUtil.showShortToast(error.message)
                        val message = error.message
                        if (message != null) {
                            mView!!.getDashBoardDataFailure(message)
                        }
                        LogUtils.d("onError：" + error.message)
                    }

                    override fun onNext(t: BaseApiResultData<DashBoardDataInfo?>?) {
                        if (t?.data != null) {
                            mView!!.getDashBoardDataSuccessful(t.data!!)
                        } else {
                            mView!!.getDashBoardDataSuccessful(null)
                            LogUtils.d("BaseApiResultData is Null")
                        }
                    }

                    // Runs only on completion, not from onError, so a failed dashboard request
                    // does not reach this hide.
                    override fun onCompleted() {
                        mView!!.showLoading(false, 0)
                    }
                })
    }

    /**
     * Sends the weather request with no loading indicator.
     */
    override fun getWeather(request: GetWeatherRequest) {
        if (mView == null) {
            return
        }
        ActivityApi.getInstance().getWeather(mActivity, request,
            object : IApiSubscriberCallBack<BaseApiResultData<WeatherData?>?> {
                // Unlike the other methods, errors here never show a toast. The message, or an
                // empty string, reaches only getWeatherFailure, so a failed weather lookup is
                // silent unless the view shows it.
                override fun onError(error: ErrorResponse?) {
                    if (error == null || !StringUtils.isNoEmpty(error.message)) {
                        mView!!.getWeatherFailure("")
                        LogUtils.d("onError error is Null")
                        return
                    }
                    val message = error.message
                    if (message != null) {
                        mView!!.getWeatherFailure(message)
                    }
                    LogUtils.d("onError：" + error.message)
                }

                // A null envelope or null data is reported as getWeatherSuccessful(null), so the
                // view has to handle a response that arrives with no weather data.
                override fun onNext(t: BaseApiResultData<WeatherData?>?) {
                    if (t?.data != null) {
                        mView!!.getWeatherSuccessful(t.data!!)
                    } else {
                        mView!!.getWeatherSuccessful(null)
                        LogUtils.d("BaseApiResultData is Null")
                    }
                }

                // Nothing runs on completion, because this request never showed the indicator.
                override fun onCompleted() {}
            })
    }
}

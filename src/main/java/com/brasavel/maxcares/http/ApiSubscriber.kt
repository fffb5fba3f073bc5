/*
 * Adapts RxJava events from API calls into IApiSubscriberCallBack calls. onNext casts each item to
 * BaseApiResultData and branches on code. Zero is passed on as a success. Codes 1001, 1002, 1003,
 * 1005 and 1006 clear the stored token and restart at LoginActivity. Every other code becomes an
 * ErrorResponse. onError turns any throwable into an ErrorResponse with code -3 and then calls
 * onComplete itself, so onCompleted reaches the callback after a failure as well. onSubscribe must
 * come before onComplete, because the stored Disposable is dereferenced with !!.
 */
package com.brasavel.maxcares.http

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ParseException
import android.text.TextUtils
import com.apkfuns.logutils.LogUtils
import com.google.gson.JsonParseException
import com.brasavel.maxcares.R
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.login.ui.LoginActivity
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.ContextHolder
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

class ApiSubscriber<T> : Observer<T> {
    /**
     * Set to null in onComplete. The login redirect in onNext dereferences it with !!, so it needs
     * a live context when that branch runs.
     */
    private var mActivity: Context? = null
    private var iApiSubscriberCallBack: IApiSubscriberCallBack<T>
    private var disposable: Disposable? = null
    private var databaseKeyName: String? = null

    constructor(
        activity: Context?,
        iApiSubscriberCallBack: IApiSubscriberCallBack<T>
    ) {
        this.mActivity = activity
        this.iApiSubscriberCallBack = iApiSubscriberCallBack
    }

    constructor(
        activity: Activity?,
        iApiSubscriberCallBack: IApiSubscriberCallBack<T>
    ) {
        this.mActivity = activity
        this.iApiSubscriberCallBack = iApiSubscriberCallBack
        this.databaseKeyName = databaseKeyName
    }

    /**
     * The Disposable is kept so that onComplete can dispose it once the stream ends.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onComplete() {
        iApiSubscriberCallBack.onCompleted()
        // Under the RxJava Observer contract, onSubscribe runs before any other event, so
        // disposable is set by the time this runs.
        if (!disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        if (mActivity != null) {
            mActivity = null
        }
    }

    override fun onError(e: Throwable) {
        LogUtils.d("Subscriber onError" + e.cause)
        val errorResponse = ErrorResponse()
        // Every throwable gets code -3, whatever its type, so callers cannot tell transport
        // failures apart by code.
        errorResponse.code = -3

        // Each matched type gets the same network_failure text. Any other throwable reaches the
        // callback without a message being set here.
        if (e is HttpException) {
            errorResponse.message =
                ContextHolder.getContext().resources.getString(R.string.network_failure)
        } else if (e is JsonParseException || e is JSONException || e is ParseException) {
            errorResponse.message =
                ContextHolder.getContext().resources.getString(R.string.network_failure)
        } else if (e is ConnectException) {
            errorResponse.message =
                ContextHolder.getContext().resources.getString(R.string.network_failure)
        } else if (e is SSLHandshakeException) {
            errorResponse.message =
                ContextHolder.getContext().resources.getString(R.string.network_failure)
        }
        iApiSubscriberCallBack.onError(errorResponse)

        // RxJava never calls onComplete after onError. Calling it by hand makes the callback's
        // onCompleted run and releases the subscription and context on failures too.
        onComplete()
    }

    override fun onNext(t: T) {
        // If T is not a BaseApiResultData, this cast throws ClassCastException.
        val baseApiResultData = t as BaseApiResultData<*>
        if (baseApiResultData.code == 0) {
            iApiSubscriberCallBack.onNext(t)
        } else {
            when (baseApiResultData.code) {
                // authentication / token failures: log out and go back to login
                1001, 1002, 1003, 1005, 1006 -> {
                    // In this branch the callback gets neither onNext nor onError. The session is
                    // cleared, all activities are closed and the login screen is started from the
                    // stored context.
                    SharedPreferencesUtils.clear("access_token")
                    BaseApplication.getInstance()!!.closeAllActivitys()
                    mActivity!!.startActivity(Intent(mActivity, LoginActivity::class.java))
                    ToastUtil.showShortToast(R.string.login_expired)
                }
                else -> {
                    val errorResponse = ErrorResponse()
                    errorResponse.code = baseApiResultData.code
                    // For example, code 2001 with an empty msg reports the network_failure text,
                    // while a non-empty msg is passed through unchanged.
                    if (!TextUtils.isEmpty(baseApiResultData.msg)) {
                        errorResponse.message = baseApiResultData.msg
                    } else {
                        errorResponse.message = ContextHolder.getContext().resources.getString(
                            R.string.network_failure
                        )
                    }
                    iApiSubscriberCallBack.onError(errorResponse)
                }
            }
        }
    }
}

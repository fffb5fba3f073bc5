/*
 * Builds a Retrofit service on a client derived from OkHttpUtil.client that adds content-type,
 * language and time-zone headers to every request, then passes it to the subclass through
 * initService.
 */
package com.brasavel.maxcares.http

import android.content.Context
import com.brasavel.maxcares.http.constans.HeaderConstants
import com.valrono.commonlib.constant.Constants
import com.valrono.commonlib.util.ContextHolder
import com.valrono.commonlib.util.SharedPreferencesUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.TimeZone

/**
 * Base of the account, activity, device and setting clients: builds the Retrofit service for
 * [serviceClass] on [baseUrl] and hands it to initService. Each call carries the user's token.
 */
abstract class RestClient(serviceClass: Class<*>, baseUrl: String) {

    init {
        // The token is read from SharedPreferences on each request rather than once, so a token
        // saved after this client was built is used by the next call.
        val client = OkHttpUtil.client.newBuilder().addInterceptor { chain ->
            val token = SharedPreferencesUtils.getParam(ContextHolder.getContext(), "access_token", "") as String
            // header() replaces any value the call already set for these names.
            val request = chain.request().newBuilder()
                .header("Content-Type", HeaderConstants.CONTENTTYPE)
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .header("Time-Zone", TimeZone.getDefault().id)
            // With no stored token, the Authorization header is left off rather than sent empty.
            if (token.isNotEmpty()) request.header("Authorization", Constants.Bearer + " " + token)
            chain.proceed(request.build())
        }.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(OkHttpUtil.serverUrl(baseUrl))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // initService is called during this base constructor, before the subclass's property
        // initializers run; any such initializer would replace the service stored here.
        initService(retrofit.create(serviceClass))
    }

    abstract fun initService(service: Any?)

    companion object {
        /** Runs the call on the IO scheduler and answers on the main thread through ApiSubscriber. */
        @JvmStatic
        fun <T> baseObservableSetting(activity: Context?, observable: Observable<T>, callback: IApiSubscriberCallBack<T>) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiSubscriber(activity, callback))
        }
    }
}

/*
 * Builds a Retrofit service on the shared OkHttp client with Gson and RxJava 2 support, without
 * the token and header interceptor that RestClient adds, and hands it to the subclass through
 * initService.
 */
package com.brasavel.maxcares.http

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the device gateway client: the device's product key, name and token travel in the path,
 * and answers carry ERR_CODE/ERR_MSG (read by HealthApiSubscriber).
 */
abstract class HealthRestClient(serviceClass: Class<*>, baseUrl: String) {

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(OkHttpUtil.serverUrl(baseUrl))
            .client(OkHttpUtil.client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // initService runs while this base constructor is still executing, before the subclass's
        // own property initializers; a property initializer there would run afterwards and
        // overwrite what initService stored.
        initService(retrofit.create(serviceClass))
    }

    abstract fun initService(service: Any?)

    companion object {
        @JvmStatic
        fun <T> baseObservableSetting(activity: Context?, observable: Observable<T>, callback: IApiSubscriberCallBack<T>) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HealthApiSubscriber(activity, callback))
        }
    }
}

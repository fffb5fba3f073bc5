/*
 * The client is built on first access and reused. serverUrl only chooses a base URL.
 * uploadFileAsync builds the multipart body, enqueues it, and maps the response onto the
 * callback's onNext or onError, followed by onCompleted.
 */
package com.brasavel.maxcares.http

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.base.BaseApiResultData
import com.brasavel.maxcares.http.constans.HeaderConstants
import com.valrono.commonlib.constant.Constants
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's OkHttp client, shared by the Retrofit clients, and the form upload of a file to a signed
 * URL (S3-style POST: the signature fields, then the file).
 */
class OkHttpUtil {

    companion object {
        @JvmStatic
        val client: OkHttpClient by lazy {
            val builder = OkHttpClient.Builder()
                .connectTimeout(Constants.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(Constants.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(Constants.connectTimeout, TimeUnit.SECONDS)
            if (HeaderConstants.isDebug) {
                // Added only when HeaderConstants.isDebug is set, and ahead of RestClient's
                // interceptor, so it logs the method and URL before the token and headers are
                // attached.
                builder.addInterceptor { chain ->
                    val request = chain.request()
                    LogUtils.d("OkHttp " + request.method + " " + request.url)
                    chain.proceed(request)
                }
            }
            builder.build()
        }

        /** The stand-in server's address when the setting is made, else [url] as the code gives it. */
        @JvmStatic
        fun serverUrl(url: String): String {
            val server = System.getProperty("maxcares.server")
            return if (server.isNullOrEmpty()) url else server.trimEnd('/') + "/"
        }
    }

    /**
     * Calls back on OkHttp's thread. On success the result's msg is the uploaded file's URL.
     */
    fun uploadFileAsync(url: String, map: Map<String, String>, filePath: String, callback: IApiSubscriberCallBack<BaseApiResultData<String>>) {
        val file = File(filePath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The map's fields are added in its iteration order, before the file part.
        map.forEach { (k, v) -> body.addFormDataPart(k, v) }
        body.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        val request = Request.Builder().url(url).post(body.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val error = ErrorResponse()
                // -3 marks a request that failed without an HTTP answer; an HTTP status is used
                // otherwise.
                error.code = -3
                error.message = e.message
                callback.onError(error)
                callback.onCompleted()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) {
                        val location = it.header("Location") ?: (url.trimEnd('/') + "/" + map["key"])
                        val result = BaseApiResultData<String>()
                        result.msg = location
                        callback.onNext(result)
                    } else {
                        val error = ErrorResponse()
                        error.code = it.code
                        error.message = it.message
                        callback.onError(error)
                    }
                }
                // Runs after response.use has closed the body, on both the success and the error
                // path.
                callback.onCompleted()
            }
        })
    }
}

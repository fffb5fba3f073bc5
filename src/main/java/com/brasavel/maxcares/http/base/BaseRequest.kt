/*
 * Base for JSON request models: toString serializes the subclass instance through GsonUtil, and
 * getRequestBody wraps that JSON in an OkHttp body typed application/json with UTF-8.
 */
package com.brasavel.maxcares.http.base

import com.valrono.commonlib.util.GsonUtil
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

abstract class BaseRequest {
    val mediaType:MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }

    /**
     * Given a different JVM name so the property's generated getter does not clash with
     * getRequestBody().
     */
    @get:JvmName("requestBodyValue")
    val requestBody get() = getRequestBody()

    fun getRequestBody(): RequestBody{
        return toString().toRequestBody(mediaType)
    }
}

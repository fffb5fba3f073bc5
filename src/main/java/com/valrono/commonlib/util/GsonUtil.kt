/*
 * One shared Gson. toClass gives null for null or empty text and lets malformed JSON throw.
 */
package com.valrono.commonlib.util

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun <T> toClass(json: String?, clazz: Class<T>): T? = if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz)
}

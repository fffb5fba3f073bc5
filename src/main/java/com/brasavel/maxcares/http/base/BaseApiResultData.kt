/*
 * Callers check code, or ERR_CODE for a gateway reply, before reading data, which is null when the
 * reply carries no result.
 */
package com.brasavel.maxcares.http.base

/**
 * The server's envelope: code 0 is success, msg the message (or an uploaded file's URL), data the
 * result. The device gateway answers with ERR_CODE and ERR_MSG instead.
 */
open class BaseApiResultData<out T> : BaseResponse() {
    var code: Int = 0
    var msg: String = ""
    val data: T? = null
    var ERR_CODE: Int = 0
    var ERR_MSG: String? = null
}

/*
 * Error handed to onError; the file upload fills code with the HTTP status, or -3 when the request
 * fails.
 */
package com.brasavel.maxcares.http

import com.brasavel.maxcares.http.base.BaseResponse

class ErrorResponse : BaseResponse() {
    var code: Int = 0
    var message: String? = null
}

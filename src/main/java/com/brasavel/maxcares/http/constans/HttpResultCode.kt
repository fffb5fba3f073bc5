/*
 * Named result codes: 0 for success, 10001 for failure.
 */
package com.brasavel.maxcares.http.constans

object HttpResultCode {

    const val SUCCESS_CODE = 0

    const val FAILURE_CODE = 10001
}

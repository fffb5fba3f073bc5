/*
 * Shared constants for HTTP requests: content type, client id and secret, locale, signature method
 * name, time zone and a debug flag.
 */
package com.brasavel.maxcares.http.constans

object HeaderConstants {

    const val AUTHORIZATION = ""

    const val ACCESS_TOKEN = ""

    const val CONTENTTYPE = "application/json"

    const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"

    const val CLIENT_ID = "YOUR_CLIENT_ID"

    const val LOCALE = "zh-CN"

    const val SIGN_METHOD = "HMAC-SHA256"

    const val TIME_ZONE = "Asia/Shanghai"

    const val isDebug = true
}

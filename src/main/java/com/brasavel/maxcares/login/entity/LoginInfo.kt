/*
 * Login response holding access and refresh tokens plus expiry, all defaulting to empty.
 */
package com.brasavel.maxcares.login.entity

import com.brasavel.maxcares.http.base.BaseResponse

class LoginInfo : BaseResponse() {
    var accessToken: String = ""

    var refreshToken: String = ""

    var expiresIn: String = ""
}

/*
 * Holds the account, password and account type sent to log in.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class LoginRequest : BaseRequest() {

    var account: String = ""
    var password: String = ""
    var accountType: String = "1"

}

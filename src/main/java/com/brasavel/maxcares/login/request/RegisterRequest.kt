/*
 * Request body with account, password, code and an accountType that defaults to "1".
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class RegisterRequest : BaseRequest() {

    var account: String = ""
    var password: String = ""
    var code: String = ""
    var accountType: String = "1"

}

/*
 * Carries account, newPassword and code, and unlike its sibling requests its accountType starts
 * empty.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class ResetPasswordRequest : BaseRequest() {

    var account: String = ""
    var newPassword: String = ""
    var code: String = ""
    var accountType: String = ""

}

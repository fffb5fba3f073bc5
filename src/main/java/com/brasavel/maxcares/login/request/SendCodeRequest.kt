/*
 * Request fields in which type and accountType are Int rather than String.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class SendCodeRequest : BaseRequest() {

    var type: Int = 0
    var account: String = ""
    var accountType: Int = 1
}

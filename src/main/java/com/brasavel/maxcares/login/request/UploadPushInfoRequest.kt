/*
 * Push registration data. LoginActivity.uploadPushInfo sets every field after a login, taking
 * timeZone from the device default and accessToken from the login result.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class UploadPushInfoRequest : BaseRequest() {

    var pushType: Int = 0
    var clientId: String = ""
    var clientVersion: String = ""
    var clientRegId: String = ""
    var pushRegId: String = ""
    var timeZone: String = ""
    var locale: String = ""
    var accessToken: String = ""

}

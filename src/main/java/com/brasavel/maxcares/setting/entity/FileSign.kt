/*
 * Extends BaseResponse with signing fields such as endpoint, policy, credential, algorithm and
 * signature; strings default empty, port zero, secure false.
 */
package com.brasavel.maxcares.setting.entity

import com.brasavel.maxcares.http.base.BaseResponse

class FileSign : BaseResponse() {
    var endPoint: String = ""
    var uri: String = ""
    var policy: String = ""
    var secure: Boolean = false
    var credential: String = ""
    var algorithm: String = ""
    var date: String = ""
    var signature: String = ""
    var acl: String = ""
    var folder: String = ""
    var port = 0
}

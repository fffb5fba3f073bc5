/*
 * Extends BaseRequest with one nickname string, empty until the caller assigns it.
 */
package com.brasavel.maxcares.device.request

import com.brasavel.maxcares.http.base.BaseRequest

/**
 *@name ModifyDevNickNameRequest
 */
class ModifyDevNickNameRequest : BaseRequest() {

    var nickname: String = ""
}

/*
 * Holds the fields of a feedback submission on top of BaseRequest. Every field starts as an empty
 * string until the caller sets it.
 */
package com.brasavel.maxcares.setting.request

import com.brasavel.maxcares.http.base.BaseRequest

class FeedbackRequest : BaseRequest() {
    var deviceId: String = ""
    var clientVersion: String = ""
    var feedbackTypeId: String = ""
    var content: String = ""
    var phoneSystem: String = ""
    var phoneVersion: String = ""
    var phoneType: String = ""
    var url: String = ""
}

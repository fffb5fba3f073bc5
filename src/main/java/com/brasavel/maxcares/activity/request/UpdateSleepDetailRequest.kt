/*
 * Sends sleep details under the "uploadHealthData" method name, and params must be assigned first.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

class UpdateSleepDetailRequest : BaseRequest() {
    var method = "uploadHealthData"
    lateinit var params: SleepDetail
}

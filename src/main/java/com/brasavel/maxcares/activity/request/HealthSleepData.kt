/*
 * Groups one date's sleep segments as a response body.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

class HealthSleepData: BaseResponse() {
    var date = ""
    var details: MutableList<HealthSleepDataDetail> = ArrayList()
}

/*
 * Groups one date's sport sessions as a response body.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

class HealthSportData: BaseResponse() {
    var date = ""
    var details: MutableList<HealthSportDataDetail> = ArrayList()
}

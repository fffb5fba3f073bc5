/*
 * Groups one date's list of heart rate readings as a response body.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

class HealthHeartDetail : BaseResponse() {
    var details: MutableList<HealthHeartDetailDetail> = ArrayList()
    var date = ""

}

package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

/**
 * Groups one date's step and distance entries as a response body.
 */
class HealthStepDistanceDetail: BaseResponse() {
    var date = ""
    /**
     * Because this is a val, the list reference is fixed, but its contents can still change.
     */
    val details: MutableList<HealthStepDistanceDetailDetail> = ArrayList()

}

/*
 * Pairs averaged sleep durations and a valid count with a mutable list of SleepDetail records.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

class SleepDetailData : BaseResponse() {
    var avgDeepTime = 0
    var avgLightTime = 0
    var avgWakeupTime = 0
    var avgRemTime = 0
    var avgTotalTime = 0
    var validCount = 0
    var details = mutableListOf<SleepDetail>()
}

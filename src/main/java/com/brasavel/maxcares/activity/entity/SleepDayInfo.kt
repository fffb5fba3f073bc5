/*
 * Groups one date string with a SleepData, a SleepPrecisionData and a precision flag.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.evmero.protocol.model.datas.SleepData
import com.evmero.protocol.model.datas.SleepPrecisionData

class SleepDayInfo : BaseResponse() {
    var date = ""
    /**
     * Both data objects are created up front, so neither is null.
     */
    var isSleepPrecision = false
    var sleepPrecisionData = SleepPrecisionData()
    var sleepData = SleepData()
}

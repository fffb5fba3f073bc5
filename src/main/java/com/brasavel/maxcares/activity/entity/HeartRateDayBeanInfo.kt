/*
 * Pairs a date with that day's list of half-hour heart rate records.
 */
package com.brasavel.maxcares.activity.entity

import com.evmero.protocol.model.datas.HalfHourRateData

class HeartRateDayBeanInfo {
    var date:String = ""
    var heartRateList:MutableList<HalfHourRateData> = mutableListOf()
}

/*
 * Groups one date's half-hour sport and heart-rate lists with a list of OriginData3 records.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.evmero.protocol.model.datas.HalfHourRateData
import com.evmero.protocol.model.datas.HalfHourSportData
import com.evmero.protocol.model.datas.OriginData3

class SportDayInfo : BaseResponse() {
    var date = ""
    /**
     * Typed as read-only List, so callers replace these lists rather than add items.
     */
    var sportList: List<HalfHourSportData> = mutableListOf()
    var heartRateList: List<HalfHourRateData> = mutableListOf()

    var fiveOriginDataList: List<OriginData3> = mutableListOf()
}

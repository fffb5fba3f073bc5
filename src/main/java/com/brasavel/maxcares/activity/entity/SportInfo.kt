/*
 * Describes one sport session: id, date, start time as text and as a Long, duration, type codes,
 * distance and raw item data.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.evmero.protocol.model.datas.SportModelOriginItemData

class SportInfo : BaseResponse() {
    var id = ""
    var date = ""
    var startTime = ""
    var startTimeLong = 0L
    var sportTime = 0
    var sportType = 0
    var distance = 0.0
    var type = 2
    var sportModelItemData: List<SportModelOriginItemData> = mutableListOf()
}

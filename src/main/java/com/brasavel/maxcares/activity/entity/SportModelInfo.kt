/*
 * Response type that pairs a sport session's origin head data and item list with a date string.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.evmero.protocol.model.datas.SportModelOriginHeadData
import com.evmero.protocol.model.datas.SportModelOriginItemData

class SportModelInfo : BaseResponse() {
    /**
     * This is nullable and starts as null, so readers must handle a missing head record.
     */
    var sportModelHeadData: SportModelOriginHeadData? = null
    var date: String = ""
    var sportModelItemData: List<SportModelOriginItemData> = arrayListOf()
}

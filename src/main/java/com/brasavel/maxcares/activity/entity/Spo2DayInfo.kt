/*
 * Holds a date and a fixed, mutable list of raw Spo2hOriginData entries.
 */
package com.brasavel.maxcares.activity.entity

import com.evmero.protocol.model.datas.Spo2hOriginData

class Spo2DayInfo {
    val spo2OriginData = mutableListOf<Spo2hOriginData>()
    var date: String = ""
}

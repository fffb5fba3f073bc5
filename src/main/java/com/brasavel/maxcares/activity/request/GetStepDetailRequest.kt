/*
 * Builds the query parameters for step detail over a start and end date range, plus a numeric
 * type.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

import java.util.LinkedHashMap

class GetStepDetailRequest : BaseRequest() {
    var startDate = ""
    var endDate = ""
    var type = 0

    fun getMap() = map
    @get:JvmName("mapValue")
    val map: Map<String, String>
        get() {
            // Each read builds a new map in a fixed key order, and empty dates are still sent as
            // empty values.
            val map = LinkedHashMap<String, String>()
            map["startDate"] = startDate
            map["endDate"] = endDate
            map["type"] = type.toString()

            return map
        }


}

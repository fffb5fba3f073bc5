/*
 * Builds paged query parameters for the sport model list, with an optional sport type filter.
 */
package com.brasavel.maxcares.activity.request

import com.valrono.commonlib.util.StringUtils

import java.util.LinkedHashMap

class GetSportModelListRequest {

    var size = 0
    var current = 0

    var sportType = ""
    fun getMap() = map
    @get:JvmName("mapValue")
    val map: Map<String, String>
        get(){
            // The LinkedHashMap keeps insertion order; for example, size=10, current=2 and
            // sportType "run" give size, current, sportType in that order.
            val map = LinkedHashMap<String, String>()
            map.put("size", size.toString())
            map.put("current", current.toString())
            // the sport type filter is only sent when one is set
            if (StringUtils.isNoEmpty(sportType)) {
                map.put("sportType", sportType)
            }
            return map
        }

}

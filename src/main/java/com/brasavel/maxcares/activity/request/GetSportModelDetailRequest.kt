/*
 * Request for one sport model, sent as a single "sportId" query entry.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

import java.util.LinkedHashMap

class GetSportModelDetailRequest : BaseRequest() {

    var sportId = ""

    fun getMap() = map
    /**
     * The getMap() function and this renamed getter both exist on the JVM, and the rename keeps
     * their signatures from clashing; each read builds a new map.
     */
    @get:JvmName("mapValue")
    val map: Map<String, String>
        get(){
            val map = LinkedHashMap<String, String>()
            map.put("sportId", sportId)
            return map

        }
}

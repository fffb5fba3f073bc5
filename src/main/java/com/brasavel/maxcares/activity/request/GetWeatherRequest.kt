/*
 * Holds the weather query's three values as strings and turns them into the map that the request
 * sends.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

import java.util.LinkedHashMap

/**
 * Query of GET lbs/weather: the place (latitude, longitude) and the language of the answer.
 */
class GetWeatherRequest : BaseRequest() {
    var lat = ""
    var lon = ""
    var lang = ""

    /**
     * A LinkedHashMap keeps the keys in the order lat, lon, lang.
     */
    fun getMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["lat"] = lat
        map["lon"] = lon
        map["lang"] = lang
        return map
    }
}

/*
 * Holds one GPS reading in mutable fields (latitude, longitude, time zone, timestamp and
 * altitude), and toString prints all five by name.
 */
package com.evmero.protocol.model.settings

class GpsLatLongSetting(
    var lat: Double,
    var lon: Double,
    var timeZone: Short,
    var Timestamp: Int,
    var altitude: Short

) : Comparable<Any> {
    override fun compareTo(other: Any): Int {

        TODO("Not yet implemented")
    }

    override fun toString(): String {
        return "GpsLatLongSetting(lat=$lat, lon=$lon, timeZone=$timeZone, Timestamp=$Timestamp, altitude=$altitude)"
    }

}

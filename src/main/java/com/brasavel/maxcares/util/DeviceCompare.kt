/*
 * Orders Bluetooth search results by descending rssi, so the strongest signal sorts first.
 */
package com.brasavel.maxcares.util

import com.inuker.bluetooth.library.search.SearchResult
import java.util.Comparator

class DeviceCompare : Comparator<SearchResult> {
    override fun compare(o1: SearchResult, o2: SearchResult): Int {
        return o2.rssi - o1.rssi
    }
}

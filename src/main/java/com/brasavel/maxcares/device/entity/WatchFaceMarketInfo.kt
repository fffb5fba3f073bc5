/*
 * Describes one market watch face: id, preview image URL, file URL and selection flag.
 */
package com.brasavel.maxcares.device.entity

data class WatchFaceMarketInfo(
    var id : Int = 0,
    var imageUrl : String = "",
    var fileUrl : String = "",
    var isCheck : Boolean = false
)

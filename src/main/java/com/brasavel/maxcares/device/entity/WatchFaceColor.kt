/*
 * Pairs an inner stroke color and inner circle color integer with a selection flag.
 */
package com.brasavel.maxcares.device.entity

data class WatchFaceColor(
    var inStrokeColor: Int = 0,
    var inCircleColor: Int = 0,
    var isCheck: Boolean = false
)

/*
 * Mutable holder of two colour ints, an int named res and a checked flag, all defaulting to zero
 * or false.
 */
package com.brasavel.maxcares.device.entity

data class WatchFaceStyle(
    var inStrokeColor: Int = 0,
    var inCircleColor: Int = 0,
    var res: Int = 0,
    var isCheck: Boolean = false
)

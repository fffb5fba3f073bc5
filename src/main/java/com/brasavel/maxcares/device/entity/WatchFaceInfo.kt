/*
 * Holds a watch face name with selection and arrow flags; the arrow starts hidden.
 */
package com.brasavel.maxcares.device.entity

class WatchFaceInfo {
    var watchFaceName: String = ""
    var isCheck : Boolean = false
    var isHideArrow : Boolean = true
}

/*
 * Mutable holder for a single image path string, empty by default.
 */
package com.brasavel.maxcares.setting.entity

data class PhotoInfo (
    var imgPath : String = ""
)

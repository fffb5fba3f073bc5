/*
 * Holds a last upload time as a Long, with an offset string.
 */
package com.brasavel.maxcares.activity.entity

class LastUploadTime {
    var time: Long = 0
    var offset = ""
}

/*
 * Holds one weight entry as strings: its type, value, unit and standard type.
 */
package com.brasavel.maxcares.activity.entity

class DayWeightListInfo {
    var dataType = ""
    var dataVal = ""
    var unit = ""
    var standardType = ""
}

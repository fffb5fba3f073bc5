/*
 * Mutable holder for one weight option with a check flag; every field starts false or empty.
 */
package com.brasavel.maxcares.activity.entity

class WeightButtonData {
    var isCheck = false
    var weight = ""
    var unit = ""
    var dataType = ""
}

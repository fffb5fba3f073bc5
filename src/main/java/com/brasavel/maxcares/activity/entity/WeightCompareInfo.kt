/*
 * Pairs a date string with a check flag, starting as empty and false.
 */
package com.brasavel.maxcares.activity.entity

class WeightCompareInfo {
    var isCheck = false
    var date = ""
}

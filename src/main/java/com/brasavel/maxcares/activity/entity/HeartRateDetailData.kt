/*
 * Holds an average, a valid count and a list of heart rate spans.
 */
package com.brasavel.maxcares.activity.entity

class HeartRateDetailData {
    var average = 0

    var details: MutableList<HeartRateDetail> = mutableListOf()

    var validCount = 0
}

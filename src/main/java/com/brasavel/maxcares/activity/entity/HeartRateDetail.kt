/*
 * Holds one heart rate span: start and end time, min, max and amount.
 */
package com.brasavel.maxcares.activity.entity

class HeartRateDetail {
    var amount = 0

    var endTime = ""

    var max = 0

    var min = 0

    var startTime = ""
}

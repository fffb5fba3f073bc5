/*
 * Holds one point of a day sport chart: a time label and amount.
 */
package com.brasavel.maxcares.activity.entity

//天运动时长图表实体类
class DaySportData(time:String,var  sportNum:Float) {

    var time = "10:30"

    init {
        // The constructor argument always replaces the default "10:30".
        this.time = time
    }
}

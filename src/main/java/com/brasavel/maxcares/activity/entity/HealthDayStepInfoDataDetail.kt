/*
 * Holds one step entry with its calorie, distance and step counts, plus a time and version.
 */
package com.brasavel.maxcares.activity.entity

class HealthDayStepInfoDataDetail {
    var calorie = 0
    var distance = 0
    var step = 0
    var time = ""
    var version = ""
}

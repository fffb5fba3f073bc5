/*
 * Heart rate as an Int; updateTime may be omitted when constructing it.
 */
package com.brasavel.maxcares.activity.entity

data class DashBoardHeartRate(var heartRate: Int, var updateTime: String = "")

/*
 * Planned and total sleep as Ints; updateTime may be omitted when constructing.
 */
package com.brasavel.maxcares.activity.entity

data class DashBoardSleep(var planSleepTime: Int, var totalTime: Int, var updateTime: String = "")

/*
 * Sport total time as an Int; updateTime may be left out when constructing.
 */
package com.brasavel.maxcares.activity.entity

data class DashBoardSport(var totalTime: Int, var updateTime: String = "")

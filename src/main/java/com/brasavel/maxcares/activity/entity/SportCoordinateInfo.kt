package com.brasavel.maxcares.activity.entity

/*
* 运动时间与运动步数对比实体
* */
data class SportCoordinateInfo(var x: Int = 0, var y: Int = 0)

/*
 * Mutable x/y float pair, zero unless given; data class equality compares both coordinates.
 */
package com.brasavel.maxcares.activity.entity

data class WeightPoint(var x: Float = 0f, var y: Float = 0f)

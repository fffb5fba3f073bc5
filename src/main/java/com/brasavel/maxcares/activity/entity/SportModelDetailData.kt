/*
 * Groups calorie, distance and step lists of SportModelDetail with heart-rate and sport-data
 * objects.
 */
package com.brasavel.maxcares.activity.entity

/**
 * No defaults; only sportData accepts null.
 */
data class SportModelDetailData(var calorie: MutableList<SportModelDetail>,
                                var distance: MutableList<SportModelDetail>,
                                var heartRate: SportModelDetailHeartRate,
                                var sportData: SportModelDetailSportData?,
                                var step: MutableList<SportModelDetail>) {}

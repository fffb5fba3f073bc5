/*
 * Mutable holder for one card's display fields: text kept as Strings, plus an Int image field, a
 * new flag and a Long date.
 */
package com.brasavel.maxcares.activity.entity

class DashboardCardInfo {
    var isNew=false
    var resImg = 0
    var cardType = ""
    var cardVal = ""
    var status = " "
    var hour = ""
    var mins = ""
    var bodyIndex=""
    var bodyIndexUnit=""
    var dateLong=0L
}

/*
 * Holds one page of sport records along with paging counters such as current, pages, size and
 * total.
 */
package com.brasavel.maxcares.activity.entity

class GetSportModelListData {
    var current = 0
    var hitCount = false
    var maxLimit = 0
    var optimizeCountSql = false
    var pages = 0
    var searchCount = false
    var size = 0
    var total = 0
    var countId = ""
    /**
     * Starts empty, so callers can iterate without null checks.
     */
    var records: MutableList<GetSportModelRecord> = mutableListOf()
}

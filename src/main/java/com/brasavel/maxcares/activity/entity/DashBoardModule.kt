/*
 * Plain holder that the dashboard answer fills; every field stays empty or zero until it is set.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

/**
 * One dashboard card of a device: cardId is the 1-based index into R.array.dashboard_card, status 1
 * shown and 0 hidden.
 */
class DashBoardModule : BaseResponse() {
    var id: String = ""
    var cardId: Int = 0
    var status: Int = 0
}

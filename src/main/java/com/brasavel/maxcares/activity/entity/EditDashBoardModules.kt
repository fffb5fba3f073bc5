/*
 * Plain holder for one card's slot in a dashboard edit; every field starts empty or zero.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

/**
 * A card's place in an edit of the dashboard: sort is 1-based, status 1 shown and 0 hidden.
 */
class EditDashBoardModules : BaseResponse() {
    var id: String = ""
    var sort: Int = 0
    var status: Int = 0
}

/*
 * Response holding two dashboard card lists, onCards and offCards, both starting as empty lists.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

class DashBoardData : BaseResponse() {
    var onCards: List<DashBoardModule> = ArrayList()
    var offCards: List<DashBoardModule> = ArrayList()
}

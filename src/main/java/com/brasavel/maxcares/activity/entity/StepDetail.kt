/*
 * Response entity for one step amount over a start-to-end span given as strings.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

class StepDetail : BaseResponse() {
    var amount: Int = 0
    var startTime: String = ""
    var endTime: String = ""
}

/*
 * Requests sleep detail for a deviceId using GetStepDetailRequest and reports nullable
 * SleepDetailData to getSleepDetailSuccessful or a message to getSleepDetaillFailure.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.valrono.commonlib.base.BaseView

class SleepDayContract {
    interface View :BaseView{

        fun getSleepDetailSuccessful(data: SleepDetailData?)

        fun getSleepDetaillFailure(msg: String)
    }

    interface Presenter{
        fun getSleepDetail(deviceId: String, request: GetStepDetailRequest)
    }
}

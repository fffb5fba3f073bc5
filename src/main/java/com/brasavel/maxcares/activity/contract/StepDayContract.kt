/*
 * Requests step detail for a deviceId with the same signatures as the calorie and distance
 * contracts, reporting nullable StepDistanceDetailInfo or a failure message.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.valrono.commonlib.base.BaseView

class StepDayContract {
    interface View :BaseView{

        fun getStepDetailSuccessful(data: StepDistanceDetailInfo?)

        fun getStepDetailFailure(msg: String)
    }

    interface Presenter{
        fun getStepDetail(deviceId: String, request: GetStepDetailRequest)
    }
}

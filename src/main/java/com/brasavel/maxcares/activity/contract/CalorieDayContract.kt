/*
 * Pairs a presenter that requests a day's step and distance detail for one deviceId with a view
 * that receives StepDistanceDetailInfo or a failure message.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.valrono.commonlib.base.BaseView

class CalorieDayContract {
    interface View :BaseView{

        fun getStepDetailSuccessful(data: StepDistanceDetailInfo?)

        fun getStepDetailFailure(msg: String)
    }

    interface Presenter{
        fun getStepDetail(deviceId: String, request: GetStepDetailRequest)
    }
}

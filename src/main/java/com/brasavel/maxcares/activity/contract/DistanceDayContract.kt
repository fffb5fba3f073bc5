/*
 * Uses the same request and callbacks as the calorie and step day contracts: getStepDetail with a
 * deviceId and GetStepDetailRequest reports nullable StepDistanceDetailInfo or a message.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.valrono.commonlib.base.BaseView

class DistanceDayContract {
    interface View :BaseView{

        fun getStepDetailSuccessful(data: StepDistanceDetailInfo?)

        fun getStepDetailFailure(msg: String)
    }

    interface Presenter{
        fun getStepDetail(deviceId: String, request: GetStepDetailRequest)
    }
}

/*
 * Requests heart rate detail for one deviceId, reusing GetStepDetailRequest as the query type, and
 * delivers nullable HeartRateDetailData or a failure message to the view.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.HeartRateDetailData
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.valrono.commonlib.base.BaseView

class HeartRateDayContract {

    interface View : BaseView {

        fun getHeartRateDetailSuccessful(data: HeartRateDetailData?)

        fun getHeartRateDetailFailure(msg: String)
    }

    interface Presenter {
        fun getHeartRateDetail(deviceId: String, request: GetStepDetailRequest)
    }


}

/*
 * Fetches one sport model's detail; unlike the list contract it takes no deviceId, only a
 * GetSportModelDetailRequest, and reports nullable SportModelDetailData or a message.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.SportModelDetailData
import com.brasavel.maxcares.activity.request.GetSportModelDetailRequest
import com.valrono.commonlib.base.BaseView

class SportModelDetailContract {
    interface View : BaseView {

        fun getSportModelDetailSuccessful(data: SportModelDetailData?)
        fun getSportModelDetailFailure(msg: String)
    }

    interface Presenter{
        fun getSportModelDetail(request: GetSportModelDetailRequest)
    }
}

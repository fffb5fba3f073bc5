/*
 * Fetches a sport model list for one deviceId with a GetSportModelListRequest; the view receives
 * nullable GetSportModelListData or a failure message.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.GetSportModelListData
import com.brasavel.maxcares.activity.request.GetSportModelListRequest
import com.valrono.commonlib.base.BaseView

class SportModelContract {
    interface View : BaseView {

        fun getSportModelListSuccessful(data: GetSportModelListData?)
        fun getSportModelListFailure(msg: String)
    }

    interface Presenter{
        fun getSportModelList(deviceId: String,request: GetSportModelListRequest)
    }
}

/*
 * Lets a screen load a device's dashboard card layout and then submit changes; loading reports
 * DashBoardData, while editing reports an untyped Any? result or a failure message.
 */
package com.brasavel.maxcares.activity.contract

import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.request.EditDashBoardRequest
import com.valrono.commonlib.base.BaseView

class EditDashboardContract {
    interface View: BaseView{

        fun getDashBoardSuccessful(data: DashBoardData?)
        fun getDashBoardFailure(msg: String)
        fun editDashBoardSuccessful(data: Any?)
        fun editDashBoardFailure(msg: String)
    }
    interface Presenter{
        fun getDashBoard(deviceId: String)
        fun editDashBoard(deviceId: String,request: EditDashBoardRequest)
    }
}

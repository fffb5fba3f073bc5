/*
 * Declares a view and presenter for fetching a device's watch face list by deviceId, reporting a
 * nullable list or a failure message.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.device.entity.WatchFaceInfo
import com.valrono.commonlib.base.BaseView

class WatchFaceContract {

    interface View : BaseView{
        fun getWatchFaceListSuccessful(data: List<WatchFaceInfo>?)
        fun getWatchFaceListFailure(msg : String)
    }

    interface Presenter{
        fun getWatchFaceList(deviceId : String)
    }


}

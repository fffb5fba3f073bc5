/*
 * Pairs a view and presenter for listing the device types a user can add: getProduceDeviceList
 * reports through the view's success or failure callback.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.device.entity.ProduceDeviceType
import com.valrono.commonlib.base.BaseView

class AddDeviceContract {

    interface View : BaseView{
        fun getProduceDeviceListSuccessful(list: List<ProduceDeviceType>?)
        fun getProduceDeviceListFailure(msg : String)
    }

    interface Presenter{
        fun getProduceDeviceList()
    }

}

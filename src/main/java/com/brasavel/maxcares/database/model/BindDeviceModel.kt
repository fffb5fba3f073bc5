/*
 * Abstract BindDeviceInfo storage model whose companion builds one BindDeviceModelImp on first
 * access, under synchronized lazy initialisation, and returns it afterwards.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.BindDeviceInfo
import com.brasavel.maxcares.database.model.imp.BindDeviceModelImp

abstract class BindDeviceModel : BoxBaseOpModel<BindDeviceInfo> {
    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: BindDeviceModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BindDeviceModelImp() }
    }
}

/*
 * Abstract DashboardCardBean storage model with a synchronized, lazily built DashboardCardModelImp
 * singleton and an update keyed by band address.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.DashBoardCardInfoList
import com.brasavel.maxcares.database.bean.DashboardCardBean
import com.brasavel.maxcares.database.model.imp.DashboardCardModelImp

abstract class DashboardCardModel : BoxBaseOpModel<DashboardCardBean> {
    companion object {
        fun getInstance() = instance
        /**
         * Without this rename, the property getter would compile to getInstance and clash on the
         * JVM with the function above.
         */
        @get:JvmName("instanceValue")
        val instance: DashboardCardModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DashboardCardModelImp() }
    }

    abstract fun updateNode(macAddress: String, dashBoardCardInfoList: DashBoardCardInfoList)
}

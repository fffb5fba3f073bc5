/*
 * Abstract DashboardSortBean storage model whose companion creates one DashboardSortModelImp
 * lazily under synchronization and shares it through instance or getInstance.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.DashboardSortBean
import com.brasavel.maxcares.database.model.imp.DashboardSortModelImp

abstract class DashboardSortModel : BoxBaseOpModel<DashboardSortBean> {
    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: DashboardSortModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DashboardSortModelImp() }
    }
}

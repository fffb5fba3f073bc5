/*
 * Abstract HealthPlanBean storage model; the companion lazily creates a single HealthPlanModelImp
 * under synchronization and returns it from instance or getInstance.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.HealthPlanBean
import com.brasavel.maxcares.database.model.imp.HealthPlanModelImp

abstract class HealthPlanModel : BoxBaseOpModel<HealthPlanBean> {
    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: HealthPlanModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HealthPlanModelImp() }
    }
}

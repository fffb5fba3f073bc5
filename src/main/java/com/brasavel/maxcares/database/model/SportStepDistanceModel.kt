/*
 * Declares storage operations for SportStepDistanceBean records, keyed by a mac string and a date.
 * It provides one shared implementation instance, created lazily and synchronized on first use.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.SportStepDistanceBean
import com.brasavel.maxcares.database.model.imp.SportStepDistanceModelImp

abstract class SportStepDistanceModel : BoxBaseOpModel<SportStepDistanceBean> {
    /**
     * Here both update and insert take a nullable record, unlike the Spo2 and sport-day models,
     * whose update requires a non-null one.
     */
    abstract fun updateNode(mac: String, date: String, sportStepDistanceBean: SportStepDistanceBean?)
    abstract fun queryNode(mac: String, date: String): SportStepDistanceBean?
    abstract fun queryNodeList(mac: String): MutableList<SportStepDistanceBean>?
    abstract fun queryNodeListLimit(mac: String, limit: Long): MutableList<SportStepDistanceBean>?
    abstract fun insertNode(mac: String, date: String, sportStepDistanceBean: SportStepDistanceBean?)
    abstract fun delNode(mac: String, date: String)
    abstract fun existNode(mac: String, date: String): Boolean

    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: SportStepDistanceModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SportStepDistanceModelImp() }
    }
}

/*
 * Declares storage operations for Spo2DayBean records, keyed by a MAC address and a date string.
 * The companion exposes one implementation instance, created lazily and synchronized on first
 * access.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.Spo2DayBean
import com.brasavel.maxcares.database.model.imp.Spo2DayModelImp

abstract class Spo2DayModel : BoxBaseOpModel<Spo2DayBean> {

    abstract fun insertNode(macAddress: String, date: String, tNode: Spo2DayBean?)

    abstract fun updateNode(macAddress: String, date: String, tNode: Spo2DayBean)

    abstract fun queryNode(macAddress: String, date: String): Spo2DayBean?

    abstract fun queryNodeList(macAddress: String): MutableList<Spo2DayBean>?

    abstract fun queryNodeListLimit(macAddress: String, limit: Long): MutableList<Spo2DayBean>?

    abstract fun queryNodeList(macAddress: String, date: String): MutableList<Spo2DayBean>?

    abstract fun delNode(macAddress: String, date: String)

    abstract fun existNode(macAddress: String, date: String): Boolean

    companion object {
        fun getInstance() = instance
        /**
         * JvmName keeps this property's getter from clashing with getInstance() on the JVM. Both
         * accessors return the same object, built on first use.
         */
        @get:JvmName("instanceValue")
        val instance: Spo2DayModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { Spo2DayModelImp() }
    }
}

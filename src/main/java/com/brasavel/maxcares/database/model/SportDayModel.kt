/*
 * Declares storage operations for SportDayBean records, keyed by MAC address and date, with list
 * queries that return read-only List. It holds one shared implementation, created lazily under
 * synchronization.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.SportDayBean
import com.brasavel.maxcares.database.model.imp.SportDayModelImp

abstract class SportDayModel : BoxBaseOpModel<SportDayBean> {

    abstract fun insertNode(macAddress: String, date: String, tNode: SportDayBean?)

    abstract fun updateNode(macAddress: String, date: String, tNode: SportDayBean)

    abstract fun queryNode(macAddress: String, date: String): SportDayBean?

    abstract fun queryNodeList(macAddress: String): List<SportDayBean>?

    abstract fun queryNodeListLimit(macAddress: String, limit: Long): List<SportDayBean>?

    abstract fun queryNodeList(macAddress: String, date: String): List<SportDayBean>?

    abstract fun delNode(macAddress: String, date: String)

    abstract fun existNode(macAddress: String, date: String): Boolean

    companion object {
        fun getInstance() = instance
        /**
         * The renamed getter avoids a JVM signature clash with getInstance(). Either accessor
         * yields the same single instance, created on first access.
         */
        @get:JvmName("instanceValue")
        val instance: SportDayModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SportDayModelImp() }
    }
}

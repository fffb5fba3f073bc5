/*
 * Declares storage operations for SportModelBean records keyed by MAC address and date, with
 * overloads that add a startTime string as a third key. queryNodeListLimit also has a form taking
 * an offset next to the limit. The companion holds one implementation instance, built lazily and
 * synchronized on first access.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.SportModelBean
import com.brasavel.maxcares.database.model.imp.SportModelImp

abstract class SportModel : BoxBaseOpModel<SportModelBean> {
    /**
     * Insert accepts a null record, unlike the two-key updateNode, which requires one.
     */
    abstract fun insertNode(macAddress: String, date: String, tNode: SportModelBean?)

    /**
     * The three-key insert also accepts a null record, like the two-key form.
     */
    abstract fun insertNode(macAddress: String, date: String, startTime: String, tNode: SportModelBean?)

    abstract fun updateNode(macAddress: String, date: String, tNode: SportModelBean)

    /**
     * Like the two-key form, the three-key update requires a non-null record.
     */
    abstract fun updateNode(macAddress: String, date: String, startTime: String, tNode: SportModelBean)

    abstract fun queryNode(macAddress: String, date: String): SportModelBean?

    abstract fun queryNode(macAddress: String, date: String, startTime: String): SportModelBean?

    abstract fun queryNodeList(macAddress: String): MutableList<SportModelBean>?

    abstract fun queryNodeListLimit(macAddress: String, limit: Long): MutableList<SportModelBean>?

    abstract fun queryNodeListLimit(macAddress: String, offset: Long, limit: Long): MutableList<SportModelBean>?

    abstract fun queryNodeList(macAddress: String, date: String): MutableList<SportModelBean>?

    abstract fun queryNodeList(macAddress: String, date: String, startTime: String): MutableList<SportModelBean>?

    abstract fun delNode(macAddress: String, date: String)

    abstract fun delNode(macAddress: String, date: String, startTime: String)

    abstract fun existNode(macAddress: String, date: String): Boolean

    /**
     * Each key combination has matching insert, update, query, delete and exist methods.
     * queryNodeList also has a form keyed by MAC address alone.
     */
    abstract fun existNode(macAddress: String, date: String, startTime: String): Boolean

    companion object {
        fun getInstance() = instance
        /**
         * JvmName gives the getter a distinct JVM name, so it does not collide with getInstance().
         */
        @get:JvmName("instanceValue")
        val instance: SportModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SportModelImp() }
    }
}

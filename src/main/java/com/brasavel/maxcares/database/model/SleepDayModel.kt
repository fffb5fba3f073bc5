/*
 * Abstract contract for sleep-day records stored per band address and date, with a synchronized,
 * lazily built SleepDayModelImp singleton. Query, existence, insert and update come in overloads
 * keyed either by macAddress and date or by those plus sleepDownTime. Query methods return
 * nullable results, so callers must handle null.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.SleepDayBean
import com.brasavel.maxcares.database.model.imp.SleepDayModelImp

abstract class SleepDayModel : BoxBaseOpModel<SleepDayBean> {

    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: SleepDayModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SleepDayModelImp() }
    }

    abstract fun queryNodeList(macAddress: String, date: String): MutableList<SleepDayBean>?

    abstract fun queryNodeList(macAddress: String, date: String, sleepDownTime: String): MutableList<SleepDayBean>?

    //根据macAddress删除节点信息
    abstract fun delNode(macAddress: String, date: String)

    abstract fun existNode(macAddress: String, date: String): Boolean

    abstract fun existNode(macAddress: String, date: String, sleepDownTime: String): Boolean

    /**
     * tNode is nullable for both inserts, while both updateNode overloads take a non-null bean.
     */
    abstract fun insertNode(macAddress: String, date: String, tNode: SleepDayBean?)

    abstract fun insertNode(macAddress: String, date: String, sleepDownTime: String, tNode: SleepDayBean?)


    ////查询指定node节点信息
    abstract fun queryNode(macAddress: String, date: String): SleepDayBean?

    abstract fun queryNodeList(macAddress: String): MutableList<SleepDayBean>?

    abstract fun updateNode(macAddress: String, date: String, tNode: SleepDayBean)

    abstract fun updateNode(macAddress: String, date: String, sleepDownTime: String, tNode: SleepDayBean)

    /**
     * limit is a Long and is passed with macAddress alone, with no date filter.
     */
    abstract fun queryNodeListLimit(macAddress: String, limit: Long): MutableList<SleepDayBean>?

}

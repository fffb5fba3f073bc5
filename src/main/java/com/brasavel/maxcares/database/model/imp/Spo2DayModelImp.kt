/*
 * Stores and reads daily SpO2 records in an ObjectBox box. Each query is limited to the member id
 * that LoginUtils reports at the time of the call, and most also filter by the device's macAddress
 * and, in the day-level variants, by a date string. Writes go through insertNode, which skips a
 * row whose non-empty json already exists, or through updateNode, which reuses the id of the first
 * matching row so that put overwrites it. saveNodeList picks between the two for each item. The
 * box is fetched once in init and shared by every method, and list queries return null rather than
 * an empty list when nothing matches.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.Spo2DayBean
import com.brasavel.maxcares.database.bean.Spo2DayBean_
import com.brasavel.maxcares.database.model.Spo2DayModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box

import java.util.ArrayList
import java.util.Comparator

class Spo2DayModelImp : Spo2DayModel() {

    /**
     * Log tag passed to each LogUtils call in this class.
     */
    private val TAG = "LoginInfoImpl"
    /**
     * Assigned once in init. Each method except delAllNode checks it for null and, if it is null,
     * only logs and returns a default.
     */
    private var nodeBox: Box<Spo2DayBean>?

    init {
        // The box comes from the shared ObjectBox.boxStore, so every instance of this class reads
        // and writes the same stored rows.
        nodeBox = ObjectBox.boxStore.boxFor(Spo2DayBean::class.java)
    }

    /**
     * Gathers the member's rows for this device and day and writes nothing if any of them holds
     * json equal to tNode's. Otherwise tNode is put as it is: with id 0, ObjectBox assigns a new
     * id, so a second row for the same day is added when the json differs.
     */
    override fun insertNode(macAddress: String, date: String, tNode: Spo2DayBean?) {
        if (nodeBox == null) {
            LogUtils.d(TAG, "NodeBox is null")
            return
        }
        val userId = LoginUtils.instance.memberId
        val listLoginInfo: MutableList<Spo2DayBean> =
            nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                .equal(Spo2DayBean_.macAddress, macAddress)
                .equal(Spo2DayBean_.date, date).build().find()
        // The json comparison needs both sides non-empty. Two items that both have empty json
        // never count as duplicates, so both get stored.
        if (ListUtil.isNoEmpty(listLoginInfo)) {
            for (item in listLoginInfo) {
                if (StringUtils.isNoEmpty(tNode!!.json) &&
                    StringUtils.isNoEmpty(item.json) &&
                    tNode.json == item.json) {
                    LogUtils.d(TAG, "the item has exist in DB.")
                    return
                }
            }
        }
        LogUtils.d(TAG, "save LoginInfo.")
        nodeBox!!.put(tNode)
    }

    /**
     * Runs the same duplicate check as the dated overload, but over all of the member's rows for
     * this device on any date. Identical json stored under another day therefore also blocks the
     * write.
     */
    override fun insertNode(macAddress: String, tNode: Spo2DayBean?) {
        if (nodeBox == null) {
            LogUtils.d(TAG, "NodeBox is null")
            return
        }
        val userId = LoginUtils.instance.memberId
        val listLoginInfo: MutableList<Spo2DayBean> =
            nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                .equal(Spo2DayBean_.macAddress, macAddress)
                .build().find()
        if (ListUtil.isNoEmpty(listLoginInfo)) {
            for (item in listLoginInfo) {
                if (StringUtils.isNoEmpty(tNode!!.json) &&
                    StringUtils.isNoEmpty(item.json) &&
                    tNode.json == item.json) {
                    LogUtils.d(TAG, "the item has exist in DB.")
                    return
                }
            }
        }
        LogUtils.d(TAG, "save LoginInfo.")
        nodeBox!!.put(tNode)
    }

    /**
     * Returns the first row matching member, device and day, or null. The nested let blocks only
     * add a log line for each step that finds nothing, and every such path falls through to the
     * final return null.
     */
    override fun queryNode(macAddress: String, date: String): Spo2DayBean? {
        if (nodeBox != null) {
            val queryBuilder = nodeBox!!.query()
            queryBuilder?.let {
                val userId = LoginUtils.instance.memberId
                val queryBuilder2 = queryBuilder.equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .equal(Spo2DayBean_.date, date)
                queryBuilder2?.let {
                    val query = queryBuilder2.build()
                    query?.let {
                        val findFirst = query.findFirst()
                        findFirst?.let {
                            LogUtils.d(TAG, "find first item.")
                            return findFirst
                        }
                        LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                    }
                    if (query == null) {
                        LogUtils.d(TAG, "query is null")
                    }
                }
                if (queryBuilder2 == null) {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            }
            if (queryBuilder == null) {
                LogUtils.d(TAG, "queryBuild is null")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Returns all of the member's rows for this device, ordered by dateLong from largest to
     * smallest. An empty result is returned as null, not as an empty list, so callers must handle
     * null.
     */
    override fun queryNodeList(macAddress: String): MutableList<Spo2DayBean>? {
        if (nodeBox != null) {
            val queryBuilder = nodeBox!!.query()
            queryBuilder?.let {
                val userId = LoginUtils.instance.memberId
                val queryBuilder2 = queryBuilder.equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .orderDesc(Spo2DayBean_.dateLong)
                queryBuilder2?.let {
                    val query = queryBuilder2.build()
                    query?.let {
                        val list = query.find()
                        if (ListUtil.isNoEmpty(list)) {
                            LogUtils.d(TAG, "find first item.")
                            return list
                        }
                        LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                    }
                    if (query == null) {
                        LogUtils.d(TAG, "query is null")
                    }
                }
                if (queryBuilder2 == null) {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            }
            if (queryBuilder == null) {
                LogUtils.d(TAG, "queryBuild is null")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * find(0, limit) starts at offset 0 and takes at most limit rows after the descending sort.
     * For example, limit 7 yields the seven rows with the largest dateLong. An empty result still
     * gives null.
     */
    override fun queryNodeListLimit(macAddress: String, limit: Long): MutableList<Spo2DayBean>? {
        if (nodeBox != null) {
            val queryBuilder = nodeBox!!.query()
            queryBuilder?.let {
                val userId = LoginUtils.instance.memberId
                val queryBuilder2 = queryBuilder.equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .orderDesc(Spo2DayBean_.dateLong)
                queryBuilder2?.let {
                    val query = queryBuilder2.build()
                    query?.let {
                        val list = query.find(0, limit)
                        if (ListUtil.isNoEmpty(list)) {
                            LogUtils.d(TAG, "find first item.")
                            return list
                        }
                        LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                    }
                    if (query == null) {
                        LogUtils.d(TAG, "query is null")
                    }
                }
                if (queryBuilder2 == null) {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            }
            if (queryBuilder == null) {
                LogUtils.d(TAG, "queryBuild is null")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Works like the dated queryNode but returns every matching row with no ordering applied. This
     * matters because insertNode can leave several rows for one day.
     */
    override fun queryNodeList(macAddress: String, date: String): MutableList<Spo2DayBean>? {
        if (nodeBox != null) {
            val queryBuilder = nodeBox!!.query()
            queryBuilder?.let {
                val userId = LoginUtils.instance.memberId
                val queryBuilder2 = queryBuilder.equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .equal(Spo2DayBean_.date, date)
                queryBuilder2?.let {
                    val query = queryBuilder2.build()
                    query?.let {
                        val list = query.find()
                        if (ListUtil.isNoEmpty(list)) {
                            LogUtils.d(TAG, "find first item.")
                            return list
                        }
                        LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                    }
                    if (query == null) {
                        LogUtils.d(TAG, "query is null")
                    }
                }
                if (queryBuilder2 == null) {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            }
            if (queryBuilder == null) {
                LogUtils.d(TAG, "queryBuild is null")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Returns the first row for the member and device across all days. No order is set, so which
     * day comes back is not tied to dateLong.
     */
    override fun queryNode(macAddress: String): Spo2DayBean? {
        if (nodeBox != null) {
            val queryBuilder = nodeBox!!.query()
            queryBuilder?.let {
                val userId = LoginUtils.instance.memberId
                val queryBuilder2 = queryBuilder.equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                queryBuilder2?.let {
                    val query = queryBuilder2.build()
                    query?.let {
                        val findFirst = query.findFirst()
                        findFirst?.let {
                            LogUtils.d(TAG, "find first item.")
                            return findFirst
                        }
                        LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                    }
                    if (query == null) {
                        LogUtils.d(TAG, "query is null")
                    }
                }
                if (queryBuilder2 == null) {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            }
            if (queryBuilder == null) {
                LogUtils.d(TAG, "queryBuild is null")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Removes each matching row of the member inside one runInTx transaction, so either all of
     * them are removed or none are. When nothing matches, it only logs.
     */
    override fun delNode(macAddress: String, date: String) {
        if (nodeBox != null) {
            val userId = LoginUtils.instance.memberId
            val listLoginInfo: MutableList<Spo2DayBean> =
                nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .equal(Spo2DayBean_.date, date).build().find()
            if (ListUtil.isNoEmpty(listLoginInfo)) {
                ObjectBox.boxStore.runInTx {
                    for (item in listLoginInfo) {
                        nodeBox!!.remove(item)
                    }
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Works like the dated delNode, but removes rows for every day of this device.
     */
    override fun delNode(macAddress: String) {
        if (nodeBox != null) {
            val userId = LoginUtils.instance.memberId
            val listLoginInfo: MutableList<Spo2DayBean> =
                nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .build().find()
            if (ListUtil.isNoEmpty(listLoginInfo)) {
                ObjectBox.boxStore.runInTx {
                    for (item in listLoginInfo) {
                        nodeBox!!.remove(item)
                    }
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Clears only the current member's rows, because it reads them through getNodeList. Each
     * removal runs in its own transaction, so a failure midway leaves the earlier removals
     * committed. When nodeBox is null, getNodeList returns an empty list and the loop never
     * reaches nodeBox!!.
     */
    override fun delAllNode() {
        val listTemp = nodeList
        if (ListUtil.isNoEmpty(listTemp)) {
            for (item in listTemp) {
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(item)
                }
            }
        }
    }

    /**
     * Copies the id of the first matching row into tNode, which mutates the caller's object, so
     * that put overwrites that row. Example: an existing row with id 42 for that day makes
     * tNode.id 42, and row 42 is replaced. Any other rows for the same day stay as they are. With
     * no match, tNode keeps its own id and put stores it under that id.
     */
    override fun updateNode(macAddress: String, date: String, tNode: Spo2DayBean) {
        if (nodeBox != null) {
            val userId = LoginUtils.instance.memberId
            val findFirst = nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                .equal(Spo2DayBean_.macAddress, macAddress)
                .equal(Spo2DayBean_.date, date).build().findFirst()
            findFirst?.let {
                tNode.id = it.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Works like the dated updateNode without the date filter, so the row replaced is whichever
     * row of the device the unordered query returns first, from any day.
     */
    override fun updateNode(macAddress: String, tNode: Spo2DayBean?) {
        if (nodeBox != null) {
            val userId = LoginUtils.instance.memberId
            val findFirst = nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                .equal(Spo2DayBean_.macAddress, macAddress).build().findFirst()
            findFirst?.let {
                tNode!!.id = it.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * True when at least one row matches member, device and day. False when the box is null.
     */
    override fun existNode(macAddress: String, date: String): Boolean {
        if (nodeBox != null) {
            val userId = LoginUtils.instance.memberId
            val listLoginInfo: MutableList<Spo2DayBean> =
                nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .equal(Spo2DayBean_.date, date).build().find()
            return ListUtil.isNoEmpty(listLoginInfo)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
    }

    /**
     * Same check across all days for the device. It also returns false when nodeBox is null.
     */
    override fun existNode(macAddress: String): Boolean {
        if(nodeBox != null) {
            val userId = LoginUtils.instance.memberId
            val listLoginInfo: MutableList<Spo2DayBean> =
                nodeBox!!.query().equal(Spo2DayBean_.memberId, userId)
                    .equal(Spo2DayBean_.macAddress, macAddress)
                    .build().find()
            return ListUtil.isNoEmpty(listLoginInfo)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    /**
     * Items are matched by macAddress and date. When the member already has a row for that device
     * and day, the item takes that row's id instead of being added as a new day. A null
     * list throws here.
     */
    override fun saveNodeList(listNodes: MutableList<Spo2DayBean>?) {
        var temp: Spo2DayBean
        for (item in listNodes!!.iterator()) {
            temp = item
            if (existNode(temp.macAddress, temp.date)) {
                updateNode(temp.macAddress, temp.date, temp)
            } else {
                // A new day goes through the date-less insertNode, whose duplicate check spans all
                // days for the device. An item whose json equals a row stored under another day is
                // therefore skipped instead of added.
                insertNode(temp.macAddress, temp)
            }
        }
    }

    /**
     * Returns all of the current member's rows across every device, sorted in place. The result is
     * never null: it is an empty list when the box is null or nothing matches.
     */
    override fun getNodeList(): MutableList<Spo2DayBean> {
            var listTemp: MutableList<Spo2DayBean>
            if (nodeBox != null) {
                val userId = LoginUtils.instance.memberId
                listTemp = nodeBox!!.query().equal(Spo2DayBean_.memberId, userId).build().find()
                // Sorting is skipped for an empty list. Otherwise, for example, dateLong 200
                // against 100 compares to -1, so the 200 row comes first.
                if (ListUtil.isNoEmpty(listTemp)) {
                    // newest first
                    listTemp.sortWith(Comparator { bean, bean1 ->
                        if (bean.dateLong > bean1.dateLong) {
                            -1
                        } else if (bean.dateLong < bean1.dateLong) {
                           1
                        }else {
                            // sortWith is a stable sort, so rows with equal dateLong keep the
                            // order in which find returned them.
                            0
                        }

                    })
                }
            } else {
                LogUtils.d(TAG, "nodeBox is null.")
                // A fresh empty list keeps the non-null return type when no box is available.
                listTemp = ArrayList<Spo2DayBean>()
            }
            return listTemp
        }
}

/*
 * Stores and reads per-day sport records (SportDayBean) in an ObjectBox box. Every query filters
 * by the member id that LoginUtils reports at call time, plus a device MAC address and, in some
 * overloads, a date string, so results change when the logged-in member changes. There are two
 * write paths. insertNode skips a record whose json text matches a stored row, while updateNode
 * overwrites the first row with matching keys, and saveNodeList chooses between them for each
 * record through existNode. The query methods return null when nothing matches or the box is
 * missing, whereas getNodeList returns an empty list instead.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.SportDayBean
import com.brasavel.maxcares.database.bean.SportDayBean_
import com.brasavel.maxcares.database.model.SportDayModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

class SportDayModelImp : SportDayModel() {

    /**
     * Tag passed to every LogUtils.d call in this class, used exactly as written.
     */
    private val TAG = "LoginInfoImpl"

    /**
     * The box is fetched once at construction from the shared ObjectBox store. Each method that
     * touches it checks for null first and then only logs, returning null, false or nothing.
     */
    private var nodeBox: Box<SportDayBean>? = ObjectBox.getBoxStore().boxFor(SportDayBean::class.java)

    /**
     * Adds tNode unless a row with the same member, mac and date already holds identical json. A
     * row with the same keys but different json does not block the insert, so several rows can
     * share one member, mac and date.
     */
    override fun insertNode(macAddress: String, date: String, tNode: SportDayBean?) {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val items: List<SportDayBean> =
                it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress)
                    .equal(SportDayBean_.date, date).build().find()
            // The duplicate test needs both json strings to be non-empty. For example, stored
            // "{a}" and new "{a}" returns early without a put, while a new record with empty json
            // never counts as a duplicate and is always stored.
            if (ListUtil.isNoEmpty(items)) {
                for (tEntity in items) {
                    if (StringUtils.isNoEmpty(tNode!!.json)
                        && StringUtils.isNoEmpty(tEntity.json)
                        && tNode.json == tEntity.json) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }

            LogUtils.d(TAG, "save LoginInfo.")
            // ObjectBox put inserts a new row when tNode.id is 0 and overwrites the row with that
            // id otherwise, so a node that still carries a stored id replaces that row.
            it.put(tNode)
        } ?: kotlin.run {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Same flow as the dated overload, but the duplicate search covers every date for this member
     * and mac. Identical json stored under another date still blocks the insert.
     */
    override fun insertNode(macAddress: String, tNode: SportDayBean?) {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val items: List<SportDayBean> = it.query().equal(SportDayBean_.memberId, userId)
                .equal(SportDayBean_.macAddress, macAddress)
                .build().find()
            if (ListUtil.isNoEmpty(items)) {
                for (tEntity in items) {
                    if (StringUtils.isNoEmpty(tNode!!.json)
                        && StringUtils.isNoEmpty(tEntity.json)
                        && tNode.json == tEntity.json) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }

            LogUtils.d(TAG, "save LoginInfo.")
            it.put(tNode)
        } ?: kotlin.run {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Returns the first row matching member, mac and date. No ordering is applied, so when several
     * rows share these keys, which one comes back is left to the store. A null result means either
     * nothing matched or the box is missing.
     */
    override fun queryNode(macAddress: String, date: String): SportDayBean? {
        nodeBox?.let {
            val queryBuild: QueryBuilder<SportDayBean>? = it.query()
            if (queryBuild != null) {
                val userId = LoginUtils.getInstance().memberId
                val queryBuilder2: QueryBuilder<SportDayBean>? =
                    queryBuild.equal(SportDayBean_.memberId, userId)
                        .equal(SportDayBean_.macAddress, macAddress)
                        .equal(SportDayBean_.date, date)
                if (queryBuilder2 != null) {
                    val query: Query<SportDayBean>? = queryBuilder2!!.build()
                    if (query != null) {
                        val node: SportDayBean? = query.findFirst()
                        if (node != null) {
                            LogUtils.d(TAG, "find first item.")
                            return node
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                        }
                    } else {
                        LogUtils.d(TAG, "query is null")
                    }
                } else {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            } else {
                LogUtils.d(TAG, "queryBuild is null")
            }

        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Like the dated queryNode but across all dates for the mac. With no ordering, the returned
     * row is not necessarily the newest.
     */
    override fun queryNode(macAddress: String): SportDayBean? {
        nodeBox?.let {
            val queryBuild: QueryBuilder<SportDayBean>? = it.query()
            if (queryBuild != null) {
                val userId = LoginUtils.getInstance().memberId
                val queryBuilder2: QueryBuilder<SportDayBean>? =
                    queryBuild.equal(SportDayBean_.memberId, userId)
                        .equal(SportDayBean_.macAddress, macAddress)
                if (queryBuilder2 != null) {
                    val query: Query<SportDayBean>? = queryBuilder2!!.build()
                    if (query != null) {
                        val node: SportDayBean? = query.findFirst()
                        if (node != null) {
                            LogUtils.d(TAG, "find first item.")
                            return node
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                        }
                    } else {
                        LogUtils.d(TAG, "query is null")
                    }
                } else {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            } else {
                LogUtils.d(TAG, "queryBuild is null")
            }

        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Rows come back sorted by dateLong in descending order, newest first. An empty result yields
     * null rather than an empty list, so callers must null-check before iterating.
     */
    override fun queryNodeList(macAddress: String, date: String): List<SportDayBean>? {
        nodeBox?.let {
            val queryBuild: QueryBuilder<SportDayBean>? = it.query()
            if (queryBuild != null) {
                val userId = LoginUtils.getInstance().memberId
                val queryBuilder2: QueryBuilder<SportDayBean>? =
                    queryBuild.equal(SportDayBean_.memberId, userId)
                        .equal(SportDayBean_.macAddress, macAddress)
                        .equal(SportDayBean_.date, date)
                        .orderDesc(SportDayBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query: Query<SportDayBean>? = queryBuilder2!!.build()
                    if (query != null) {
                        val nodeList: List<SportDayBean>? = query.find()
                        if (ListUtil.isNoEmpty(nodeList)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodeList
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                        }
                    } else {
                        LogUtils.d(TAG, "query is null")
                    }
                } else {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            } else {
                LogUtils.d(TAG, "queryBuild is null")
            }

        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Same as the dated list query but over every date for this member and mac, still newest first
     * by dateLong.
     */
    override fun queryNodeList(macAddress: String): List<SportDayBean>? {
        nodeBox?.let {
            val queryBuild: QueryBuilder<SportDayBean>? = it.query()
            if (queryBuild != null) {
                val userId = LoginUtils.getInstance().memberId
                val queryBuilder2: QueryBuilder<SportDayBean>? =
                    queryBuild.equal(SportDayBean_.memberId, userId)
                        .equal(SportDayBean_.macAddress, macAddress)
                        .orderDesc(SportDayBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query: Query<SportDayBean>? = queryBuilder2!!.build()
                    if (query != null) {
                        val nodeList: List<SportDayBean>? = query.find()
                        if (ListUtil.isNoEmpty(nodeList)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodeList
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                        }
                    } else {
                        LogUtils.d(TAG, "query is null")
                    }
                } else {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            } else {
                LogUtils.d(TAG, "queryBuild is null")
            }

        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * find(0, limit) takes rows from offset 0 after the descending sort, so it returns the most
     * recent ones. For example, with 10 stored rows and limit 7, the 7 rows with the largest
     * dateLong come back.
     */
    override fun queryNodeListLimit(macAddress: String, limit: Long): List<SportDayBean>? {
        nodeBox?.let {
            val queryBuild: QueryBuilder<SportDayBean>? = it.query()
            if (queryBuild != null) {
                val userId = LoginUtils.getInstance().memberId
                val queryBuilder2: QueryBuilder<SportDayBean>? =
                    queryBuild.equal(SportDayBean_.memberId, userId)
                        .equal(SportDayBean_.macAddress, macAddress)
                        .orderDesc(SportDayBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query: Query<SportDayBean>? = queryBuilder2!!.build()
                    if (query != null) {
                        val nodeList: List<SportDayBean>? = query.find(0, limit)
                        if (ListUtil.isNoEmpty(nodeList)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodeList
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&macAddress = $macAddress")
                        }
                    } else {
                        LogUtils.d(TAG, "query is null")
                    }
                } else {
                    LogUtils.d(TAG, "queryBuilder2 is null")
                }
            } else {
                LogUtils.d(TAG, "queryBuild is null")
            }

        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Collects every row for member, mac and date first, then removes the whole list in one
     * transaction, so either all of them go or none do.
     */
    override fun delNode(macAddress: String, date: String) {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val nodes: List<SportDayBean> =
                it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress)
                    .equal(SportDayBean_.date, date).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                // 开启事务，批量删除数据
                ObjectBox.getBoxStore().runInTx {
                    nodeBox?.let {
                        it.remove(nodes)
                    } ?: kotlin.run {
                        throw NullPointerException()
                    }
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }


        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Removes every row for this member and mac across all dates. Rows are removed one at a time,
     * but inside a single transaction, so the batch is still all-or-nothing.
     */
    override fun delNode(macAddress: String) {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val nodes: List<SportDayBean> =
                it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                // 开启事务，批量删除数据
                ObjectBox.getBoxStore().runInTx {
                    for (node in nodes!!) {
                        nodeBox?.let {
                            it.remove(node)
                        } ?: kotlin.run {
                            throw NullPointerException()
                        }
                    }
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }
        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Works through getNodeList, so only the current member's rows are removed; with a null box
     * that list is empty and nothing happens. Each removal opens its own transaction, so an
     * exception partway leaves the earlier removals committed.
     */
    override fun delAllNode() {
        val nodeList: List<SportDayBean> = getNodeList()
        if (ListUtil.isNoEmpty(nodeList)) {
            for (node in nodeList) {
                ObjectBox.getBoxStore().runInTx {
                    nodeBox?.let {
                        it.remove(node)
                    } ?: kotlin.run {
                        throw NullPointerException()
                    }
                }
            }
        }
    }

    /**
     * Copies the id of the first stored row with the same member, mac and date into tNode, so the
     * following put overwrites that row. If no row matches, tNode keeps its own id, and an id of 0
     * inserts a new row. The caller's object is changed in place, and any further rows sharing the
     * keys stay untouched.
     */
    override fun updateNode(macAddress: String, date: String, tNode: SportDayBean) {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val findNode = it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress) .equal(SportDayBean_.date, date).build()
                .findFirst()
            if (findNode != null) {
                tNode.id = findNode.id
            }
            it.put(tNode)
        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * The match ignores dates, so the first row for this member and mac is overwritten whatever
     * its date. Passing a node for a new day can therefore replace another day's row instead of
     * adding one.
     */
    override fun updateNode(macAddress: String, tNode: SportDayBean?) {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val findNode = it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress).build()
                .findFirst()
            if (findNode != null) {
                tNode!!.id = findNode.id
            }
            it.put(tNode)
        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Returns true as soon as the query finds at least one row, and false when none match or the
     * box is null. saveNodeList relies on this to choose between update and insert.
     */
    override fun existNode(macAddress: String, date: String): Boolean {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val items: List<SportDayBean> =
                it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress)
                    .equal(SportDayBean_.date, date).build().find()
            if (ListUtil.isNoEmpty(items)) {
                return true
            }
        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
        return false
    }

    /**
     * Same existence check across every date for this member and mac.
     */
    override fun existNode(macAddress: String): Boolean {
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            val items: List<SportDayBean> =
                it.query().equal(SportDayBean_.memberId, userId).equal(SportDayBean_.macAddress, macAddress).build().find()
            if (ListUtil.isNoEmpty(items)) {
                return true
            }
        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
        return false
    }

    /**
     * Upsert keyed on mac and date. Nodes with the same mac but different dates each keep their
     * own row; a node whose mac and date are already stored overwrites that row. A null list
     * throws.
     */
    override fun saveNodeList(listNodes: List<SportDayBean>?) {
        // Each node runs its own existence query followed by a second query inside updateNode or
        // insertNode, with no surrounding transaction. A failure midway leaves the nodes before it
        // saved. Matching uses the logged-in member id, not any member value held by the node
        // itself.
        for (node in listNodes!!) {
            if (this.existNode(node.macAddress, node.date)) {
                updateNode(node.macAddress, node.date, node)
            } else {
                insertNode(node.macAddress, node.date, node)
            }
        }
    }

    /**
     * Returns all of the current member's rows across every mac and date, sorted in memory by
     * timetramp rather than dateLong. It never returns null.
     */
    override fun getNodeList(): List<SportDayBean> {
        var nodeList: MutableList<SportDayBean> = java.util.ArrayList()
        nodeBox?.let {
            val userId = LoginUtils.getInstance().memberId
            nodeList = it.query().equal(SportDayBean_.memberId, userId).build().find()
            if (ListUtil.isNoEmpty(nodeList)) {
                // The comparator returns -1 when o1 has the larger timetramp, so later records
                // sort first. For example, timetramp values 300, 100 and 200 end up ordered 300,
                // 200, 100.
                nodeList.sortWith(Comparator { o1, o2 -> if (o1.timetramp > o2.timetramp) -1 else if (o1.timetramp < o2.timetramp) 1 else 0 })
            }
        } ?: kotlin.run {
            LogUtils.d(TAG, "nodeBox is null.")
            // Replacing the list keeps the non-null return even when the box is missing.
            nodeList = java.util.ArrayList()
        }
        return nodeList
    }
}

/*
 * Stores, reads and removes SleepDayBean rows in ObjectBox, always limited to the member id that
 * LoginUtils reports when each call runs. Every lookup builds an ObjectBox query on memberId and
 * macAddress, narrowed further by date and then sleepDownTime when those are given. Inserts skip a
 * bean whose json already matches a stored row. Updates copy the id of the first matching row into
 * the incoming bean so that put overwrites that row. saveNodeList combines existNode, updateNode
 * and insertNode, and delAllNode reads its targets from getNodeList, so those pairs must stay
 * consistent in how they scope rows.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.SleepDayBean
import com.brasavel.maxcares.database.bean.SleepDayBean_
import com.brasavel.maxcares.database.model.SleepDayModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

class SleepDayModelImp : SleepDayModel() {
    /**
     * Log tag passed to every LogUtils.d call in this class.
     */
    private val TAG = "LoginInfoImpl"
    /**
     * The box is fetched once in the field initializer, so the ObjectBox store must be obtainable
     * when an instance is constructed. Methods check it for null and only log when it is null;
     * delAllNode has no check of its own and relies on getNodeList returning an empty list in that
     * case.
     */
    private var nodeBox: Box<SleepDayBean>? = ObjectBox.getBoxStore().boxFor(SleepDayBean::class.java)
    /**
     * Finds the current member's rows for this mac and date and writes tNode unless one of them
     * already holds identical non-empty json. tNode.id is not changed here, so rows with differing
     * json for the same key are left alongside the new one.
     */
    override fun insertNode(macAddress: String, date: String, tNode: SleepDayBean?) {
        if (nodeBox != null) {
            // The member id is read on each call rather than cached, so the scope follows whoever
            // is logged in at the moment of the call.
            val memberId = LoginUtils.instance.memberId
            val nodes: List<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date)
                .build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                for (bean in nodes) {
                    // A row counts as a duplicate only when both json values are non-empty and
                    // equal. For example, stored json "" against incoming "" is not a duplicate
                    // and the bean is still written. tNode!! is evaluated only when at least one
                    // row matched.
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(bean.json) && tNode.json ==
                            bean.json
                    ) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }
            LogUtils.d(TAG, "save LoginInfo.")
            // ObjectBox put inserts a new row when the bean's id is 0 and overwrites the row with
            // that id otherwise.
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Same duplicate check as the two-key insert, but only rows that also share sleepDownTime are
     * compared.
     */
    override fun insertNode(macAddress: String, date: String, sleepDownTime: String, tNode: SleepDayBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: List<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date)
                .equal(SleepDayBean_.sleepDownTime, sleepDownTime)
                .build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                for (bean in nodes) {
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(bean.json) && tNode.json ==
                            bean.json
                    ) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }
            LogUtils.d(TAG, "save LoginInfo.")
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Duplicate check across all of the current member's rows for this mac, regardless of date.
     */
    override fun insertNode(macAddress: String, tNode: SleepDayBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: List<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                for (bean in nodes) {
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(bean.json) && tNode.json ==
                            bean.json
                    ) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }
            LogUtils.d(TAG, "save LoginInfo.")
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Returns the first row matching member, mac and date, or null if there is none. No sort order
     * is set, so when several rows match, which one is first is not fixed by this query.
     */
    override fun queryNode(macAddress: String, date: String): SleepDayBean? {
        if (nodeBox != null) {
            val queryBuild: QueryBuilder<SleepDayBean>? = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2: QueryBuilder<SleepDayBean>? =
                    queryBuild.equal(SleepDayBean_.memberId, memberId)
                        .equal(SleepDayBean_.macAddress, macAddress)
                        .equal(SleepDayBean_.date, date)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val foundBean: SleepDayBean? = query.findFirst()
                        if (foundBean != null) {
                            LogUtils.d(TAG, "find first item.")
                            return foundBean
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        // Every failing branch above only logs and falls through to this null.
        return null
    }

    /**
     * Returns all of the current member's rows for this mac, ordered from largest to smallest
     * dateLong. When nothing matches it returns null, not an empty list, so callers must handle
     * null.
     */
    override fun queryNodeList(macAddress: String): MutableList<SleepDayBean>? {
        if (nodeBox != null) {
            val queryBuild: QueryBuilder<SleepDayBean>? = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2: QueryBuilder<SleepDayBean>? =
                    queryBuild.equal(SleepDayBean_.memberId, memberId)
                        .equal(SleepDayBean_.macAddress, macAddress).orderDesc(SleepDayBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val foundBeanList: MutableList<SleepDayBean> = query.find()
                        if (ListUtil.isNoEmpty(foundBeanList)) {
                            LogUtils.d(TAG, "find first item.")
                            return foundBeanList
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Like queryNodeList(mac), but only the newest rows are returned. For example, with limit 7
     * and ten stored rows, the seven with the largest dateLong come back.
     */
    override fun queryNodeListLimit(macAddress: String, limit: Long): MutableList<SleepDayBean>? {
        if (nodeBox != null) {
            val queryBuild: QueryBuilder<SleepDayBean>? = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2: QueryBuilder<SleepDayBean>? =
                    queryBuild.equal(SleepDayBean_.memberId, memberId)
                        .equal(SleepDayBean_.macAddress, macAddress).orderDesc(SleepDayBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        // The offset is 0, so the window always starts at the newest row.
                        val foundBeanList: MutableList<SleepDayBean> = query.find(0, limit)
                        if (ListUtil.isNoEmpty(foundBeanList)) {
                            LogUtils.d(TAG, "find first item.")
                            return foundBeanList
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * All rows for member, mac and date, with no ordering applied. Returns null instead of an
     * empty list.
     */
    override fun queryNodeList(macAddress: String, date: String): MutableList<SleepDayBean>? {
        if (nodeBox != null) {
            val queryBuild: QueryBuilder<SleepDayBean>? = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2: QueryBuilder<SleepDayBean>? =
                    queryBuild.equal(SleepDayBean_.memberId, memberId)
                        .equal(SleepDayBean_.macAddress, macAddress)
                        .equal(SleepDayBean_.date, date)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val foundBeanList: MutableList<SleepDayBean> = query.find()
                        if (ListUtil.isNoEmpty(foundBeanList)) {
                            LogUtils.d(TAG, "find first item.")
                            return foundBeanList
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Same as the date variant but also filters on sleepDownTime, returning null when nothing
     * matches.
     */
    override fun queryNodeList(
        macAddress: String,
        date: String,
        sleepDownTime: String
    ): MutableList<SleepDayBean>? {
        if (nodeBox != null) {
            val queryBuild: QueryBuilder<SleepDayBean>? = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2: QueryBuilder<SleepDayBean>? =
                    queryBuild.equal(SleepDayBean_.memberId, memberId)
                        .equal(SleepDayBean_.macAddress, macAddress)
                        .equal(SleepDayBean_.date, date)
                        .equal(SleepDayBean_.sleepDownTime, sleepDownTime)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val foundBeanList: MutableList<SleepDayBean> = query.find()
                        if (ListUtil.isNoEmpty(foundBeanList)) {
                            LogUtils.d(TAG, "find first item.")
                            return foundBeanList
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * First row for member and mac with no ordering, so when several dates exist this is not
     * guaranteed to be the newest; use queryNodeList for ordered results.
     */
    override fun queryNode(macAddress: String): SleepDayBean? {
        if (nodeBox != null) {
            val queryBuild: QueryBuilder<SleepDayBean>? = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2: QueryBuilder<SleepDayBean>? =
                    queryBuild.equal(SleepDayBean_.memberId, memberId)
                        .equal(SleepDayBean_.macAddress, macAddress)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val foundBean: SleepDayBean? = query.findFirst()
                        if (foundBean != null) {
                            LogUtils.d(TAG, "find first item.")
                            return foundBean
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Removes every row of the current member for this mac and date. If none match, it only logs.
     */
    override fun delNode(macAddress: String, date: String) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: MutableList<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date)
                .build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                // All removals run in one transaction, so they are committed together rather than
                // one by one.
                ObjectBox.getBoxStore().runInTx(object : Runnable {
                    override fun run() {
                        for (node in nodes) {
                            nodeBox!!.remove(node)
                        }
                    }
                })
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Removes every row of the current member for this mac, across all dates, in one transaction.
     */
    override fun delNode(macAddress: String) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: MutableList<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                ObjectBox.getBoxStore().runInTx(object : Runnable {
                    override fun run() {
                        for (node in nodes) {
                            nodeBox!!.remove(node)
                        }
                    }
                })
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Removes only the current member's rows, because the list comes from getNodeList, not from
     * the whole box.
     */
    override fun delAllNode() {
        val list: MutableList<SleepDayBean> = getNodeList()
        if (ListUtil.isNoEmpty(list)) {
            for (node in list) {
                // Each row gets its own transaction, so rows removed before a failure stay
                // removed.
                ObjectBox.getBoxStore().runInTx(object : Runnable {
                    override fun run() {
                        nodeBox!!.remove(node)
                    }
                })
            }
        }
    }

    /**
     * Overwrites the first row matching member, mac and date with tNode. tNode itself is changed,
     * because its id is set to that row's id.
     */
    override fun updateNode(macAddress: String, date: String, tNode: SleepDayBean) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val bean: SleepDayBean? = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date).build().findFirst()
            if (bean != null) {
                // Taking the stored id makes the following put replace that row instead of adding
                // a new one. Other rows with the same key stay unchanged.
                tNode.id = bean.id
            }
            // When no row matched, tNode keeps its own id, so an id of 0 inserts a new row.
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Same overwrite logic keyed additionally on sleepDownTime.
     */
    override fun updateNode(
        macAddress: String,
        date: String,
        sleepDownTime: String,
        tNode: SleepDayBean
    ) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val bean: SleepDayBean? = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date)
                .equal(SleepDayBean_.sleepDownTime, sleepDownTime).build().findFirst()
            if (bean != null) {
                tNode.id = bean.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Overwrites the first of the member's rows for this mac, whatever its date. tNode!! is
     * reached only when a match exists.
     */
    override fun updateNode(macAddress: String, tNode: SleepDayBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val bean: SleepDayBean? = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .build().findFirst()
            if (bean != null) {
                tNode!!.id = bean.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Returns true when at least one row matches member, mac and date, and false when the box is
     * null. All matches are loaded only to test for emptiness.
     */
    override fun existNode(macAddress: String, date: String): Boolean {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: MutableList<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date)
                .build().find()
            return ListUtil.isNoEmpty(nodes)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
    }

    /**
     * Existence check that also requires a matching sleepDownTime.
     */
    override fun existNode(macAddress: String, date: String, sleepDownTime: String): Boolean {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: MutableList<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .equal(SleepDayBean_.date, date)
                .equal(SleepDayBean_.sleepDownTime, sleepDownTime)
                .build().find()
            return ListUtil.isNoEmpty(nodes)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
    }

    /**
     * Existence check on member and mac only.
     */
    override fun existNode(macAddress: String): Boolean {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes: MutableList<SleepDayBean> = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .equal(SleepDayBean_.macAddress, macAddress)
                .build().find()
            return ListUtil.isNoEmpty(nodes)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
    }

    /**
     * Beans are keyed by macAddress and date. The first bean for a mac and date inserts a row, or
     * replaces one if one already exists, and later beans with the same mac and date overwrite
     * that row through updateNode. After this call, each mac and date in the list has been written
     * to a single row. A null list or a null element throws.
     */
    override fun saveNodeList(listNodes: MutableList<SleepDayBean?>?) {
        for (bean in listNodes!!) {
            // The check uses the logged-in member id, not bean.memberId, so a bean carrying
            // another member id is still matched against the current member's rows.
            if (existNode(bean!!.macAddress, bean.date)) {
                updateNode(bean.macAddress, bean.date, bean)
            } else {
                insertNode(bean.macAddress, bean.date, bean)
            }
        }
    }

    /**
     * Returns all of the current member's rows, newest first. It returns an empty list, never
     * null, when the box is null or nothing is stored.
     */
    override fun getNodeList(): MutableList<SleepDayBean> {
        var nodes: MutableList<SleepDayBean> = mutableListOf()
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            nodes = nodeBox!!.query().equal(SleepDayBean_.memberId, memberId)
                .build().find()
            // The comparator puts larger dateLong first. For example, rows with dateLong 100, 300
            // and 200 come out as 300, 200, 100. Rows with equal dateLong return 0 and keep their
            // relative order, since the sort is stable.
            if (ListUtil.isNoEmpty(nodes)) {
                // Newest first
                nodes.sortWith({ a, b ->
                    (if (a.dateLong > b.dateLong) -1 else if (a.dateLong < b.dateLong) 1 else 0)
                } )
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return nodes
    }
}

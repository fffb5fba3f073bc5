/*
 * Stores dashboard card rows in an ObjectBox box, scoped to the logged-in member and a device MAC
 * address, so each lookup filters on both LoginUtils.instance.memberId and the given macAddress.
 * saveNodeList drives an upsert: existNode picks updateNode, which reuses the stored row's id so
 * put overwrites it, or insertNode, which skips the write when a row with the same json already
 * exists. getNodeList returns the member's rows newest first, and delAllNode builds on it so only
 * that member's rows are removed.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.DashBoardCardInfoList
import com.brasavel.maxcares.database.bean.DashboardCardBean
import com.brasavel.maxcares.database.bean.DashboardCardBean_
import com.brasavel.maxcares.database.model.DashboardCardModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils
import io.objectbox.Box

class DashboardCardModelImp : DashboardCardModel() {

    private val TAG = "DashboardCardBeanImpl"

    private var nodeBox: Box<DashboardCardBean>? = ObjectBox.boxStore.boxFor(DashboardCardBean::class.java)

    override fun insertNode(macAddress: String, tNode: DashboardCardBean?) {
        if (nodeBox != null) {
            var memberId = LoginUtils.instance.memberId
            // Only the current member's rows for the macAddress argument are compared; tNode's own
            // macAddress is not consulted.
            val tempLists = nodeBox!!.query().equal(DashboardCardBean_.memberId, memberId)
                    .equal(DashboardCardBean_.macAddress, macAddress).build().find()

            if (ListUtil.isNoEmpty(tempLists)) {
                tempLists.forEach {
                    // A row counts as a duplicate only when both json strings are non-empty and
                    // equal, so an empty json on either side never blocks the save. tNode must be
                    // non-null whenever a matching row exists.
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(it.json)) {
                        if (tNode.json == it.json) {
                            LogUtils.d(TAG, "the item has exist in DB.")
                            return
                        }
                    }
                }
            }

            LogUtils.d(TAG, "save DashboardCardBean.")
            // put inserts tNode, or overwrites the row with its id if tNode already carries a
            // non-zero id.
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Returns the first row for the current member and MAC, or null after logging which step
     * produced nothing.
     */
    override fun queryNode(macAddress: String): DashboardCardBean? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 = queryBuild.equal(DashboardCardBean_.memberId, LoginUtils.instance.memberId)
                        .equal(DashboardCardBean_.macAddress, macAddress)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val item = query.findFirst()
                        if (item != null) {
                            LogUtils.d(TAG, "find first item.")
                            return item
                        } else {
                            LogUtils.d(TAG, "It isn't find DashboardCardBean&macAddress = $macAddress")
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

    override fun delNode(mac: String) {
        if (nodeBox != null) {
            val nodes = nodeBox!!.query().equal(DashboardCardBean_.memberId, LoginUtils.instance.memberId)
                    .equal(DashboardCardBean_.macAddress, mac).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                // All matching rows are removed in one transaction.
                ObjectBox.boxStore.runInTx {
                    nodes.forEach {
                        nodeBox!!.remove(it)
                    }
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $mac")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    //清除
    override fun delAllNode() {
        // nodeList is getNodeList, already filtered to the current member and empty when nodeBox
        // is null, so nodeBox!! is reached only when the box exists; each row is removed in its
        // own transaction.
        val list = nodeList
        if (ListUtil.isNoEmpty(list)) {
            list.forEach {
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(it)
                }
            }
        }
    }

    /**
     * When no row exists for the current member and macAddress, nothing is stored.
     */
    override fun updateNode(macAddress: String, dashBoardCardInfoList: DashBoardCardInfoList) {
        if (nodeBox != null) {
            val tDeviceInfo = nodeBox!!.query().equal(DashboardCardBean_.memberId, LoginUtils.instance.memberId)
                    .equal(DashboardCardBean_.macAddress, macAddress).build().findFirst()
            // The loaded entity keeps its id and other fields; only the card info list is
            // replaced.
            if (tDeviceInfo != null) {
                tDeviceInfo.dashBoardCardInfoList = dashBoardCardInfoList
                nodeBox!!.put(tDeviceInfo)
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    override fun updateNode(macAddress: String, tNode: DashboardCardBean?) {
        if (nodeBox != null) {
            val device = nodeBox!!.query().equal(DashboardCardBean_.memberId, LoginUtils.instance.memberId)
                    .equal(DashboardCardBean_.macAddress, macAddress).build().findFirst()
            // Copying the stored id makes put overwrite that row instead of adding a second one
            // for the same member and MAC. With no match, tNode is put under its own id, which
            // inserts it when that id is 0.
            if (device != null) {
                tNode!!.id = device.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    override fun existNode(macAddress: String): Boolean {
        if (nodeBox != null) {
            val nodes = nodeBox!!.query().equal(DashboardCardBean_.memberId, LoginUtils.instance.memberId)
                    .equal(DashboardCardBean_.macAddress, macAddress).build().find()
            return ListUtil.isNoEmpty(nodes)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    override fun saveNodeList(listNodes: MutableList<DashboardCardBean?>?) {
        // Upserts each bean keyed by its macAddress; a null list or null element throws.
        listNodes!!.forEach {
            val bean = it!!
            if (existNode(bean.macAddress)) {
                updateNode(bean.macAddress, bean)
            } else {
                insertNode(bean.macAddress, bean)
            }
        }
    }

    override fun getNodeList(): MutableList<DashboardCardBean> {
            if (nodeBox != null) {
                val list = nodeBox!!.query().equal(DashboardCardBean_.memberId, LoginUtils.instance.memberId).build().find()
                if (ListUtil.isNoEmpty(list)) {
                    // newest first
                    list.sortWith(Comparator { o1, o2 ->
                        when {
                            // Descending by timetramp: values 5, 9, 7 come back as 9, 7, 5, and
                            // because sortWith is stable, equal timetramps keep query order.
                            o1.timetramp > o2.timetramp -> -1
                            o1.timetramp < o2.timetramp -> 1
                            else -> 0
                        }
                    })
                }
                return list
            }
            LogUtils.d(TAG, "nodeBox is null.")
            return arrayListOf()
        }

}

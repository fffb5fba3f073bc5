/*
 * Stores dashboard sort rows in an ObjectBox box, one set per member: the pkey parameter of
 * insertNode, delNode, updateNode and existNode is matched against memberId. queryNode and
 * getNodeList instead filter on LoginUtils.instance.memberId, so those reads follow the logged-in
 * member whatever key is passed. saveNodeList upserts each bean by its own memberId, choosing
 * updateNode when existNode finds a row and insertNode otherwise.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.DashboardSortBean
import com.brasavel.maxcares.database.bean.DashboardSortBean_
import com.brasavel.maxcares.database.model.DashboardSortModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils
import io.objectbox.Box

class DashboardSortModelImp : DashboardSortModel() {

    private val TAG = "LoginInfoImpl"

    private var nodeBox: Box<DashboardSortBean>? = ObjectBox.boxStore.boxFor(DashboardSortBean::class.java)

    override fun insertNode(pkey: String, tNode: DashboardSortBean?) {
        if (nodeBox != null) {
            // tNode's json is compared with every row of member pkey; equal non-empty json skips
            // the put, and empty json on either side never matches.
            val tempLists = nodeBox!!.query().equal(DashboardSortBean_.memberId, pkey).build().find()
            if (ListUtil.isNoEmpty(tempLists)) {
                tempLists.forEach {
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(it.json)) {
                        if (tNode.json == it.json) {
                            LogUtils.d(TAG, "the item has exist in DB.")
                            return
                        }
                    }
                }
            }

            LogUtils.d(TAG, "save LoginInfo.")
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    override fun queryNode(pkey: String): DashboardSortBean? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                // The filter uses the logged-in member, not pkey; pkey only appears in the log
                // line when nothing is found.
                val queryBuilder2 = queryBuild.equal(DashboardSortBean_.memberId, LoginUtils.instance.memberId)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val item = query.findFirst()
                        if (item != null) {
                            LogUtils.d(TAG, "find first item.")
                            return item
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&pkey = $pkey")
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

    override fun delNode(pkey: String) {
        if (nodeBox != null) {
            val nodes = nodeBox!!.query().equal(DashboardSortBean_.memberId, pkey).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                // remove(nodes) deletes all of the member's rows in one call inside one
                // transaction.
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(nodes)
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $pkey")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    //清除
    override fun delAllNode() {
        // nodeList is filtered to the logged-in member and is empty when nodeBox is null, so
        // nodeBox!! is only reached when the box exists; each row is removed in a separate
        // transaction.
        val list = nodeList
        if (ListUtil.isNoEmpty(list)) {
            list.forEach {
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(it)
                }
            }
        }
    }

    override fun updateNode(pkey: String, tNode: DashboardSortBean?) {
        if (nodeBox != null) {
            // findFirst takes only the first of the member's rows; its id is copied so put
            // overwrites that row instead of adding another for the same member. Without a match
            // tNode is stored under its own id.
            val device = nodeBox!!.query().equal(DashboardSortBean_.memberId, pkey).build().findFirst()
            if (device != null) {
                tNode!!.id = device.id
            }

            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    override fun existNode(pkey: String): Boolean {
        if (nodeBox != null) {
            val nodes = nodeBox!!.query().equal(DashboardSortBean_.memberId, pkey).build().find()
            return ListUtil.isNoEmpty(nodes)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    override fun saveNodeList(listNodes: MutableList<DashboardSortBean?>?) {
        listNodes!!.forEach {
            val bean = it!!
            // Keyed by bean.memberId rather than the logged-in member; a null list or null element
            // throws.
            if (existNode(bean.memberId)) {
                updateNode(bean.memberId, bean)
            } else {
                insertNode(bean.memberId, bean)
            }
        }
    }

    override fun getNodeList(): MutableList<DashboardSortBean> {
            if (nodeBox != null) {
                val list = nodeBox!!.query().equal(DashboardSortBean_.memberId, LoginUtils.instance.memberId).build().find()
                if (ListUtil.isNoEmpty(list)) {
                    // newest first
                    list.sortWith(Comparator { o1, o2 ->
                        when {
                            // Newest first: timetramps 3, 8, 8 sort to 8, 8, 3, with ties kept in
                            // query order.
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

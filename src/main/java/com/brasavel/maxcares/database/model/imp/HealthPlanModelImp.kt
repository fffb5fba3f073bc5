/*
 * Stores and reads HealthPlanBean rows in an ObjectBox box, matching each row on its memberId
 * property. Every method first checks the box handle, then builds an exact-match query on
 * memberId. insertNode, updateNode and saveNodeList write through put, while delNode and
 * delAllNode remove rows inside runInTx transactions. saveNodeList drives the writes: for each
 * bean it calls existNode, then either updateNode or insertNode. getNodeList reads the logged-in
 * member's id from LoginUtils, so both listing and delAllNode cover only that member's rows.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.HealthPlanBean
import com.brasavel.maxcares.database.bean.HealthPlanBean_
import com.brasavel.maxcares.database.model.HealthPlanModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box

class HealthPlanModelImp : HealthPlanModel() {

    /**
     * This is the same tag string as in LoginInfoModelImp, so log lines from both classes share
     * one tag.
     */
    private val TAG = "LoginInfoImpl"

    /**
     * The box is taken from the shared ObjectBox store once, when the instance is built, and every
     * method reuses it.
     */
    private var nodeBox: Box<HealthPlanBean>? = ObjectBox.boxStore.boxFor(
        HealthPlanBean::class.java
    )

    override fun insertNode(pkey: String, tNode: HealthPlanBean?) {
        if (nodeBox != null) {
            val listNode = nodeBox!!.query()
                .equal(HealthPlanBean_.memberId, pkey)
                .build()
                .find()
            // A bean is skipped only when a stored row with this memberId has the same non-empty
            // json. If either json is empty, the bean is saved again, so one memberId can gather
            // several rows. When matches exist, a null tNode throws at the !! below.
            if (ListUtil.isNoEmpty(listNode)) {
                for (tmpNode in listNode) {
                    if (StringUtils.isNoEmpty(tNode!!.json)
                        && StringUtils.isNoEmpty(tmpNode.json)
                    ) {
                        if (tNode.json == tmpNode.json) {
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

    /**
     * Returns the first row whose memberId equals pkey, or null. Each nested check logs the step
     * that produced null.
     */
    override fun queryNode(pkey: String): HealthPlanBean? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 = queryBuild.equal(HealthPlanBean_.memberId, pkey)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val listNode = query.findFirst()
                        if (listNode != null) {
                            LogUtils.d(TAG, "find first item.")
                            return listNode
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
            val nodes = nodeBox!!.query()
                .equal(HealthPlanBean_.memberId, pkey)
                .build()
                .find()
            if (ListUtil.isNoEmpty(nodes)) {
                // All matching rows are removed together in a single transaction.
                ObjectBox.boxStore.runInTx { nodeBox!!.remove(nodes) }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $pkey")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * nodeList comes from getNodeList, so only the logged-in member's rows are removed, each in
     * its own transaction. Rows of other members stay.
     */
    override fun delAllNode() {
        val nodes = nodeList
        if (ListUtil.isNoEmpty(nodes)) {
            for (node in nodes) {
                ObjectBox.boxStore.runInTx { nodeBox!!.remove(node) }
            }
        }
    }

    override fun updateNode(pkey: String, tNode: HealthPlanBean?) {
        if (nodeBox != null) {
            val node = nodeBox!!.query().equal(HealthPlanBean_.memberId, pkey)
                .build().findFirst()
            // Copying the stored id makes put overwrite that row instead of adding a new one. Only
            // the first match is replaced. With no match, tNode is written with whatever id it
            // already carries.
            if (node != null) {
                tNode!!.id = node.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    override fun existNode(pkey: String): Boolean {
        if (nodeBox != null) {
            val node = nodeBox!!.query().equal(HealthPlanBean_.memberId, pkey).build()
                .find()
            return ListUtil.isNoEmpty(node)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    /**
     * insertNode is reached here only when existNode found no row, so its json duplicate check has
     * nothing to compare. A null list or a null element throws.
     */
    override fun saveNodeList(listNodes: List<HealthPlanBean?>?) {
        for (tmpNode in listNodes!!) {
            if (existNode(tmpNode!!.memberId)) {
                updateNode(tmpNode.memberId, tmpNode)
            } else {
                insertNode(tmpNode.memberId, tmpNode)
            }
        }
    }

    override fun getNodeList(): List<HealthPlanBean> {
            val listNodes=ArrayList<HealthPlanBean>()
            if (nodeBox != null) {
                val memberId=LoginUtils.getInstance().memberId
                val node = nodeBox!!.query().equal(HealthPlanBean_.memberId, memberId).build()
                        .find()
                // Sorts by timetramp, highest first. For example, stamps 5, 9, 7 come back as 9,
                // 7, 5, and equal stamps keep a comparison of 0.
                if (ListUtil.isNoEmpty(node)) {
                    // newest first
                    node.sortWith(Comparator { o1, o2 ->
                        if (o1.timetramp > o2.timetramp) -1 else if (o1.timetramp < o2.timetramp) 1 else 0
                    })
                }
                // The query's own result list is returned. The empty listNodes is returned only
                // when the box is null.
                return node
            }else{
                LogUtils.d(TAG, "nodeBox is null.")
            }
            return listNodes
        }
}

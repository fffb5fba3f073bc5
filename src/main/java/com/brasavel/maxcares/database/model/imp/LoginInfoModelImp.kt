/*
 * Keeps LoginBean rows in an ObjectBox box, matching each row on its accessToken property. Every
 * method guards on the box handle, then runs an exact-match query on accessToken. Inserts and
 * updates go through put, and deletions run inside runInTx transactions. saveNodeList routes each
 * bean through existNode into updateNode or insertNode. getNodeList takes the current access token
 * from LoginUtils, so listing and delAllNode see only rows stored under that token.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.LoginBean
import com.brasavel.maxcares.database.bean.LoginBean_
import com.brasavel.maxcares.database.model.LoginInfoModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box

class LoginInfoModelImp : LoginInfoModel() {

    /**
     * The same tag string is used by HealthPlanModelImp.
     */
    private val TAG = "LoginInfoImpl"

    /**
     * The box is fetched from the shared ObjectBox store once, at construction, and is never
     * reassigned here.
     */
    private var nodeBox: Box<LoginBean>? = ObjectBox.boxStore.boxFor(
        LoginBean::class.java
    )

    override fun insertNode(accessToken: String, tNode: LoginBean?) {
        if (nodeBox != null) {
            val listNode = nodeBox!!.query()
                .equal(LoginBean_.accessToken, accessToken)
                .build()
                .find()
            // Saving is skipped only when a stored row with this token carries the same non-empty
            // json. Beans with empty json are always added, even if the token already exists. A
            // null tNode throws at the !! once any match is found.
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
     * Yields the first row stored under accessToken, or null. The nested checks log which step
     * produced null.
     */
    override fun queryNode(accessToken: String): LoginBean? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 = queryBuild.equal(LoginBean_.accessToken, accessToken)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val listNode = query.findFirst()
                        if (listNode != null) {
                            LogUtils.d(TAG, "find first item.")
                            return listNode
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo")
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

    override fun delNode(accessToken: String) {
        if (nodeBox != null) {
            val nodes = nodeBox!!.query().equal(LoginBean_.accessToken, accessToken).build()
                .find()
            if (ListUtil.isNoEmpty(nodes)) {
                // Every row under this token is removed within one transaction.
                ObjectBox.boxStore.runInTx { nodeBox!!.remove(nodes) }
            } else {
                LogUtils.d(TAG, "It isn't find item")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Only rows under the current access token come back from nodeList, and each is removed in a
     * separate transaction.
     */
    override fun delAllNode() {
        val nodes = nodeList
        if (ListUtil.isNoEmpty(nodes)) {
            for (node in nodes) {
                ObjectBox.boxStore.runInTx { nodeBox!!.remove(node) }
            }
        }
    }

    override fun updateNode(accessToken: String, tNode: LoginBean?) {
        if (nodeBox != null) {
            val node =nodeBox!!.query().equal(LoginBean_.accessToken, accessToken).build().findFirst()
            // Reusing the stored id makes put replace the first matching row. Any further rows
            // with the same token remain unchanged.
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
            val node =nodeBox!!.query().equal(LoginBean_.accessToken, pkey).build()
                .find()
            return ListUtil.isNoEmpty(node)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    /**
     * Because insertNode runs only after existNode returned false, its json check never finds a
     * match here. A null list or element throws.
     */
    override fun saveNodeList(listNodes: List<LoginBean?>?) {
        for (tmpNode in listNodes!!) {
            if (existNode(tmpNode!!.accessToken)) {
                updateNode(tmpNode.accessToken, tmpNode)
            } else {
                insertNode(tmpNode.accessToken, tmpNode)
            }
        }
    }

    override fun getNodeList(): List<LoginBean> {
            val listNodes=ArrayList<LoginBean>()
            if (nodeBox != null) {
                val accessToken=LoginUtils.getInstance().getAccessToken()
                val node = nodeBox!!.query().equal(LoginBean_.accessToken, accessToken).build()
                        .find()
                // Orders rows by timetramp, descending. For example, 3, 8, 6 becomes 8, 6, 3.
                if (ListUtil.isNoEmpty(node)) {
                    // newest first
                    node.sortWith(Comparator { o1, o2 ->
                        if (o1.timetramp > o2.timetramp) -1 else if (o1.timetramp < o2.timetramp) 1 else 0
                    })
                }
                // The sorted query result itself is returned. listNodes is used only when the box
                // is null.
                return node
            }else{
                LogUtils.d(TAG, "nodeBox is null.")
            }
            return listNodes
        }
}

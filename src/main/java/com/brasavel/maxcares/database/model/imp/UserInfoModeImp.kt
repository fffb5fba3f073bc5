/*
 * Stores UserBean rows in an ObjectBox box keyed by memberId, with insert, lookup, update, delete
 * and list operations. The box is fetched once from the shared ObjectBox store when an instance is
 * constructed, so ObjectBox.init must have run first. saveNodeList chooses update or insert for
 * each item through existNode. delAllNode reuses getNodeList, so it only clears rows for the
 * member id that LoginUtils currently returns.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.UserBean
import com.brasavel.maxcares.database.bean.UserBean_
import com.brasavel.maxcares.database.model.UserInfoModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box

class UserInfoModeImp : UserInfoModel() {

    private val TAG = "LoginInfoImpl"
    /**
     * Nullable, so most methods guard with ?. and log instead of querying when it is null.
     */
    private var nodeBox:Box<UserBean>? = null

    init {
        nodeBox = ObjectBox.boxStore.boxFor(UserBean::class.java)
    }

    override fun insertNode(pkey: String, tNode: UserBean?){
        nodeBox?.apply {
            // The put is skipped when a row with this memberId already holds identical non-empty
            // json. A row with different json is left in place, so putting a tNode whose id is 0
            // adds a second row for that memberId.
            val query = query().equal(UserBean_.memberId,pkey).build()
            val nodes = query.find()
            if (ListUtil.isNoEmpty(nodes)){
                for (item in nodes){
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(item.json)){
                        if (tNode.json == item.json){
                            LogUtils.d(TAG,"the item has exist in DB.")
                            return
                        }
                    }
                }
            }

            LogUtils.d(TAG,"save LoginInfo.")
            nodeBox!!.put(tNode)

        }?: LogUtils.d(TAG,"NodeBox is null")
    }

    override fun queryNode(pkey: String): UserBean? {
        nodeBox?.run {
            val queryBuild = query()
            queryBuild?.apply {
                equal(UserBean_.memberId,pkey)?.run {
                    val query = build()
                    query?.run {
                       // Only the first match is returned, and other rows that share the memberId
                       // are ignored.
                       val node =  findFirst()
                        node?.let {
                            LogUtils.d(TAG,"find first item.")
                            return it
                        }?: LogUtils.d(TAG,"It isn't find BindDeviceInfo&pkey = $pkey")
                    }?:LogUtils.d(TAG,"query is null")
                } ?: LogUtils.d(TAG,"queryBuilder2 is null")
            }?:LogUtils.d(TAG,"queryBuild is null")
        }?: LogUtils.d(TAG,"nodeBox is null.")
        return null
    }


    override fun delNode(pkey: String) {
        nodeBox?.apply {
            val query = query().equal(UserBean_.memberId,pkey).build()
            val nodes = query.find()
            if (ListUtil.isNoEmpty(nodes)){
                // All rows matching the memberId are removed together in one transaction.
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(nodes)
                }
            }else{
                LogUtils.d(TAG,"It isn't find item & key = $pkey")
            }

        }?: run {
            LogUtils.d(TAG,"nodeBox is null.")
        }

    }

    override fun delAllNode() {
        // getNodeList filters by the logged-in member id, so rows for other memberIds stay, and
        // each listed row is removed in its own transaction.
        val list = getNodeList()
        list.apply {
            if (ListUtil.isNoEmpty(this)){
                for(node in this){
                    ObjectBox.boxStore.runInTx {
                        nodeBox!!.remove(node)
                    }
                }
            }
        }
    }

    override fun updateNode(pkey: String, tNode: UserBean?) {
        nodeBox?.run {
            // The stored row's id is copied into tNode so that the put overwrites that row. With
            // no match, tNode keeps its own id and is stored as given.
            var updateNode = query().equal(UserBean_.memberId,pkey).build().findFirst()
            updateNode?.run {
                tNode!!.id = id
            }
            nodeBox!!.put(tNode)
        }?:run {
            LogUtils.d(TAG,"nodeBox is null.")
        }
    }

    override fun existNode(pkey: String): Boolean {
        return nodeBox?.run {
            val notes = query().equal(UserBean_.memberId,pkey).build().find()
            ListUtil.isNoEmpty(notes)
        } ?: run {
            LogUtils.d(TAG,"nodeBox is null.")
            false
        }
    }

    override fun saveNodeList(listNodes: MutableList<UserBean?>?) {
        // Each item is routed by its memberId: keys that already exist go through updateNode, and
        // new ones go through insertNode.
        listNodes!!.forEach {
           if (existNode(it!!.memberId)){
               updateNode(it.memberId,it)
           }else{
               insertNode(it.memberId,it)
           }
        }
    }

    override fun getNodeList(): MutableList<UserBean> {
       return nodeBox?.run {
            // The list is limited to the member id from LoginUtils rather than to any argument.
            val memberId = LoginUtils.getInstance().getMemberId()
           query().equal(UserBean_.memberId,memberId).build().find().apply {
                if (ListUtil.isNoEmpty(this)){
                    // newest first
                    this.sortWith(Comparator { node, node2 ->
                        when{
                            // Sorts descending by timetramp, so 5, 9, 7 becomes 9, 7, 5; equal
                            // values compare as 0.
                            node.timetramp > node2.timetramp -> -1
                            node.timetramp < node2.timetramp -> 1
                            else -> 0
                        }
                    })
                }
           }
        }?: run {
            LogUtils.d(TAG,"nodeBox is null.")
            // A fresh empty list is returned when the box is null, so callers never receive null.
            mutableListOf()
        }
    }
}

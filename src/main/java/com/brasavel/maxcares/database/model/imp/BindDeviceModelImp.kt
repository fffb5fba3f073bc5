/*
 * Stores bound-device records in ObjectBox for the logged-in member. Every query filters on
 * LoginUtils' memberId, and all but getNodeList also filter on macAddress. saveNodeList sends each
 * record to updateNode or insertNode, depending on existNode. updateNode copies an existing row's
 * id so that put overwrites it, while insertNode skips records whose json matches a stored one.
 * delAllNode removes exactly what getNodeList returns, so other members' records stay.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.BindDeviceInfo
import com.brasavel.maxcares.database.bean.BindDeviceInfo_
import com.brasavel.maxcares.database.model.BindDeviceModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils
import io.objectbox.Box

class BindDeviceModelImp : BindDeviceModel() {
    private val TAG = "BindDeviceInfoImpl"
    /**
     * The box is set once in init, and every method checks it for null and only logs when it is
     * missing.
     */
    private var nodeBox: Box<BindDeviceInfo>? = null

    init {
        // ObjectBox.boxStore must already be initialized when this class is constructed.
        nodeBox = ObjectBox.boxStore.boxFor(BindDeviceInfo::class.java)
    }

    /**
     * Skips the write when a stored record for this member and MAC has the same non-empty json.
     * For example, stored json "a" and incoming "a" returns without saving. tNode must not be null
     * when matches exist, since it is dereferenced.
     */
    override fun insertNode(macAddress: String, tNode: BindDeviceInfo?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val list = nodeBox!!.query()
                .equal(BindDeviceInfo_.memberId, memberId)
                .equal(BindDeviceInfo_.macAddress, macAddress)
                .build()
                .find()
            if (ListUtil.isNoEmpty(list)) {
                for (device in list) {
                    // Empty json on either side never counts as a match, so records with empty
                    // json are stored again each time.
                    if (StringUtils.isNoEmpty(tNode!!.json) &&
                        StringUtils.isNoEmpty(device.json) &&
                        tNode.json == device.json
                    ) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }
            LogUtils.d(TAG, "save BindDeviceInfo.")
            // Put uses tNode's own id; unlike updateNode, no id is copied from the matches.
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Returns the first record for the current member and this MAC, or null; every null branch
     * only logs.
     */
    override fun queryNode(macAddress: String): BindDeviceInfo? {
        var bindDeviceInfo: BindDeviceInfo? = null
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.instance.memberId
                val queryBuilder2 = queryBuild
                    .equal(BindDeviceInfo_.memberId, memberId)
                    .equal(BindDeviceInfo_.macAddress, macAddress)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        // insertNode deduplicates only by json, so several rows can match;
                        // findFirst returns just one of them.
                        bindDeviceInfo = query.findFirst()
                        if (bindDeviceInfo != null) {
                            LogUtils.d(TAG, "find first item.")
                        } else {
                            LogUtils.d(TAG, "It isn't find BindDeviceInfo&pkey = $macAddress")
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
        return bindDeviceInfo
    }

    /**
     * Removes every record for the current member and this MAC.
     */
    override fun delNode(macAddress: String) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val nodes = nodeBox!!.query().equal(BindDeviceInfo_.memberId, memberId)
                .equal(BindDeviceInfo_.macAddress, macAddress).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                nodes?.apply {
                    // Running the removals in one transaction commits them together.
                    ObjectBox.boxStore.runInTx {
                        for (bindDeviceInfo in this) {
                            nodeBox!!.remove(bindDeviceInfo)
                        }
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
     * Removes only the current member's records, because the list comes from getNodeList. Each
     * removal runs in its own transaction, unlike delNode's batch. If the box is null, getNodeList
     * returns an empty list, so nodeBox is never dereferenced here.
     */
    override fun delAllNode() {
        val allNodes = getNodeList()
        if (ListUtil.isNoEmpty(allNodes)) {
            allNodes.apply {
                for (node in this) {
                    ObjectBox.boxStore.runInTx {
                        nodeBox!!.remove(node)
                    }
                }
            }
        }
    }

    /**
     * Copies the id of the first matching row into tNode, so put overwrites that row; with no
     * match, put stores tNode under its own id. For example, stored id 7 for MAC X makes incoming
     * id 0 become 7. Other matching rows stay untouched.
     */
    override fun updateNode(macAddress: String, tNode: BindDeviceInfo?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val queryBuilder2 = nodeBox!!.query()
                .equal(BindDeviceInfo_.memberId, memberId)
                .equal(BindDeviceInfo_.macAddress, macAddress)
            val device = queryBuilder2.build().findFirst()
            if (device != null) {
                tNode!!.id = device.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * True when at least one record exists for the member and MAC; also false when the box is
     * null.
     */
    override fun existNode(macAddress: String): Boolean {
        var result = false
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            val queryBuilder2 = nodeBox!!.query()
                .equal(BindDeviceInfo_.memberId, memberId)
                .equal(BindDeviceInfo_.macAddress, macAddress)
            val query = queryBuilder2.build()
            val list = query.find()
            if (ListUtil.isNoEmpty(list)) {
                result = true
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return result
    }

    /**
     * Upserts each item by MAC. The list and its items must be non-null, and each item queries
     * twice: once in existNode and again in update or insert.
     */
    override fun saveNodeList(listNodes: MutableList<BindDeviceInfo?>?) {
        for (info in listNodes!!) {
            if (existNode(info!!.macAddress)) {
                updateNode(info.macAddress, info)
            } else {
                insertNode(info.macAddress, info)
            }
        }
    }

    /**
     * Never returns null: it gives an empty list when the box is missing or nothing matches.
     */
    override fun getNodeList(): MutableList<BindDeviceInfo> {
        var allNodes: MutableList<BindDeviceInfo>? = null
        if (nodeBox != null) {
            val memberId = LoginUtils.instance.memberId
            allNodes =
                nodeBox!!.query().equal(BindDeviceInfo_.memberId, memberId).build().find()
            if (ListUtil.isNoEmpty(allNodes)) {
                // newest first by timestamp
                allNodes.sortWith(Comparator { first, second ->
                    when {
                        // The comparator sorts in descending timetramp order, so 100, 300, 200
                        // becomes 300, 200, 100, and equal stamps keep their order.
                        first.timetramp > second.timetramp -> -1
                        first.timetramp < second.timetramp -> 1
                        else -> 0
                    }
                })
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        // This fallback lets callers such as delAllNode iterate without a null check.
        if (allNodes == null) {
            allNodes = ArrayList()
        }
        return allNodes
    }
}

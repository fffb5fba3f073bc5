/*
 * Stores and reads SportModelBean records in an ObjectBox box, always scoped to the member id
 * currently reported by LoginUtils. Every query filters on that member id, and all but getNodeList
 * also match the given macAddress, optionally narrowed by date and startTime. The box is looked up
 * once at construction. When it is null, reads return null or false, getNodeList returns an empty
 * list, and writes only log. Inserts skip a record whose json equals that of a stored row with the
 * same keys, while updates copy the id of the first matching row into the record so that put
 * overwrites it. saveNodeList picks update or insert per record through existNode, and delAllNode
 * finds its rows through getNodeList.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.SportModelBean
import com.brasavel.maxcares.database.bean.SportModelBean_
import com.brasavel.maxcares.database.model.SportModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box

/**
 * Each instance holds its own Box reference, obtained from ObjectBox.getBoxStore() at construction
 * rather than on every call.
 */
class SportModelImp : SportModel() {

    /**
     * Used as the log tag for every message written by this class.
     */
    private val TAG = "LoginInfoImpl"

    /**
     * Assigned only in init and never reassigned in this class, so after a method's null check the
     * later nodeBox!! calls see the same value.
     */
    private var nodeBox: Box<SportModelBean>? = null

    init {
        // boxFor gives the box for SportModelBean entities; all queries, puts and removes below go
        // through it.
        nodeBox = ObjectBox.getBoxStore().boxFor(SportModelBean::class.java)
    }

    /**
     * Looks up rows with the same member, mac and date, and returns without writing if any of them
     * has the same non-empty json as tNode. Otherwise tNode is put. For example, with stored rows
     * whose json is "A" and "B", inserting "B" returns early, while inserting "C" adds a third row
     * for that key. Only json is compared, and an empty json on either side never counts as a
     * match.
     */
    override fun insertNode(macAddress: String, date: String, tNode: SportModelBean?) {
        if (nodeBox != null) {
            val list =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress)
                    .equal(SportModelBean_.date, date).build().find()
            if (ListUtil.isNoEmpty(list)) {//如果数据库中存在相同数据，那么不存入
                for (node in list) {
                    if (StringUtils.isNoEmpty(tNode!!.json)
                        && StringUtils.isNoEmpty(node.json)
                        && tNode.json == node.json
                    ) {
                        LogUtils.d(TAG, "the item has exist in DB.")
                        return
                    }
                }
            }
            LogUtils.d(TAG, "save LoginInfo.")
            // ObjectBox put adds a new row when tNode.id is 0 and overwrites the row with that id
            // otherwise, so the json check above only stops duplicates, not overwrites.
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }

    }

    /**
     * Same json check as the date variant, but the key also includes startTime, so only rows from
     * the same start time can block the insert.
     */
    override fun insertNode(macAddress: String, date: String, startTime: String, tNode: SportModelBean?) {
        if (nodeBox != null) {
            val list =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress)
                    .equal(SportModelBean_.date, date).equal(SportModelBean_.startTime, startTime).build().find()
            if (ListUtil.isNoEmpty(list)) {//如果数据库中存在相同数据，那么不存入
                for (node in list) {
                    if (StringUtils.isNoEmpty(tNode!!.json)
                        && StringUtils.isNoEmpty(node.json)
                        && tNode.json == node.json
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
     * Broadest key: a stored row with equal json for this member and mac blocks the insert
     * whatever its date. When saveNodeList calls this, existNode(mac) was false, so the list is
     * empty and tNode is put directly.
     */
    override fun insertNode(macAddress: String, tNode: SportModelBean?) {
        if (nodeBox != null) {
            val list =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress).build().find()
            if (ListUtil.isNoEmpty(list)) {//如果数据库中存在相同数据，那么不存入
                for (node in list) {
                    if (StringUtils.isNoEmpty(tNode!!.json)
                        && StringUtils.isNoEmpty(node.json)
                        && tNode.json == node.json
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
     * Returns the first row matching member, mac and date, or null when the box is missing or
     * nothing matches. No order is set on the query, so this code does not choose which of several
     * matches comes back.
     */
    override fun queryNode(macAddress: String, date: String): SportModelBean? {
        if (nodeBox != null) {
            // Each null check logs its own message, so the log shows which step stopped the
            // lookup. All of them fall through to the single return null at the end.
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).equal(SportModelBean_.date, date)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val node = query.findFirst()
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Same as the date lookup, with startTime added to the key.
     */
    override fun queryNode(macAddress: String, date: String, startTime: String): SportModelBean? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).equal(SportModelBean_.date, date)
                        .equal(SportModelBean_.startTime, startTime)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val node = query.findFirst()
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Returns every row matching member, mac and date. It returns null rather than an empty list
     * when nothing matches, so callers must check for null before iterating.
     */
    override fun queryNodeList(macAddress: String, date: String): MutableList<SportModelBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).equal(SportModelBean_.date, date)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val nodes = query.find()
                        if (ListUtil.isNoEmpty(nodes)) {
                            // The message reads "find first item" here too, even though the whole
                            // list is returned.
                            LogUtils.d(TAG, "find first item.")
                            return nodes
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
     * List form of the lookup with startTime, with the same null-for-empty result.
     */
    override fun queryNodeList(macAddress: String, date: String, startTime: String): MutableList<SportModelBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).equal(SportModelBean_.date, date)
                        .equal(SportModelBean_.startTime, startTime)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val nodes = query.find()
                        if (ListUtil.isNoEmpty(nodes)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodes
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
     * All rows for this member and mac, sorted by dateLong in descending order so the largest
     * value comes first. Returns null when there are none.
     */
    override fun queryNodeList(macAddress: String): MutableList<SportModelBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).orderDesc(SportModelBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val nodes = query.find()
                        if (ListUtil.isNoEmpty(nodes)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodes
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
     * Newest rows first, by the same dateLong descending order, capped at limit. For example, with
     * 10 stored rows and limit 7, it returns the 7 rows with the largest dateLong.
     */
    override fun queryNodeListLimit(macAddress: String, limit: Long): MutableList<SportModelBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).orderDesc(SportModelBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        // An offset of 0 starts at the newest row.
                        val nodes = query.find(0,limit)
                        if (ListUtil.isNoEmpty(nodes)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodes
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
     * Paged form of the query: offset skips rows in dateLong descending order. For example, offset
     * 10 and limit 10 return the 11th to 20th newest rows. Rows added with a newer dateLong
     * between calls shift later pages.
     */
    override fun queryNodeListLimit(macAddress: String, offset: Long, limit: Long): MutableList<SportModelBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress).orderDesc(SportModelBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val nodes = query.find(offset, limit)
                        if (ListUtil.isNoEmpty(nodes)) {
                            LogUtils.d(TAG, "find first item.")
                            return nodes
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
     * First row for member and mac, with no date filter and no ordering, so it is not necessarily
     * the newest. The first element of queryNodeList(mac), which is sorted by dateLong, is the
     * newest.
     */
    override fun queryNode(macAddress: String): SportModelBean? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 =
                    queryBuild.equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                        .equal(SportModelBean_.macAddress, macAddress)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val node = query.findFirst()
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
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return null
    }

    /**
     * Removes every row matching member, mac and date with one remove(collection) call inside a
     * transaction. The query itself runs before the transaction. When nothing matches, it only
     * logs.
     */
    override fun delNode(macAddress: String, date: String) {
        if (nodeBox != null) {
            val nodes =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress)
                    .equal(SportModelBean_.date, date).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                ObjectBox.getBoxStore().runInTx {
                    nodeBox!!.remove(nodes)
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & key = $macAddress")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Same key plus startTime. Rows are removed one at a time, but inside a single runInTx, so
     * they are committed together.
     */
    override fun delNode(macAddress: String, date: String, startTime: String) {
        if (nodeBox != null) {
            val nodes =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress)
                    .equal(SportModelBean_.date, date).equal(SportModelBean_.startTime, startTime).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                ObjectBox.getBoxStore().runInTx {
                    for (node in nodes) {
                        nodeBox!!.remove(node)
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
     * Deletes every row of this member for the mac, across all dates and start times.
     */
    override fun delNode(macAddress: String) {
        if (nodeBox != null) {
            val nodes =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress).build().find()
            if (ListUtil.isNoEmpty(nodes)) {
                ObjectBox.getBoxStore().runInTx {
                    for (node in nodes) {
                        nodeBox!!.remove(node)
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
     * Deletes only the current member's rows, because getNodeList filters on memberId, and leaves
     * other members' rows in the box. When nodeBox is null, getNodeList returns an empty list, so
     * the loop and its nodeBox!! are never reached.
     */
    override fun delAllNode() {
        val nodeList = getNodeList()
        if (ListUtil.isNoEmpty(nodeList)) {
            for (node in nodeList) {
                // Each row gets its own transaction, so rows removed before a failure stay
                // removed.
                ObjectBox.getBoxStore().runInTx {
                    nodeBox!!.remove(node)
                }
            }
        }
    }

    /**
     * Upsert keyed on member, mac and date. When a row matches, its id is written into tNode so
     * that put replaces that row. Otherwise tNode is put with its own id. Only the first match is
     * replaced, and other rows with the same key remain. The caller's tNode object is modified.
     */
    override fun updateNode(macAddress: String, date: String, tNode: SportModelBean) {
        if (nodeBox != null) {
            val node1 =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress)
                    .equal(SportModelBean_.date, date).build().findFirst()
            if (node1 != null) {
                tNode.id = node1.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Same upsert with startTime added to the key.
     */
    override fun updateNode(macAddress: String, date: String, startTime: String, tNode: SportModelBean) {
        if (nodeBox != null) {
            val node1 =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress)
                    .equal(SportModelBean_.date, date).equal(SportModelBean_.startTime, startTime)
                    .build().findFirst()
            if (node1 != null) {
                tNode.id = node1.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Upsert keyed only on member and mac, so it replaces the first such row whatever its date.
     * tNode is dereferenced only when a match exists.
     */
    override fun updateNode(macAddress: String, tNode: SportModelBean?) {
        if (nodeBox != null) {
            val node1 =
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress).build().findFirst()
            if (node1 != null) {
                tNode!!.id = node1.id
            }
            // When no row matched, put writes tNode as passed in.
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * True when at least one row matches member, mac and date. False when none match or the box is
     * missing. The full list is fetched just to test whether it is empty.
     */
    override fun existNode(macAddress: String, date: String): Boolean {
        if (nodeBox != null) {
            return ListUtil.isNoEmpty(
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress).equal(SportModelBean_.date, date).build().find()
            )
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    /**
     * Existence check that also matches startTime.
     */
    override fun existNode(macAddress: String, date: String, startTime: String): Boolean {
        if (nodeBox != null) {
            return ListUtil.isNoEmpty(
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress).equal(SportModelBean_.date, date)
                    .equal(SportModelBean_.startTime, startTime).build().find()
            )
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    /**
     * Existence check on member and mac only. saveNodeList uses this to choose between update and
     * insert.
     */
    override fun existNode(macAddress: String): Boolean {
        if (nodeBox != null) {
            return ListUtil.isNoEmpty(
                nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId)
                    .equal(SportModelBean_.macAddress, macAddress).build().find()
            )
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return false
    }

    /**
     * Each record is routed by macAddress alone: update when any row exists for this member and
     * mac, insert otherwise. Records that share a mac therefore collapse into one row. For
     * example, with an empty box and three records for mac M, the first is inserted (put assigns
     * its id), and the second and third each overwrite that same row. The stored row ends up
     * holding the third record.
     */
    override fun saveNodeList(listNodes: MutableList<SportModelBean?>?) {
        for (node in listNodes!!) {
            if (existNode(node!!.macAddress)) {
                updateNode(node.macAddress, node)
            } else {
                insertNode(node.macAddress, node)
            }
        }
    }

    /**
     * Returns all of the current member's rows across every mac, sorted in memory by timetramp
     * with the largest first. When the box is missing it returns an empty list, unlike the query
     * methods, which return null.
     */
    override fun getNodeList(): MutableList<SportModelBean> {
        val list: MutableList<SportModelBean>
        if (nodeBox != null) {
            list = nodeBox!!.query().equal(SportModelBean_.memberId, LoginUtils.getInstance().memberId).build().find()
            // The comparator puts o1 first when its timetramp is larger. For example, timetramps
            // 5, 9 and 7 come out as 9, 7, 5. The sort uses timetramp, not the dateLong field used
            // by the query-side ordering.
            if (ListUtil.isNoEmpty(list)) {
                // 按时间戳降序排序
                list.sortWith(Comparator { o1: SportModelBean, o2: SportModelBean ->
                    if (o1.timetramp > o2.timetramp) {
                        -1
                    } else if (o1.timetramp < o2.timetramp) {
                        1
                    } else {
                        0
                    }
                })
            }
        } else {
            // A new empty list lets callers such as delAllNode iterate without a null check.
            list = ArrayList<SportModelBean>()
            LogUtils.d(TAG, "nodeBox is null.")
        }
        return list
    }
}

/*
 * Stores and reads SportStepDistanceBean records in an ObjectBox box, always limited to the member
 * currently returned by LoginUtils and, per method, to a device MAC address and sometimes a date.
 * Inserts first look for a stored record with identical json text and skip the write if one is
 * found. Updates look up the matching row and copy its id into the incoming bean, so put
 * overwrites that row. saveNodeList chooses between update and insert for each bean, and every
 * method reads memberId fresh, so a login change alters which rows all later calls can see.
 */
package com.brasavel.maxcares.database.model.imp

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.database.bean.SportStepDistanceBean
import com.brasavel.maxcares.database.bean.SportStepDistanceBean_
import com.brasavel.maxcares.database.model.SportStepDistanceModel
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import io.objectbox.Box

import java.util.ArrayList
import java.util.Comparator

/**
 * Each method checks the shared nodeBox for null before touching it, logs and returns a neutral
 * value if it is missing, and filters every query by the current memberId.
 */
class SportStepDistanceModelImp : SportStepDistanceModel() {
    private val TAG = "SportStepDistanceBeanImpl"
    /**
     * Obtained once when the instance is created, and shared by all reads, writes and deletes
     * below.
     */
    private var nodeBox: Box<SportStepDistanceBean>? = ObjectBox.boxStore.boxFor(SportStepDistanceBean::class.java)

    /**
     * Saves the bean unless a row for the same member, MAC and date already holds the same json;
     * the json is compared only when both sides are non-empty, so a bean with empty json is always
     * stored.
     */
    override fun insertNode(mac: String, date: String, sportStepDistanceBean: SportStepDistanceBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val list = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress, mac)
                    .equal(SportStepDistanceBean_.date, date)
                    .build()
                    .find()
            if (ListUtil.isNoEmpty(list)) {
                list.forEach {
                    if (StringUtils.isNoEmpty(sportStepDistanceBean!!.json) && StringUtils.isNoEmpty(it.json)) {
                        if (sportStepDistanceBean.json == it.json) {
                            LogUtils.d(TAG, "the item has exist in DB.")
                            // This return leaves insertNode itself, not just the forEach lambda,
                            // because forEach is inline; the put below is therefore skipped.
                            return
                        }
                    }
                }
            }
            LogUtils.d(TAG, "save SportStepDistanceBean.")
            nodeBox!!.put(sportStepDistanceBean)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Same duplicate check as the dated overload, but it searches every date for this member and
     * MAC, so an identical json stored under another day also blocks the write.
     */
    override fun insertNode(macAddress: String, tNode: SportStepDistanceBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val list = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(
                            SportStepDistanceBean_.macAddress,
                            macAddress
                    )
                    .build()
                    .find()
            if (ListUtil.isNoEmpty(list)) {
                list.forEach {
                    if (StringUtils.isNoEmpty(tNode!!.json) && StringUtils.isNoEmpty(it.json)) {
                        if (tNode.json == it.json) {
                            LogUtils.d(TAG, "the item has exist in DB.")
                            return
                        }
                    }
                }
            }
            LogUtils.d(TAG, "save SportStepDistanceBean.")
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "NodeBox is null")
        }
    }

    /**
     * Returns the first row after sorting this member's rows for the MAC by date descending, or
     * null when nothing matches or nodeBox is missing.
     */
    override fun queryNode(macAddress: String): SportStepDistanceBean? {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder2 = queryBuild.equal(SportStepDistanceBean_.memberId, memberId)
                        .equal(SportStepDistanceBean_.macAddress, macAddress)
                        .orderDesc(SportStepDistanceBean_.date)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val stepDistance = query.findFirst()
                        if (stepDistance != null) {
                            LogUtils.d(TAG, "find first item.")
                            return stepDistance
                        } else {
                            LogUtils.d(TAG, "It isn't find SportStepDistanceBean&macAddress = $macAddress")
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
     * Because date is matched by equality, the descending order only ranks rows that share that
     * exact date; findFirst returns one of them, or null.
     */
    override fun queryNode(mac: String, date: String): SportStepDistanceBean? {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val queryBuilder = queryBuild.equal(SportStepDistanceBean_.memberId, memberId)
                        .equal(SportStepDistanceBean_.macAddress, mac)
                        .equal(SportStepDistanceBean_.date, date)
                        .orderDesc(SportStepDistanceBean_.date)
                if (queryBuilder != null) {
                    val query = queryBuilder.build()
                    if (query != null) {
                        val model = query.findFirst()
                        if (model != null) {
                            LogUtils.d(TAG, "find first item.")
                            return model
                        } else {
                            LogUtils.d(TAG, "It isn't find SportStepDistanceBean&mac = $mac")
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
     * Sorts by dateLong descending, so the newest record comes first; returns null rather than an
     * empty list when there are no rows, and callers must handle that.
     */
    override fun queryNodeList(mac: String): MutableList<SportStepDistanceBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.getInstance().memberId
                val queryBuilder2 =
                        queryBuild.equal(SportStepDistanceBean_.memberId, memberId)
                                .equal(SportStepDistanceBean_.macAddress, mac)
                                .orderDesc(SportStepDistanceBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val stepDistanceList = query.find()
                        if (ListUtil.isNoEmpty(stepDistanceList)) {
                            LogUtils.d(TAG, "find first item.")
                            return stepDistanceList
                        } else {
                            LogUtils.d(TAG, "It isn't find SportStepDistanceBean&pkey = $mac")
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
     * find(0, limit) skips nothing and returns at most limit rows from the descending dateLong
     * order, so with limit 7 and 30 stored rows the 7 newest come back.
     */
    override fun queryNodeListLimit(
            mac: String,
            limit: Long
    ): MutableList<SportStepDistanceBean>? {
        if (nodeBox != null) {
            val queryBuild = nodeBox!!.query()
            if (queryBuild != null) {
                val memberId = LoginUtils.getInstance().memberId
                val queryBuilder2 =
                        queryBuild.equal(SportStepDistanceBean_.memberId, memberId)
                                .equal(SportStepDistanceBean_.macAddress, mac)
                                .orderDesc(SportStepDistanceBean_.dateLong)
                if (queryBuilder2 != null) {
                    val query = queryBuilder2.build()
                    if (query != null) {
                        val stepDistanceList = query.find(0, limit)
                        if (ListUtil.isNoEmpty(stepDistanceList)) {
                            LogUtils.d(TAG, "find first item.")
                            return stepDistanceList
                        } else {
                            LogUtils.d(TAG, "It isn't find SportStepDistanceBean&pkey = $mac")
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
     * Removes every row for this member, MAC and date in one transaction, so either all of them go
     * or none do.
     */
    override fun delNode(mac: String, date: String) {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryList = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress,mac)
                    .equal(SportStepDistanceBean_.date, date)
                    .build().find()
            if (ListUtil.isNoEmpty(queryList)) {
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(queryList)
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & mac = $mac")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Removes the member's rows for this MAC one by one, but inside a single transaction, so the
     * deletion still commits as a whole.
     */
    override fun delNode(mac: String) {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryList = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress, mac)
                    .build()
                    .find()
            if (ListUtil.isNoEmpty(queryList)) {
                ObjectBox.boxStore.runInTx {
                    for (model in queryList) {
                        nodeBox!!.remove(model)
                    }
                }
            } else {
                LogUtils.d(TAG, "It isn't find item & mac = $mac")
            }
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Deletes only the current member's rows, because nodeList resolves to getNodeList; when
     * nodeBox is null that list is empty and the loop never runs.
     */
    override fun delAllNode() {
        val list = nodeList
        if (ListUtil.isNoEmpty(list)) {
            for (model in list) {
                // Each removal runs in its own transaction, so a failure partway through keeps the
                // removals that already committed.
                ObjectBox.boxStore.runInTx {
                    nodeBox!!.remove(model)
                }
            }
        }
    }

    /**
     * Acts as an upsert: when a row for member, MAC and date exists, its id is copied into the
     * bean so put replaces it; otherwise the bean is stored with whatever id it already carries.
     */
    override fun updateNode(mac: String, date: String, sportStepDistanceBean: SportStepDistanceBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val model = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress, mac)
                    .equal(SportStepDistanceBean_.date, date)
                    .build().findFirst()
            // Only the first match lends its id; any other rows with the same key stay as they
            // are.
            if (model != null) {
                sportStepDistanceBean!!.id = model.id
            }
            nodeBox!!.put(sportStepDistanceBean)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Like the dated updateNode, but the date is read from tNode, so tNode must not be null even
     * when no row matches.
     */
    override fun updateNode(macAddress: String, tNode: SportStepDistanceBean?) {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val model = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress, macAddress)
                    .equal(SportStepDistanceBean_.date, tNode!!.date)
                    .build().findFirst()
            if (model != null) {
                tNode.id = model.id
            }
            nodeBox!!.put(tNode)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
        }
    }

    /**
     * Fetches the full result list only to test whether it is empty.
     */
    override fun existNode(mac: String): Boolean {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryList = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress, mac)
                    .build().find()
            return ListUtil.isNoEmpty(queryList)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
    }

    /**
     * True only when at least one row matches member, MAC and date exactly.
     */
    override fun existNode(mac: String, date: String): Boolean {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryList = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .equal(SportStepDistanceBean_.macAddress,mac)
                    .equal(SportStepDistanceBean_.date, date)
                    .build().find()
            return ListUtil.isNoEmpty(queryList)
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return false
        }
    }

    /**
     * The choice between update and insert depends only on whether the MAC has any rows, whatever
     * their date. For example, if the MAC holds a row for day A and the incoming bean is for day
     * B, existNode returns true, updateNode finds no row for day B, and the bean is put with its
     * own id.
     */
    override fun saveNodeList(listNodes: MutableList<SportStepDistanceBean>?) {
        listNodes!!.forEach {
            if (existNode(it.macAddress)) {
                updateNode(it.macAddress, it)
            } else {
                insertNode(it.macAddress, it)
            }
        }
    }

    /**
     * Returns this member's rows sorted by dateLong ascending, the opposite of the queryNodeList
     * order, and an empty list instead of null when nodeBox is missing.
     */
    override fun getNodeList(): MutableList<SportStepDistanceBean> {
        if (nodeBox != null) {
            val memberId = LoginUtils.getInstance().memberId
            val queryList = nodeBox!!.query()
                    .equal(SportStepDistanceBean_.memberId, memberId)
                    .build().find()
            if (ListUtil.isNoEmpty(queryList)) {
                // The comparator returns -1, 1 or 0, so rows with dateLong 5 and 9 end up with 5
                // first; rows with equal values compare as 0 and keep their relative order,
                // because sortWith is stable.
                queryList.sortWith(Comparator<SportStepDistanceBean> { t1, t2 -> if (t1.dateLong < t2.dateLong) -1 else if (t1.dateLong > t2.dateLong) 1 else 0 })
            }
            return queryList
        } else {
            LogUtils.d(TAG, "nodeBox is null.")
            return ArrayList<SportStepDistanceBean>()
        }
    }
}

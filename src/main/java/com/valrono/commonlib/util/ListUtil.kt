/*
 * Null-tolerant emptiness checks, a size-to-text helper, and de-duplication of string lists that
 * keeps the original order.
 */
package com.valrono.commonlib.util

object ListUtil {
    /**
     * 说明:判断集合是否为空
     *
     */
    @JvmStatic
    fun <T> isEmpty(list: Collection<T>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * 说明:判断集合不为空
     *
     */
    @JvmStatic
    fun <T> isNoEmpty(list: Collection<T>?): Boolean {
        return list != null && !list.isEmpty()
    }

    fun <T> listSize(list: Collection<T>): String {
        var count = ""
        if (isEmpty(list)) {
            // An empty list reads as the text "null"; because list is non-null here, only the
            // empty case reaches this branch.
            count = "null"
        } else {
            count = "" + list.size
        }
        return count
    }

    /**
     * 列表去重
     *
     * @param list
     * @return
     */
    fun removeDuplicate(list: List<String>): List<String> {
        val set: MutableSet<String> = LinkedHashSet<String>()
        val resultList: MutableList<String> = ArrayList<String>()
        var `val`: String
        for (i in list.indices) {
            `val` = list[i]
            // add returns false for a repeat, so the first occurrence wins: ["a","b","a"] gives
            // ["a","b"].
            if (set.add(`val`)) {
                resultList.add(`val`)
            }
        }
        return resultList
    }
}

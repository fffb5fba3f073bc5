/*
 * Declares two no-argument callbacks, refresh and loadMore, that an implementer supplies.
 */
package com.brasavel.maxcares.activity.listener

interface DownPullRefreshListener {

    fun refresh()

    fun loadMore()
}

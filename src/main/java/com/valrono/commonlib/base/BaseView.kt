/*
 * Presenters pass true to show the loading state and false to hide it.
 */
package com.valrono.commonlib.base

/**
 * What every contract view offers its presenter: a loading state, with a text resource (0 for none).
 */
interface BaseView {
    fun showLoading(isShow: Boolean, resId: Int)
}

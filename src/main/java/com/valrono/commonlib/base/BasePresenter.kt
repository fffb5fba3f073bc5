/*
 * Holds a weak reference to the BaseView passed to attach; view and getView return it, or null
 * after dettach or once the view is collected.
 */
package com.valrono.commonlib.base

import java.lang.ref.WeakReference

open class BasePresenter {

    var weak: WeakReference<BaseView>? = null

    fun attach(view: BaseView) {
        weak = WeakReference(view)
    }

    fun dettach() {
        if (weak != null) {
            weak!!.clear()
            weak = null
        }
    }

    @get:JvmName("viewValue")
    val view get() = getView()

    /**
     * 获取view
     * @return BaseView?
     */
    fun getView(): BaseView? {
        return if (weak != null) {
            weak!!.get()
        } else null
    }
}

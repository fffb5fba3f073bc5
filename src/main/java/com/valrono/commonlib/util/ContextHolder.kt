/*
 * getContext throws UninitializedPropertyAccessException if called before init, since the field is
 * lateinit.
 */
package com.valrono.commonlib.util

import android.content.Context

/**
 * Holds the application context, set once by BaseApplication.onCreate.
 */
object ContextHolder {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = context
}

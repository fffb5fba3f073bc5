/*
 * Reports the screen width and height in pixels, read from the display metrics of the resources of
 * the context held by ContextHolder.
 */
package com.valrono.commonlib.util

import android.content.Context
import android.view.WindowManager

object ScreenUtils {
    fun getScreenWidth(): Int {
        val wm: WindowManager =
            ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return ContextHolder.getContext().resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        val wm: WindowManager =
            ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return ContextHolder.getContext().resources.displayMetrics.heightPixels
    }
}

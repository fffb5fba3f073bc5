/*
 * Unit conversions that round to nearest by adding 0.5 before truncating. For example, 10 dp at
 * density 2.625 is 26.25 + 0.5, which gives 26. A null context in dip2px falls back to
 * ContextHolder.
 */
package com.valrono.commonlib.util

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int {
        val density = (context ?: ContextHolder.getContext()).resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun px2sp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

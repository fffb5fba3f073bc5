/*
 * Shows toasts on the ContextHolder context, so ContextHolder.init must have run first. The
 * resource overload resolves the string and then goes through the same empty check.
 */
package com.valrono.commonlib.util

import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Short toasts on the application context; an empty message shows nothing.
 */
object ToastUtil {
    @JvmStatic
    fun showShortToast(msg: String?) {
        if (StringUtils.isEmpty(msg)) return
        Toast.makeText(ContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShortToast(@StringRes resId: Int) {
        showShortToast(ContextHolder.getContext().getString(resId))
    }
}

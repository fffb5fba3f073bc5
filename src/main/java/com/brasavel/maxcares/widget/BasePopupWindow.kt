package com.brasavel.maxcares.widget

import android.content.Context
import android.widget.PopupWindow

/**
 * Base of the app's pop-ups: keeps the context they inflate and measure with.
 */
open class BasePopupWindow(protected val mContext: Context) : PopupWindow(mContext)

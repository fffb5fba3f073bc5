/*
 * Builds a tab for XML layouts, made of a text label above a small coloured bar. The attribute
 * constructor reads the colours, label, text size and initial checked state from the
 * sport_tab_view styleable, then creates both children. setCheck later switches the label and the
 * bar between the checked colour and the normal look.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.StringUtils

class SportTabView : LinearLayout {
    private var tabText = "DAY"
    private var normalColor = 0
    private var clickColor = 0
    private var textSize = 0
    private lateinit var tabTextView: AppCompatTextView
    private lateinit var lineView: View
    private var isCheck = false

    /**
     * Only the attribute constructor calls initView, so an instance made here has no children, and
     * setCheck would throw because the lateinit views are unset.
     */
    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attributes are read by index into the styleable: 0 is the checked colour, 1 the normal
        // colour, 2 the initial checked state, 3 the label and 4 the text size. Each has the
        // fallback shown when it is absent.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.sport_tab_view)
        normalColor =
            typedArray.getColor(1, ContextCompat.getColor(context,R.color.black_1a2))
        clickColor =
            typedArray.getColor(0, ContextCompat.getColor(context,R.color.blue_007))
        // 未设置文字时保留默认值
        tabText = typedArray.getString(3) ?: tabText
        // The dimension comes in pixels (default 30) and is passed through px2sp before being
        // applied to TextView.textSize, which takes sp.
        textSize = DensityUtils.px2sp(context, typedArray.getDimension(4,30f))
        isCheck = typedArray.getBoolean(2, false)
        // Recycled only after every attribute has been read, since the array cannot be used
        // afterwards.
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        tabTextView = AppCompatTextView(context)
        if (StringUtils.isNoEmpty(tabText)) {
            tabTextView.text = tabText
        }
        tabTextView.textSize = textSize.toFloat()
        if (isCheck) {
            tabTextView.setTextColor(clickColor)
        } else {
            tabTextView.setTextColor(normalColor)
        }
        var params =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(tabTextView, params)
        lineView = View(context)
        if (isCheck) {
            lineView.setBackgroundColor(clickColor)
        } else {
            // An unchecked tab keeps its bar but makes it transparent, so the tab's height does
            // not change when it is checked.
            lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        }
        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        // The bar is fixed at 30dp by 4dp, 6dp below the label; these sizes overwrite the
        // WRAP_CONTENT values above.
        params.topMargin = DensityUtils.dip2px(context, 6f)
        params.width = DensityUtils.dip2px(context, 30f)
        params.height = DensityUtils.dip2px(context, 4f)
        addView(lineView, params)
    }

    /**
     * Text and bar are always updated together, using the same colours initView chose for the
     * initial state.
     */
    fun setCheck(isCheck: Boolean) {
        this.isCheck = isCheck
        if (isCheck) {
            tabTextView.setTextColor(clickColor)
            lineView.setBackgroundColor(clickColor)
        } else {
            tabTextView.setTextColor(normalColor)
            lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        }
    }
}

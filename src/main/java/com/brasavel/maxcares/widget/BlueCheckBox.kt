/*
 * A horizontal row with an icon followed by a label works as a two-state check control whose icon
 * and text color always switch together. The constructor reads the XML attributes first and only
 * then builds the child views, because initView depends on the styled values being set. setCheck
 * repeats the same mapping from state to appearance that is applied at build time, and isCheck()
 * reports the stored flag.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.StringUtils

/**
 * The constructor requires a non-null AttributeSet, so the view is meant to be inflated from
 * layout XML rather than created in code.
 */
class BlueCheckBox(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val attrs: AttributeSet
    private var content = ""
    private var noSelectTextColor = R.color.gray_b4
    private var selectTextColor = R.color.blue_007
    private var noSelectRes = R.mipmap.check_gray_circle
    private var selectRes = R.mipmap.check_blue_circle
    private var isCheck = false
    private lateinit var imageView: AppCompatImageView
    private lateinit var textView: AppCompatTextView


    init {
        this.attrs = attrs
        getStyle()
        initView()
    }


    /**
     * When an attribute is absent, the gray or blue default is used instead. The color fallbacks
     * are resolved to color ints through ContextCompat, so both branches yield the same kind of
     * value that getColor returns.
     */
    private fun getStyle() {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BlueCheckBox)
        content = a.getString(R.styleable.BlueCheckBox_mContent) ?: ""
        noSelectTextColor = a.getColor(R.styleable.BlueCheckBox_mNoSelectTextColor, ContextCompat.getColor(context, R.color.gray_b4))
        selectTextColor = a.getColor(R.styleable.BlueCheckBox_mSelectTextColor, ContextCompat.getColor(context, R.color.blue_007))
        noSelectRes = a.getResourceId(R.styleable.BlueCheckBox_mNoSelectRes, R.mipmap.check_gray_circle)
        selectRes = a.getResourceId(R.styleable.BlueCheckBox_mSelectRes, R.mipmap.check_blue_circle)
        isCheck = a.getBoolean(R.styleable.BlueCheckBox_mIsCheck, false)

        // A TypedArray must be recycled once it has been read, and 'a' must not be used after this
        // call.
        a.recycle()
    }

    private fun initView() {

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        imageView = AppCompatImageView(context)
        textView = AppCompatTextView(context)
        // If mContent is missing or empty, the label stays blank until setTextContent is called.
        if (StringUtils.isNoEmpty(content)) textView.text = content
        textView.textSize = 15f

        val textLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This margin is the gap between the icon and the label.
        textLayoutParams.leftMargin = DensityUtils.sp2px(context, 20F)
        textView.layoutParams = textLayoutParams

        addView(imageView)
        addView(textView)

        // The initial appearance follows mIsCheck from XML, which defaults to unchecked.
        if (isCheck) {
            imageView.setImageResource(selectRes)
            textView.setTextColor(selectTextColor)
        } else {
            imageView.setImageResource(noSelectRes)
            textView.setTextColor(noSelectTextColor)
        }
    }

    fun setTextContent(str:String){
        content = str
        textView.text = content
    }

    /**
     * Nothing is notified of the change, so callers read the state back through isCheck().
     */
    fun setCheck(isCheck: Boolean) {
        this.isCheck = isCheck
        if (isCheck) {
            imageView.setImageResource(selectRes)
            textView.setTextColor(selectTextColor)
        } else {
            imageView.setImageResource(noSelectRes)
            textView.setTextColor(noSelectTextColor)
        }
    }

    fun isCheck(): Boolean {
        return isCheck
    }
}

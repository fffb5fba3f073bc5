/*
 * A text view that takes a fixed pixel size from its four-argument constructor and toggles its
 * background between a normal drawable and a clicked drawable. Callers set both drawable ids, then
 * call setIsClick to switch the background that is shown.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class BarView : AppCompatTextView {

    private var rectPaint = Paint()
    private var isClick = false
    private var mWidth = 0
    private var mHeight = 0
    private var res  = 0
    private var clickRes  = 0

    constructor(context: Context,width:Int,height:Int,res:Int ): super(context){
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL
        mWidth = width
        mHeight = height
        this.res = res
        setBackgroundResource(res)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width and height from the constructor replace whatever super measured, so the
        // parent's measure specs have no effect on this view's size.
        setMeasuredDimension(mWidth, mHeight)
    }


    /**
     * A true call shows clickRes, so setClickRes should come first; until then clickRes is 0.
     */
    fun setIsClick(isClick: Boolean) {
        this.isClick = isClick
        invalidate()
        if (isClick){
            setBackgroundResource(clickRes)
        }else{
            setBackgroundResource(res)
        }
    }

    /**
     * Only stores the id; the visible background changes on the next setIsClick call.
     */
    fun setRes(res:Int){
        this.res = res
    }
    fun setClickRes(clickRes:Int){
        this.clickRes = clickRes
    }

}

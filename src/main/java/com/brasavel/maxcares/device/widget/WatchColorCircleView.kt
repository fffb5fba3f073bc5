/*
 * Draws a color swatch for picking a watch face color: a filled circle with a thin ring in the
 * chosen colors, plus an outer highlight ring shown only while the swatch is selected. Radii are
 * recomputed from the view width in onSizeChanged, paints are built once in initView, and onDraw
 * reapplies the current colors on each pass. Callers set the colors and the selection through the
 * two setters, and each of them triggers a redraw.
 */
package com.brasavel.maxcares.device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils

/**
 * Desc: 更换表盘颜色色块
 */
class WatchColorCircleView : AppCompatTextView {

    //大圆弧
    private var outCirclePaint: Paint = Paint()
    private var inStrokePaint: Paint = Paint()
    private var inCirclePaint: Paint = Paint()

    /**
     * Radii in pixels, each measured from half the view width; they stay 0 until the first size
     * change.
     */
    private var outRadius = 0
    private var storkeRadius = 0
    private var inRadius = 0

    private var inStrokeColor = 0
    private var inCircleColor = 0
    private var isCheck = false

    /**
     * Both constructors build the paints; the view reads no custom attributes of its own.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Radii come from the width alone, while onDraw centers the circles using both measured
        // dimensions.
        val center = w / 2
        // Example: for an 80 px wide view where 1 dp converts to 2 px, center is 40 and outRadius
        // is 38, so the 4 px outer stroke spans 36 to 40 and reaches the edge.
        outRadius = center - DensityUtils.dip2px(context, 1f)
        storkeRadius = center - DensityUtils.dip2px(context, 5f)
        // The ring and the fill share one radius, so the 1 dp ring is centered on the fill's edge.
        inRadius = center - DensityUtils.dip2px(context, 5f)
    }

    private fun initView() {
        // 外圈
        outCirclePaint = Paint()
        outCirclePaint.style = Paint.Style.STROKE
        outCirclePaint.isAntiAlias = true
        outCirclePaint.strokeWidth = DensityUtils.dip2px(context, 2f).toFloat()
        outCirclePaint.color = ContextCompat.getColor(context, R.color.green_00a)

        // 中圆圈
        inStrokePaint = Paint()
        inStrokePaint.style = Paint.Style.STROKE
        inStrokePaint.isAntiAlias = true
        inStrokePaint.strokeWidth = DensityUtils.dip2px(context, 1f).toFloat()
        // inStrokeColor is still 0 here, a fully transparent color, until setInCircleColor
        // supplies one; onDraw reassigns it anyway.
        inStrokePaint.color = inStrokeColor

        //填充圆圈
        inCirclePaint = Paint()
        // The fill is white until setInCircleColor is called.
        inCircleColor = ContextCompat.getColor(context, R.color.white)
        inCirclePaint.style = Paint.Style.FILL
        inCirclePaint.color = inCircleColor
        inCirclePaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 外圈
        if (isCheck) {
            // The outer highlight ring is drawn only while selected.
            canvas.drawCircle(
                (measuredWidth / 2).toFloat(),
                (measuredHeight / 2).toFloat(),
                outRadius.toFloat(),
                outCirclePaint
            )
        }

        // 中圆圈
        inStrokePaint.color = inStrokeColor
        // Drawn before the fill, so the fill covers the inner half of the ring's stroke.
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            storkeRadius.toFloat(),
            inStrokePaint
        )

        //填充圆圈
        inCirclePaint.color = inCircleColor
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            inRadius.toFloat(),
            inCirclePaint
        )
    }

    /**
     * The first argument colors the ring and the second the fill; the paints pick them up in the
     * next onDraw.
     */
    fun setInCircleColor(inStrokeColor: Int, inCircleColor: Int) {
        this.inStrokeColor = inStrokeColor
        this.inCircleColor = inCircleColor
        invalidate()
    }

    /**
     * Shows or hides the outer highlight ring and requests a redraw.
     */
    fun setCheck(check: Boolean) {
        isCheck = check
        invalidate()
    }

}

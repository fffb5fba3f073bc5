/*
 * Draws two concentric circles over a text view's normal content: an outer ring whose colour shows
 * a checked state, and an inner filled disc in a separate colour. Colours and the initial state
 * come from the SkinCircle styled attributes, with resource defaults. The radius is derived from
 * the width in onSizeChanged and read by onDraw. setCheck and setCircleColor update state and
 * invalidate so the next draw reflects it.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils

class SkinCircleView(context: Context, private val attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * Stays 0 until onSizeChanged runs after layout.
     */
    private var radius = 0

    private var noSelectColor = 0
    private var selectColor = 0
    private var circleColor = 0

    /**
     * Selects selectColor or noSelectColor for the ring.
     */
    private var isCheck = false

    init {
        attrs.let {
            // Any attribute left unset falls back to the given colour resource, or to false for
            // the check state.
            val array = context.obtainStyledAttributes(it,R.styleable.SkinCircle)
            noSelectColor = array.getColor(R.styleable.SkinCircle_skin_no_select_color,
                ContextCompat.getColor(context, R.color.gray_b4))

            selectColor = array.getColor(R.styleable.SkinCircle_skin_select_color,
                ContextCompat.getColor(context, R.color.blue_007))

            circleColor = array.getColor(R.styleable.SkinCircle_skin_circle_color,
                ContextCompat.getColor(context, R.color.blue_007))

            isCheck = array.getBoolean(R.styleable.SkinCircle_skin_is_check, false)
            // Releases the TypedArray; it must not be read after this.
            array.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the width is used; for example, w=60 gives 60/2-3=27, an inset of 3 px from the
        // edge.
        radius = w / 2 - 3
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint()
        if (isCheck) {
            paint.color = selectColor
        } else {
            paint.color = noSelectColor
        }
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DensityUtils.dip2px(context, 2f).toFloat()
        // Ring centred on the measured size, with a 2 dp stroke straddling the radius.
        canvas.drawCircle((measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat(), radius.toFloat(), paint)

        val paint1 = Paint()
        paint1.color = circleColor
        paint1.isAntiAlias = true
        paint1.style = Paint.Style.FILL_AND_STROKE
        // Drawn after the ring at radius minus 2, so it covers the ring's inner part; radius 27
        // gives 25.
        canvas.drawCircle((measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat(), (radius - 2).toFloat(), paint1)
    }

    fun setCheck(isCheck: Boolean) {
        this.isCheck = isCheck
        // Triggers a redraw so the ring colour switches.
        invalidate()
    }

    fun setCircleColor(color: Int) {
        circleColor = color
        invalidate()
    }

    fun getCircleColor() = circleColor
}

/*
 * Draws a row of five dots inside a text view and, once started, fills them one by one with the
 * accent color on a background thread. The thread sets flags in booleanList and calls
 * postInvalidate, and onDraw then paints each dot blue or gray according to its flag. Detaching
 * from the window stops the thread. Reattaching starts it again, because progressStarted remembers
 * that the animation was requested.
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

class ConnectProgressView(context: Context, private val attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private var grayPaint = Paint()
    private var bluePaint = Paint()

    /**
     * Number of dots; booleanList is sized from it in init, and the draw loop indexes into it.
     */
    private var count = 5

    private var centerHeight: Float = 0.toFloat()
    private var startX: Float = 0.toFloat()

    private var booleanList = ArrayList<Boolean>()

    private var progressThread: Thread? = null
    private var progressStarted = false


    private var radius = DensityUtils.dip2px(context, 2.5f).toFloat()
    private var marginLeft = DensityUtils.dip2px(context, 2f).toFloat()

    init {
        grayPaint.isAntiAlias = true
        grayPaint.color = ContextCompat.getColor(context, R.color.gray_8b)
        grayPaint.style = Paint.Style.FILL

        bluePaint.isAntiAlias = true
        bluePaint.color = ContextCompat.getColor(context, R.color.light_green_4fc)
        bluePaint.style = Paint.Style.FILL

        for (index in 1..count) {
            booleanList.add(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only when startProgress was called earlier and a detach has cleared the old
        // thread, so the animation resumes from the first dot.
        if (progressStarted && progressThread == null) startProgress()
    }

    override fun onDetachedFromWindow() {
        progressThread?.interrupt()
        progressThread = null
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Integer division means odd heights round down: h = 15 puts the dots' center at 7.
        centerHeight = (h / 2).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawView(canvas)
    }

    private fun drawView(canvas: Canvas) {
        // The first center sits one radius plus one pixel in, leaving the leftmost dot one pixel
        // from the view's edge.
        startX = radius + 1

        for (index in 1..count) {

            if (booleanList[index - 1])
                canvas.drawCircle(startX, centerHeight, radius, bluePaint)
            else
                canvas.drawCircle(startX, centerHeight, radius, grayPaint)

            // Each center moves by a diameter plus marginLeft; a radius of 5 px and a margin of 4
            // px put centers 14 px apart.
            startX += radius * 2 + marginLeft
        }

        startX = radius + 1
    }

    fun startProgress() {
        // Interrupting any running thread first stops repeated calls from running two animations
        // over the same flags.
        progressThread?.interrupt()
        progressStarted = true

        progressThread = Thread {
            var startIndex = 0
            while (startIndex in 0 until count) {
                booleanList[startIndex] = true
                postInvalidate()

                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    return@Thread
                }
                startIndex++
                if (startIndex == 5) {
                    startIndex = 0
                    for (index in 1..count) {
                        booleanList[index - 1] = false
                    }

                    postInvalidate()
                }

            }
        }.also { it.start() }

    }

}

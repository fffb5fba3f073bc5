/*
 * Draws a one-day bar chart: a dashed line marking the chart top, the y-axis maximum, a baseline
 * and five time labels, followed by one bar per value placed in one of 24 hourly slots. The data
 * constructor stores the values and their hours and picks maxVal. onSizeChanged derives the bar
 * width. The first onDraw then builds the bars once, inside a CharViewLinearLayout overlay.
 * Tapping a nonzero bar highlights it and adds a single tip view showing its hour, value, unit and
 * a coloured line down to the bar.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

class DayDistanceCharViewFrameLayout : FrameLayout {

    /**
     * Summed pixel width of all five time labels, used to share the remaining width among the gaps
     * between them.
     */
    private var textCountWidth = 0f
    private var textHeight = 0f
    private var textWidth = 0f
    private var textPaint = Paint()
    private var rectPaint = Paint()
    private var mWidth = 0f
    private var mHeight = 0f
    /**
     * Pixel gap between the baseline and the bottom label row.
     */
    private var marinBottom = 10F

    /**
     * Width of one bar when the usable width is split into 24 hourly slots.
     */
    private var rectWidth = 0f

    private var times = arrayOf("00:00", "06:00", "12:00", "18:00", "00:00")

    /**
     * Horizontal padding in pixels on each side of the chart.
     */
    private var margin = 20F

    /**
     * One value per bar, index-aligned with mUploadTimes.
     */
    private var steps: List<Double> = ArrayList()

    /**
     * Pixel gap between adjacent hourly slots.
     */
    private var barInterval = 5f

    // y轴最大值
    private var maxVal: Double = 0.0

    private lateinit var chartViewlt: CharViewLinearLayout
    private var unit = ""
    private var clickTipRes = 0
    /**
     * The tip currently shown; it is removed before a new one is added, so at most one is visible.
     */
    private var clickTipView: View? = null


    private var clickColor = 0

    /**
     * No data is passed here, so steps stays empty, no bars are ever built and maxVal stays 0.
     * setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default.
     */
    constructor(context: Context, atts: AttributeSet) : super(context, atts) {
        setWillNotDraw(false)
        initView()

    }

    private lateinit var dashPaint: Paint
    private lateinit var linePaint: Paint

    /**
     * mUploadTimes holds the hour of each value in mUploadSteps. getMax reads the first element,
     * so it is only called when the list is non-empty.
     */
    constructor(
        context: Context,
        mUploadTimes: List<Int>,
        mUploadSteps: List<Double>,
        res:Int,
        clickRes:Int,
        clickTipRes:Int,
        clickColor:Int,
        unit: String
    ) : super(context) {

        setWillNotDraw(false)

        this.mUploadTimes = mUploadTimes
        this.steps = mUploadSteps
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        if (ListUtil.isNoEmpty(mUploadSteps)) {
            setMax(getMax(mUploadSteps))
        }

        initView()

    }

    private var intervalNum = 6F

    /**
     * The text size must be set before getTextCountWidth runs, because the measured label bounds
     * depend on it.
     */
    private fun initView() {

        dashPaint = Paint()
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3F
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(7F, 5F), 10F)

        linePaint = Paint()
        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE

        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE

        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26F
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL

        // 获取刻度时间设置总长
        getTextCountWidth()

    }

    /**
     * Worked example for w = 1080: (1080 - 40 - 23 * 5) / 24 = 925 / 24 ≈ 38.5 px per bar.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        rectWidth = (mWidth - margin * 2 - 23 * barInterval) / 24F

    }


    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        val path = Path()
        // The dashed line sits 65dp from the top and marks the height that maxVal reaches.
        path.moveTo(0F, DensityUtils.dip2px(context, 65f).toFloat())
        path.lineTo(mWidth, DensityUtils.dip2px(context, 65f).toFloat())

        canvas.drawPath(path, dashPaint)

        // y轴数值
        canvas.drawText(
            maxVal.toString(), margin,
            DensityUtils.dip2px(context, 65f).toFloat() + marinBottom + textHeight, textPaint
        )

        // The baseline is raised by textHeight + marinBottom so the time labels fit beneath it.
        canvas.drawLine(
            0f,
            mHeight - textHeight - marinBottom,
            mWidth,
            mHeight - textHeight - marinBottom,
            linePaint
        )


        // The space left after the label widths and padding is split into four gaps. With w = 1080
        // and labels 60 px wide, the gap is (1080 - 300 - 40) / 4 = 185, so label 2 starts at 20 +
        // 2 * (60 + 185) = 510.
        val mPerHorSpaceWidth = (mWidth - textCountWidth - margin * 2) / (times.size - 1)

        for (i in times.indices) {
            // 绘制每个刻度
            if (i == 0) {
                canvas.drawText(times[i], margin + i * mPerHorSpaceWidth, mHeight, textPaint)
            } else if (i == times.size - 1) {
                canvas.drawText(
                    times[i],
                    margin + i * (textWidth + mPerHorSpaceWidth),
                    mHeight, textPaint
                )
            } else {
                canvas.drawText(
                    times[i],
                    margin + i * (textWidth + mPerHorSpaceWidth),
                    mHeight, textPaint
                )
            }
        }


        // onSizeChanged has already set mHeight and rectWidth by the first draw. isFirst stops a
        // second overlay from being added on later redraws.
        if (!isFirst) {
            isFirst = true
            if (ListUtil.isNoEmpty(steps)) {
                setBarView()
            }
        }


    }

    private var isFirst = false

    private var res  = 0
    private var clickRes  = 0
    private var mUploadTimes: List<Int> = ArrayList()

    private fun setBarView() {
        // Pixels between the dashed line and the baseline. With mHeight 600, textHeight 20 and
        // 65dp = 195 px, this gives 375 px; with maxVal 100 that is 3.75 px per unit, so a value
        // of 40 draws a 150 px bar.
        val maxHeight =
            (mHeight - textHeight - marinBottom - DensityUtils.dip2px(context, 65f)).toDouble()
        val heightPercent = maxHeight / maxVal
        chartViewlt = CharViewLinearLayout(context)
        // Width of one hourly slot; for a measured width of 1080 it is (1080 - 40) / 24 ≈ 43.3 px.
        val mPerHorSpaceWidth = (measuredWidth - margin * 2) / 24F
        for (i in steps.indices) {
            val barlt = LinearLayout(context)

            val fl = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )

            val barView = View(context)
            barView.setBackgroundResource(res)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = rectWidth.toInt()
            params.height = (heightPercent * steps[i]).toInt()
            params.gravity = Gravity.BOTTOM
            // The first bar is offset from the left by its hour, so hour 3 gives 20 + 3 * 43.3 ≈
            // 150. Each later bar's margin is the gap after the previous bar: consecutive hours
            // get just barInterval, and hours 3 and 6 get 5 + 2 * 43.3 ≈ 91.
            if (i == 0) {
                fl.leftMargin = (margin + mPerHorSpaceWidth * mUploadTimes[i]).toInt()
            } else {
                if (i == times.size - 1) {
                    fl.leftMargin =
                        (barInterval + (mUploadTimes[i] - mUploadTimes[i - 1] - 1) * mPerHorSpaceWidth).toInt()
                } else {
                    fl.leftMargin =
                        (barInterval + (mUploadTimes[i] - mUploadTimes[i - 1] - 1) * mPerHorSpaceWidth).toInt()
                }
            }
            // Lifts the bars to rest on the baseline; the extra 1.5 matches the baseline stroke
            // width.
            fl.bottomMargin = (textHeight + marinBottom + 1.5F).toInt()
            // The listener goes on the full-height wrapper, so a tap above a short bar still
            // selects it.
            setOnClickListener(barlt, barView, i)
            fl.gravity = Gravity.BOTTOM
            barlt.addView(barView, params)
            chartViewlt.addView(barlt, fl)
        }

        chartViewlt.setVerticalGravity(Gravity.BOTTOM)
        val layoutParam = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        addView(chartViewlt, layoutParam)

    }

    /**
     * Values of 0.0 get no listener, so they can never be selected. The handler relies on every
     * overlay child being a LinearLayout whose first child is the bar, which is what setBarView
     * adds.
     */
    private fun setOnClickListener(barlt: LinearLayout, barView: View, i1: Int) {
        if (steps[i1] != 0.0) {
            barlt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    for (i in 0 until chartViewlt.childCount) {
                        val childLt = chartViewlt.getChildAt(i) as LinearLayout
                        val childView = childLt.getChildAt(0)
                        childView.setBackgroundResource(if (i1 == i) clickRes else res)
                    }
                    if (clickTipView != null) {
                        removeView(clickTipView)
                    }


                    val view =
                        LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
                    addView(view)

                    val timeTv = view.findViewById<AppCompatTextView>(R.id.time_tv)
                    // For example, hour 7 is shown as "07:00".
                    timeTv.text =
                        addZero(mUploadTimes[i1]) + ":" + "00"
                    val distanceTv = view.findViewById<AppCompatTextView>(R.id.step_tv)
                    distanceTv.text = steps[i1].toString()
                    if (StringUtils.isNoEmpty(unit)) {
                        val distanceUnitTv = view.findViewById<AppCompatTextView>(R.id.step_unit_tv)
                        distanceUnitTv.text = unit
                    }
                    val timeContentLt = view.findViewById<LinearLayout>(R.id.time_content_lt)
                    timeContentLt.setBackgroundResource(clickTipRes)
                    val timeContentLtParams =
                        timeContentLt.layoutParams as LinearLayout.LayoutParams
                    // The bubble starts 45dp left of the bar's centre. Bars closer than 45dp to
                    // the left edge get margin 0 instead of a negative one. For example, left 300
                    // with 45dp = 135 and a 38.5 px bar gives 300 - 135 + 19 ≈ 184.
                    if (barlt.left < DensityUtils.dip2px(
                            context,
                            45f
                        )
                    ) {
                        timeContentLtParams.leftMargin = 0
                    } else {
                        timeContentLtParams.leftMargin =
                            (barlt.left - DensityUtils.dip2px(context, 45f) + rectWidth / 2).toInt()
                    }
                    timeContentLt.layoutParams = timeContentLtParams

                    val yellowLine = view.findViewById<View>(R.id.yellow_line)
                    yellowLine.setBackgroundColor(clickColor)
                    val yellowLineParams =
                        yellowLine.layoutParams as LinearLayout.LayoutParams
                    // barView.top is measured within its wrapper, so the line grows shorter as the
                    // bar gets taller.
                    yellowLineParams.height =
                        barView.top - DensityUtils.dip2px(context, 53f)
                    yellowLineParams.leftMargin = (barlt.left + rectWidth / 2).toInt()
                    yellowLine.layoutParams = yellowLineParams

                    clickTipView = view
                }
            })

        }
    }


    /**
     * 获取刻度时间文字宽高
     */
    private fun getTextCountWidth() {
        // The += has no reset, so a second call would double the total; it is only called from
        // initView. The labels share one format, so the first label's width and height stand for
        // all of them.
        for (i in times.indices) {
            val bounds = Rect()
            textPaint.getTextBounds(times[i], 0, times[i].length, bounds)
            textCountWidth += bounds.width()

            if (i == 0) {
                // 单个刻度文字的宽度
                textWidth = bounds.width().toFloat()

                textHeight = bounds.height().toFloat()

                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }

    /**
     * Precondition: arr is non-empty, because arr[0] is read first.
     */
    private fun getMax(arr: List<Double>): Double {
        var max = arr[0]
        for (i in 1 until arr.size) {
            if (arr[i] > max) {
                max = arr[i]
            }
        }
        return max
    }

    private fun addZero(t: Int): String {
        return if (t < 10) {
            "0$t"
        } else {
            t.toString()
        }
    }

    /**
     * 设置y轴最大值
     * @param max 比较值
     */
    private fun setMax(max: Double) {
        if (max >= 1 && max <= 2) {
            maxVal = 2.0
        } else if (max > 2 && max <= 6) {
            maxVal = 6.0
        } else if (max > 6 && max <= 11) {
            maxVal = 11.0
        } else if (max > 11 && max <= 20) {
            maxVal = 20.0
        } else if (max > 20 && max <= 100) {
            maxVal = 100.0
        } else if (max > 100 && max <= 500) {
            maxVal = 500.0
        } else if (max > 500 && max <= 1000) {
            maxVal = 1000.0
        } else if (max > 1000 && max <= 2000) {
            maxVal = 2000.0
        } else if (max > 2000 && max <= 5000) {
            maxVal = 5000.0
        } else if (max > 5000 && max <= 10000) {
            maxVal = 10000.0
        } else if (max > 10000 && max <= 200000) {
            maxVal = 20000.0
        } else {
            maxVal = 1.0
        }
    }

}

/*
 * Draws a monthly bar chart: a dashed top line at 65dp labelled with the scale maximum, a solid
 * baseline above the day labels in times, and one bar per entry in steps. The constructors store
 * the data, then initView sets up the paints, the rounded scale maximum and the label metrics.
 * onSizeChanged records the size and the bar width, and the first onDraw with data builds the bar
 * row once. Bars are laid out from the day offsets in stepsTimes. Tapping a non-zero bar
 * highlights it and inflates a tip that shows its date, value and unit, with an indicator line.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

class MonthDistanceCharViewFrameLayout : FrameLayout {

    private var linePaint: Paint = Paint()
    private var dashPaint: Paint = Paint()
    private var textPaint: Paint = Paint()
    private var rectPaint: Paint = Paint()

    /**
     * Gap in pixels between the baseline and the day labels, and between the dashed line and the
     * maximum label.
     */
    private var marinBottom: Float = 10f
    private var mWidth: Float = 0f
    private var mHeight: Float = 0f
    /**
     * Summed pixel width of all labels in times, filled by getTextCountWidth.
     */
    private var textCountWidth: Float = 0f
    /**
     * Width and height of the first label in times, used as the label metrics for the whole axis.
     */
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    /**
     * Bar width in pixels, set in onSizeChanged.
     */
    private var rectWidth: Float = 0f
    /**
     * Top of the vertical scale, rounded up by setMax; it stays 0.0 when steps is empty.
     */
    private var maxVal: Double = 0.0

    /**
     * Axis labels; the data constructors read times[0] and times[2], so those need at least three
     * entries that parse as numbers.
     */
    private var times: Array<String> = arrayOf("1", "15", "31")
    private var intervalNum: Float = 6f
    private var clickTipView: View? = null

    private var margin: Float = 20f

    /**
     * Parallel lists indexed by bar position: steps holds the values, stepsTimes the day offsets,
     * and dateList the dates, which must have at least three dash-separated parts. sleepTimeList,
     * when non-empty, replaces the value shown in the tip.
     */
    private var steps: List<Double> = ArrayList()
    private var sleepTimeList: List<String> = ArrayList()
    private var stepsTimes: List<Int> = ArrayList()
    private var dateList: List<String> = ArrayList()

    private lateinit var chartViewlt: CharViewLinearLayout

    private var barInterval: Float = 5F
    /**
     * Set by the first onDraw that has data, so setBarView adds the bar row only once.
     */
    private var isFirst: Boolean = false

    private var unit: String = ""
    private var res: Int = 0
    private var clickRes: Int = 0
    private var clickTipRes: Int = 0
    private var clickColor: Int = 0

    /**
     * The XML constructor keeps the defaults, so steps is empty and no bars are ever built.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // 允许调用 onDraw
        setWillNotDraw(false)
        initView()
    }

    constructor(
        context: Context, times: Array<String>, steps: List<Double>, stepsTimes: List<Int>,
        dateList: List<String>, res: Int, clickRes: Int, clickTipRes: Int, clickColor: Int, unit: String
    ) : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.times = times
        // Half the span between the first and last label; for example "1","15","30" gives (30-1)/2
        // = 14.5 day units.
        this.intervalNum = (times[2].toFloat() - times[0].toFloat()) / 2f
        this.steps = steps
        this.stepsTimes = stepsTimes
        this.dateList = dateList
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        initView()
    }

    /**
     * Same as the previous constructor, but it also takes sleepTimeList, whose entries become the
     * tip text.
     */
    constructor(
        context: Context, times: Array<String>, steps: List<Double>, stepsTimes: List<Int>,
        dateList: List<String>,
        sleepTimeList: List<String>, res: Int, clickRes: Int, clickTipRes: Int, clickColor: Int, unit: String
    ) : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.times = times
        this.intervalNum = (times[2].toFloat() - times[0].toFloat()) / 2f
        this.steps = steps
        this.stepsTimes = stepsTimes
        this.dateList = dateList
        this.sleepTimeList = sleepTimeList
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 1.5f // 线宽
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        // Dashes are 6px drawn and 2px blank.
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(6f, 2f), 0f)

        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f // 线宽
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE

        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE

        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL

        // getMax reads arr[0], so it is only called when steps has values.
        if (ListUtil.isNoEmpty(steps)) {
            setMax(getMax(steps))
        }

        // Runs after textPaint gets its text size, because onDraw and setBarView depend on the
        // textHeight and textWidth measured here.
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 获取控件的宽高
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        // Free width divided by the number of day units; for example, width 1000, margin 20, 30
        // steps and intervalNum 15 give (1000-40-150)/(2*15) = 27px.
        rectWidth = ((mWidth - margin * 2 - barInterval * steps.size) / ((times.size - 1) * intervalNum))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dashed line at 65dp marks where a bar of height maxVal reaches.
        canvas.drawLine(
            0f, DensityUtils.dip2px(context, 65f).toFloat(), mWidth, DensityUtils.dip2px(context, 65f)
                .toFloat(), dashPaint
        ) // 虚线
        // The maximum label sits just under the dashed line, with its baseline at 65dp +
        // marinBottom + textHeight.
        canvas.drawText(
            maxVal.toString(),
            margin,
            DensityUtils.dip2px(context, 65f).toFloat() + marinBottom + textHeight,
            textPaint
        ) // 文字
        // The bars stand on this line.
        canvas.drawLine(
            0f,
            mHeight - textHeight - marinBottom,
            mWidth,
            mHeight - textHeight - marinBottom,
            linePaint
        ) // 实线
        // The width left after the labels and both margins is split into times.size-1 equal gaps;
        // labels after the first are placed at (textWidth + gap) * j + margin.
        val textPaddingWidth = (mWidth - textCountWidth - margin * 2) / (times.size - 1)
        for (j in times.indices) {
            if (j == 0) {
                canvas.drawText(times[j], j.toFloat() * textPaddingWidth + margin, mHeight, textPaint)
            } else if (j == times.size - 1) {
                canvas.drawText(times[j], (textWidth + textPaddingWidth) * j + margin, mHeight, textPaint)
            } else {
                canvas.drawText(times[j], (textWidth + textPaddingWidth) * j + margin, mHeight, textPaint) // x坐标向右平移20f
            }
        }

        // Bars are built here rather than in the constructor because measuredWidth and mHeight are
        // only known once layout has run.
        if (!isFirst && ListUtil.isNoEmpty(steps)) {
            isFirst = true
            setBarView()
        }
    }

    private fun setBarView() {
        // mH is the pixel height between the baseline and the dashed line, and point is pixels per
        // unit. For example, mHeight 300, textHeight 20 and 65dp = 195px give 75px; with maxVal
        // 100 that is 0.75px per unit, so a value of 60 becomes a 45px bar.
        val mH =
            (mHeight - textHeight - marinBottom - DensityUtils.dip2px(context, 65f)).toDouble()
        val point = mH / maxVal

        chartViewlt = CharViewLinearLayout(context)
        val paddingWidth = measuredWidth.toFloat()
        // Pixel width of one day unit between the margins.
        val intervalWidth = (paddingWidth - margin * 2) / ((times.size - 1) * intervalNum)
        for (i in steps.indices) {
            val barLayout = LinearLayout(context)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            val barView = BarView(context, rectWidth.toInt(), (point * steps[i]).toInt(), res)
            barView.setRes(res)
            barView.setClickRes(clickRes)
            val barParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            barParams.gravity = Gravity.BOTTOM
            // The first bar's margin is absolute from the left edge; each later margin is relative
            // to the previous bar. For example, offsets 3 then 5 with intervalWidth 27 give
            // (5-3-1)*27 + 5 = 32px. Both later branches compute the same value.
            if (i == 0) {
                layoutParams.leftMargin = (intervalWidth * stepsTimes[i] + margin).toInt()
            } else if (i == times.size - 1) {
                layoutParams.leftMargin = (intervalWidth * (stepsTimes[i] - stepsTimes[i - 1] - 1) + barInterval).toInt()
            } else {
                layoutParams.leftMargin = (intervalWidth * (stepsTimes[i] - stepsTimes[i - 1] - 1) + barInterval).toInt()
            }
            // Lifts each bar above the labels and the gap; the extra 1.5px equals linePaint's
            // stroke width.
            layoutParams.bottomMargin = (textHeight + marinBottom + 1.5f).toInt()
            // Attached before the views are added; the listener only reads layout positions once
            // tapped.
            setOnClickListener(barLayout, barView, i)
            layoutParams.gravity = Gravity.BOTTOM

            barLayout.addView(barView, barParams)
            chartViewlt.addView(barLayout, layoutParams)
        }
        chartViewlt.verticalGravity = Gravity.BOTTOM
        addView(chartViewlt, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Bars whose value is exactly 0.0 get no listener, so they cannot show a tip.
     */
    private fun setOnClickListener(barLayout: LinearLayout, barView: BarView, position: Int) {
        if (steps[position] != 0.0) {
            barLayout.setOnClickListener {
                // Every child is taken to be the LinearLayout wrapper from setBarView with its
                // BarView at index 0, and only the tapped position is marked clicked.
                for (j in 0 until chartViewlt.childCount) {
                    val view = chartViewlt.getChildAt(j)
                    val barView1 = (view as LinearLayout).getChildAt(0) as BarView
                    barView1.setIsClick(position == j)
                }

                // Removing the previous tip keeps at most one tip on screen.
                if (clickTipView != null) {
                    removeView(clickTipView)
                }

                val mView: View = LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
                addView(mView)
                val tim_tv: AppCompatTextView = mView.findViewById(R.id.time_tv)
                // Shows the second and third dash-separated parts of the date, joined by a dash.
                tim_tv.text = dateList[position].split("-")[1] + "-" + dateList[position].split("-")[2]
                if (ListUtil.isNoEmpty(sleepTimeList)) {
                    val step_tv: AppCompatTextView = mView.findViewById(R.id.step_tv)
                    step_tv.text = sleepTimeList[position]
                } else {
                    val step_tv: AppCompatTextView = mView.findViewById(R.id.step_tv)
                    step_tv.text = steps[position].toString()
                }
                if (StringUtils.isNoEmpty(unit)) {
                    val step_tv: AppCompatTextView = mView.findViewById(R.id.step_unit_tv)
                    step_tv.text = unit
                } else {
                    val step_tv: AppCompatTextView = mView.findViewById(R.id.step_unit_tv)
                    step_tv.text = ""
                }

                val blockBorder: LinearLayout = mView.findViewById(R.id.time_content_lt)
                blockBorder.setBackgroundResource(clickTipRes)

                val lLayoutParams: LinearLayout.LayoutParams =
                    blockBorder.layoutParams as LinearLayout.LayoutParams

                // 设置提示框左边距（单位：像素）
                if (barLayout.left < DensityUtils.dip2px(context, 45f)) {
                    lLayoutParams.leftMargin = 0
                } else {
                    lLayoutParams.leftMargin =
                        (barLayout.left.toFloat() - DensityUtils.dip2px(context, 45f)
                            .toFloat() + rectWidth / 2).toInt()
                }

                blockBorder.layoutParams = lLayoutParams


                val mLineView: View = mView.findViewById(R.id.yellow_line)
                mLineView.setBackgroundColor(clickColor)
                val lineLayoutParams: LinearLayout.LayoutParams =
                    mLineView.layoutParams as LinearLayout.LayoutParams

                // 设置指示线高度和左边距（单位：像素）
                lineLayoutParams.height = barView.top - DensityUtils.dip2px(context, 53f)
                lineLayoutParams.leftMargin = (barLayout.left.toFloat() + rectWidth / 2).toInt()

                mLineView.layoutParams = lineLayoutParams
                // Kept so that the next tap can remove this tip.
                clickTipView = mView
            }
        }
    }

    /**
     * The widths add to the existing textCountWidth, and only the first label sets textWidth and
     * textHeight.
     */
    private fun getTextCountWidth() {
        for (index in times.indices) {
            val rect = Rect()
            textPaint.getTextBounds(times[index], 0, times[index].length, rect)
            textCountWidth += rect.width().toFloat()
            if (index == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()
                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }


    /**
     * Linear scan for the largest value; it throws on an empty list.
     */
    private fun getMax(arr: List<Double>): Double {
        var max = arr[0]
        for (i in 1 until arr.size)
            if (arr[i] > max)
                max = arr[i]
        return max
    }

    /**
     * Rounds the maximum up to a fixed scale step, for example 7.3 gives 12.0. The ranges share
     * their end points, and the first match wins, so exactly 2.0 stays 2.0. Values below 1.0,
     * including 0 and negatives, and values above 200000 fall to 1.0.
     */
    private fun setMax(max: Double) {
        LogUtils.i("月睡眠 setMax max: $max")
        maxVal =
            when (max) {
                in 1.0..2.0 -> {
                    2.0
                }
                in 2.0..5.0 -> {
                    5.0
                }
                in 5.0..6.0 -> {
                    6.0
                }
                in 6.0..12.0 -> {
                    12.0
                }
                in 12.0..20.0 -> {
                    20.0
                }
                in 20.0..100.0 -> {
                    100.0
                }
                in 100.0..500.0 -> {
                    500.0
                }
                in 500.0..1000.0 -> {
                    1000.0
                }
                in 1000.0..2000.0 -> {
                    2000.0
                }
                in 2000.0..5000.0 -> {
                    5000.0
                }
                in 5000.0..10000.0 -> {
                    10000.0
                }
                in 10000.0..200000.0 -> {
                    200000.0
                }
                else -> {
                    1.0
                }
            }
    }
}

/*
 * Draws a monthly bar chart. The view paints a dashed ceiling line labelled with the scale
 * maximum, an X axis, and the day labels in times. It also adds one clickable bar per entry of
 * steps as child views. Construction sets up the paints, rounds the largest step up to maxVal and
 * measures the labels. onSizeChanged then sets the bar width from the view size, and the first
 * onDraw builds the bars once that size is known. Tapping a bar with a non-zero value highlights
 * it and replaces any earlier tip with one showing its date, value and a coloured line centred on
 * the bar.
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

import java.util.ArrayList

class MonthStepCharViewFrameLayout : FrameLayout {

    private val linePaint: Paint = Paint()
    private val dashPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    private val rectPaint: Paint = Paint()
    private var mHeight: Float = 0f
    private var mWidth: Float = 0f
    private var textCountWidth: Float = 0f
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    private var rectWidth: Float = 0f
    /**
     * Gap in pixels between the X axis and the day labels below it; it also sets the bars' bottom
     * margin.
     */
    private val marinBottom = 10f
    /**
     * X axis labels. The full constructor also reads entries 0 and 2 as numbers to derive
     * intervalNum, so it needs at least three numeric entries.
     */
    private var times: Array<String> = arrayOf("1", "15", "31")
    /**
     * Number of day slots between two neighbouring labels. For labels 1, 15 and 31 the full
     * constructor sets (31 - 1) / 2 = 15.
     */
    private var intervalNum = 15.5f
    private val margin = 20f
    private var steps: List<Int> = mutableListOf(1000, 5000, 4000, 9000)
    /**
     * Day offset of each bar, paired by index with steps. It must be at least as long as steps,
     * and offsets are expected to increase.
     */
    private var stepsTimes: List<Int> = mutableListOf(0, 1, 2, 6)
    /**
     * Date string for each bar, shown in the tip. Each entry needs at least three dash-separated
     * parts.
     */
    private var dateList: List<String> = ArrayList<String>()
    /**
     * Scale ceiling. A step equal to it reaches the dashed line; set by setMax.
     */
    private var maxVal = 10000
    private val barInterval = 5f
    private var res: Int = 0
    private var clickRes: Int = 0
    private var clickTipRes: Int = 0
    private var clickColor: Int = 0
    /**
     * Created in setBarView on the first draw; click handlers read its children.
     */
    private lateinit var chartViewlt: CharViewLinearLayout
    /**
     * Set after the bars are built so later draws do not add them again.
     */
    private var isFirst = false
    private var unit = ""
    /**
     * Tip currently shown, removed before a new one is added so only one is visible.
     */
    private var clickTipView: View? = null

    /**
     * setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default. This
     * constructor keeps the sample times, steps and stepsTimes, which scale to 10000.
     */
    constructor(context: Context, res: Int, clickRes: Int, clickTipRes: Int, clickColor: Int) : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        initView()
    }

    /**
     * Used when inflated from XML. It keeps all sample data and leaves the resource ids and colour
     * at 0.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.setWillNotDraw(false)
        initView()
    }

    constructor(context: Context, times: Array<String>, steps: List<Int>, stepsTimes: List<Int>, dateList: List<String>,
                res: Int, clickRes: Int, clickTipRes: Int, clickColor: Int, unit: String) : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.times = times
        //支持每隔多少天显示一个图形
        intervalNum = (times[2].toFloat() - times[0].toFloat()) / 2
        this.steps = steps
        this.stepsTimes = stepsTimes
        this.dateList = dateList
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 1.5f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(6f, 2f), 0f)

        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE

        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE

        //设置画笔的文字
        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        // An empty steps list would make getMax throw, so maxVal then stays 10000.
        if (ListUtil.isNoEmpty(steps)) {
            setMax(getMax(steps))
        }
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        // Splits the width left after both side margins and one barInterval per bar across all day
        // slots. For example, 1000 px wide, 4 bars and 3 labels with intervalNum 15 give (1000 -
        // 40 - 20) / 30 ≈ 31.3 px.
        rectWidth = (mWidth - margin * 2 - barInterval * steps.size) / ((times.size - 1) * intervalNum)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画平行于X轴的虚线
        canvas.drawLine(0f, DensityUtils.dip2px(context, 65f).toFloat(),
                mWidth, DensityUtils.dip2px(context, 65f).toFloat(), dashPaint)
        //画虚线文字
        canvas.drawText(maxVal.toString() + "", margin, DensityUtils.dip2px(context, 65f) + marinBottom + textHeight, textPaint)
        //画X轴
        canvas.drawLine(0f, mHeight - textHeight - marinBottom, mWidth, mHeight - textHeight - marinBottom, linePaint)
        //每个文字的 间隔距离
        val textMargins = (mWidth - textCountWidth - margin * 2) / (times.size - 1)
        // The first label starts at the left margin. Later ones step by the gap plus the width of
        // the first label only, so 1000 px with total label width 60 and first label width 12 puts
        // labels at 20, 482 and 944.
        for (i in times.indices) {
            if (i == 0) {
                canvas.drawText(times[i], (i * textMargins + margin).toFloat(), mHeight, textPaint)
            } else if (i == times.size - 1) {
                canvas.drawText(times[i], (textMargins + textWidth) * i + margin, mHeight, textPaint)
            } else {
                canvas.drawText(times[i], (textMargins + textWidth) * i + margin, mHeight, textPaint)
            }
        }

        // Building here rather than in a constructor ensures the size fields and measuredWidth are
        // set. Later size changes do not rebuild the bars.
        if (!isFirst) {
            isFirst = true
            if (ListUtil.isNoEmpty(steps)) {
                setBarView()
            }
        }
    }

    private fun setBarView() {
        // Pixels per unit of value across the plot height between the X axis and the dashed line.
        // For example, 400 px high, 20 px text and 65dp = 130 px gives 240 / 10000 = 0.024, so
        // 9000 steps draw 216 px.
        val moveHeight = (mHeight - textHeight - marinBottom - DensityUtils.dip2px(context, 65f)) / maxVal
        chartViewlt = CharViewLinearLayout(context)
        val allWidth = measuredWidth - margin * 2
        // Shadows the field: width of one day slot, e.g. (1000 - 40) / 30 = 32 px.
        val margin = allWidth / ((times.size - 1) * intervalNum)
        for (i in steps.indices) {
            val barLayout = LinearLayout(context)

            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

            val barView = BarView(context, rectWidth.toInt(), (steps[i] * moveHeight).toInt(), res)
            barView.setRes(res)
            barView.setClickRes(clickRes)

            val barLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            barLayoutParams.gravity = Gravity.BOTTOM

            // The first bar is offset by its day from the left margin. Later bars add only the
            // days skipped since the previous bar plus barInterval, so consecutive days 2 and 3
            // give 0 * 32 + 5 = 5 px.
            if (i == 0) {
                layoutParams.leftMargin = (stepsTimes[i] * margin + this.margin).toInt()
            } else if (i == times.size - 1) {
                layoutParams.leftMargin = ((stepsTimes[i] - stepsTimes[i - 1] - 1) * margin + barInterval).toInt()
            } else {
                layoutParams.leftMargin = ((stepsTimes[i] - stepsTimes[i - 1] - 1) * margin + barInterval).toInt()
            }
            // Lifts each bar to sit on the X axis line, whose stroke is 1.5 px.
            layoutParams.bottomMargin = (textHeight + marinBottom + 1.5f).toInt()
            setOnClickListener(barLayout, barView, i)

            layoutParams.gravity = Gravity.BOTTOM

            barLayout.addView(barView, barLayoutParams)
            chartViewlt.addView(barLayout, layoutParams)
        }
        chartViewlt.verticalGravity = Gravity.BOTTOM
        addView(chartViewlt, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun setOnClickListener(barLayout: LinearLayout, barView: BarView, position: Int) {
        // Bars with a value of zero get no click handler.
        if (steps[position] == 0) {
            return
        }
        barLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Assumes every child is a LinearLayout holding its BarView at index 0. Only the
                // tapped index is marked as clicked.
                for (i in 0 until chartViewlt.childCount) {
                    val layout = chartViewlt.getChildAt(i) as LinearLayout
                    (layout.getChildAt(0) as BarView).setIsClick(position == i)
                }

                if (clickTipView != null) {
                    removeView(clickTipView)
                }

                // With a null root the attach flag has no effect, so the view is added explicitly
                // on the next line.
                val tipView = LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
                addView(tipView)
                (tipView.findViewById<View>(R.id.time_tv) as AppCompatTextView).setText(dateList[position].split("-")[1] + "-" + dateList[position].split("-")[2])
                (tipView.findViewById<View>(R.id.step_tv) as AppCompatTextView).setText(steps[position].toString() + "")
                // Keeps the unit text from the layout when no unit was given.
                if (StringUtils.isNoEmpty(unit)) {
                    (tipView.findViewById<View>(R.id.step_unit_tv) as AppCompatTextView).setText(unit)
                }
                val timeContentLayout = tipView.findViewById<LinearLayout>(R.id.time_content_lt)
                timeContentLayout.setBackgroundResource(clickTipRes)
                val timeLp = timeContentLayout.layoutParams as LinearLayout.LayoutParams

                //动态设置提示文字的左边距，根据实际的整个layout决定
                if (barLayout.left < DensityUtils.dip2px(context, 45f)) {
                    timeLp.leftMargin = 0
                } else {
                    timeLp.leftMargin =
                            (barLayout.left - DensityUtils.dip2px(context, 45f) + rectWidth / 2).toInt()
                }
                timeContentLayout.layoutParams = timeLp

                val yellowLineView = tipView.findViewById<View>(R.id.yellow_line)
                yellowLineView.setBackgroundColor(clickColor)
                val yellowLineLp = yellowLineView.layoutParams as LinearLayout.LayoutParams

                // Line height runs from 53dp down to the top of the bar inside its column; its
                // left margin centres it on the bar.
                yellowLineLp.height = barView.top - DensityUtils.dip2px(context, 53f)
                yellowLineLp.leftMargin = (barLayout.left + rectWidth / 2).toInt()
                yellowLineView.layoutParams = yellowLineLp
                clickTipView = tipView
            }
        })
    }

    /**
     * Adds to textCountWidth rather than resetting it, so it must run only once. Width and height
     * come from the first label only.
     */
    private fun getTextCountWidth() {
        for (i in times.indices) {
            val rect = Rect()
            textPaint.getTextBounds(times[i], 0, times[i].length, rect)
            textCountWidth += rect.width().toFloat()
            if (i == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()
                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }

    /**
     * 得到数集的最大值
     */
    private fun getMax(arr: List<Int>): Int {
        // Throws on an empty list; initView checks for that first.
        var max = arr[0]
        for (i in 1 until arr.size) {
            if (arr[i] > max) {
                max = arr[i]
            }
        }
        return max
    }

    private fun setMax(max: Int) {

        // Rounds the largest value up to a scale ceiling, for example 9000 to 10000; 10001 to
        // 200000 give 20000 or the value itself. Values of zero or less, or above 200000, fall to
        // 30000.
        if (max in 1..1) {
            maxVal = 1
        } else if (max in 2..5) {
            maxVal = 5
        } else if (max in 6..10) {
            maxVal = 10
        } else if (max in 11..20) {
            maxVal = 20
        } else if (max in 21..100) {
            maxVal = 100
        } else if (max in 101..500) {
            maxVal = 500
        } else if (max in 501..1000) {
            maxVal = 1000
        } else if (max in 1001..2000) {
            maxVal = 2000
        } else if (max in 2001..5000) {
            maxVal = 5000
        } else if (max in 5001..10000) {
            maxVal = 10000
        } else if (max in 10001..200000) {
            // For example, 15000 becomes 20000, while 150000 stays 150000 so the tallest bar
            // reaches the dashed line.
            maxVal = maxOf(max, 20000)
        } else {
            maxVal = 30000
        }
    }

}

/*
 * Draws a 24-hour bar chart of values by hour. onDraw paints a dashed top line with the maxVal
 * label, an x axis and five time labels. On the first draw it builds one bar view for each entry
 * of steps, placed by the hour at the same index in stepsTimes and scaled against maxVal. Sizes
 * come from onSizeChanged and text metrics from initView, so both must have run before the bars
 * are built. Tapping a nonzero bar gives it clickRes, resets the others to res, and replaces any
 * earlier tip with one showing the hour, value and unit.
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

/**
 * 功能描述：图表控件
 */
class DayStepCharViewFrameLayout : FrameLayout {

    private val linePaint: Paint = Paint()
    private val dashPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    private val rectPaint: Paint = Paint()
    /**
     * Created only in setBarView; the click listeners that read it exist only after that.
     */
    private lateinit var chartViewlt: CharViewLinearLayout
    private var mWidth: Float = 0.toFloat()
    private var mHeight: Float = 0.toFloat()
    private var textWidth: Float = 0.toFloat()
    private var textHeight: Float = 0.toFloat()
    private var textCountWidth: Float = 0.toFloat()
    /**
     * Top value of the chart, set by setMax; it stays 0 when the view comes from XML or steps is
     * empty.
     */
    private var maxVal: Int = 0
    private val marinBottom: Float = 10f
    /**
     * The tip now on screen, kept so the next tap can remove it before adding a new one.
     */
    private var clickTipView: View? = null
    /**
     * Width of one bar in pixels, set in onSizeChanged.
     */
    private var rectWidth: Float = 0.toFloat()
    private val times = arrayOf("00:00", "06:00", "12:00", "18:00", "00:00")
    /**
     * Each of the 24 hours is split into this many units when bars are positioned.
     */
    private val intervalNum = 6f
    private val margin: Float = 20.0F  // 左右边距处理
    /**
     * Set on the first draw so the bar views are added only once.
     */
    private var isFirst: Boolean = false //是否第一次加载View
    /**
     * steps[i] is the value for hour stepsTimes[i], so stepsTimes needs at least as many entries
     * as steps.
     */
    private var steps: List<Int> = ArrayList()
    private var stepsTimes: List<Int> = ArrayList()
    private val barInterval: Float = 5.0f // 柱状图间隔
    private var unit: String = ""
    private var res: Int = 0
    private var clickRes: Int = 0
    private var clickTipRes: Int = 0
    private var clickColor: Int = 0

    /**
     * This path leaves steps empty, so only the axes, time labels and a "0" top label are drawn.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false) //注意：在 ViewGroup 默认情况下不会调用 onDraw() 方法，所以这里我们要设置为 false
        initView()
    }


    constructor(
        context: Context,
        stepsTimes: List<Int>,
        steps: List<Int>,
        res: Int,
        clickRes: Int,
        clickTipRes: Int,
        clickColor: Int,
        unit: String
    ) : super(context) {
        setWillNotDraw(false)
        this.stepsTimes = stepsTimes
        this.steps = steps
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        // getMax reads arr[0], so it may only run on a non-empty list.
        if (ListUtil.isNoEmpty(this.steps)) {
            setMax(getMax(this.steps))
        }
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f) //第一个参数是线的长度，第二个参数是线的间隔长度

        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE


        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE

        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        // getTextCountWidth adds to textCountWidth, so it must run once per instance; each
        // constructor calls initView once.
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        // Fits 24 bars and 23 gaps between the side margins; for w = 1080: (1080 - 40 - 115) / 24
        // ≈ 38.5 px.
        rectWidth = (mWidth - margin * 2 - barInterval * 23) / 24
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        path.moveTo(0f, DensityUtils.dip2px(context, 65f).toFloat())
        path.lineTo(mWidth, DensityUtils.dip2px(context, 65f).toFloat())
        canvas.drawPath(path, dashPaint)
        canvas.drawText(
            maxVal.toString(),
            margin,
            DensityUtils.dip2px(context, 65f) + marinBottom + textHeight,
            textPaint
        ) // 文字距离底部的距离 使用一样的高度值，这样Y轴坐标位置就一致了

        // The axis sits textHeight plus marinBottom above the bottom, leaving room for labels
        // drawn with their baseline at mHeight.
        canvas.drawLine(0f, mHeight - textHeight - marinBottom, mWidth, mHeight - textHeight - marinBottom, linePaint) // x轴

        // Space left after all label widths, split into 4 gaps; with width 1080 and labels of 50
        // px each: (1080 - 250 - 40) / 4 = 197.5.
        val intervalWidth = (mWidth - textCountWidth - margin * 2) / (times.size - 1) // 时间间隔宽度

        for (i in times.indices) {
            if (i == 0) {
                canvas.drawText(times[i], margin + i * intervalWidth, mHeight, textPaint)
            } else if (i == times.size - 1) {
                // For i > 0 the x adds one label width per step, so with the numbers above label 2
                // starts at 20 + 2 × 247.5 = 515.
                canvas.drawText(times[i], margin + (intervalWidth + textWidth) * i, mHeight, textPaint)
            } else {
                canvas.drawText(times[i], margin + (intervalWidth + textWidth) * i, mHeight, textPaint)
            }
        }
        // Bar sizes need mHeight and measuredWidth, which are known by the first draw; the flag
        // keeps later redraws from adding another chart.
        if (!isFirst) {
            isFirst = true
            if (ListUtil.isNoEmpty(steps)) {
                this.setBarView()
            }
        }
    }

    private fun setBarView() {
        val maxHeight = mHeight - textHeight - marinBottom - DensityUtils.dip2px(context, 65f) //图标最大高度
        // Pixels per unit of value; a value of 3000 with maxVal 5000 and maxHeight 300 gives a 180
        // px bar.
        val pHeight = maxHeight / maxVal //1步数的高度
        chartViewlt = CharViewLinearLayout(context)
        // Width of one unit of an hour; with measuredWidth 1080: 1040 / 144 ≈ 7.22 px.
        val dpWith: Float = (measuredWidth - margin * 2) / (24 * intervalNum)
        for (i in steps.indices) {
            val barlt = LinearLayout(context)
            val ltLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val barView = View(context)
            barView.setBackgroundResource(res)
            val layou1t = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layou1t.width = rectWidth.toInt()
            layou1t.height = (steps[i] * pHeight).toInt()
            layou1t.gravity = Gravity.BOTTOM
            if (i == 0) {
                // The first bar is offset from the left edge by its hour; hour 3 gives 20 + 3 ×
                // 7.22 ≈ 41 px.
                ltLayoutParams.leftMargin = (margin + stepsTimes[i] * dpWith).toInt()
            } else if (i == times.size - 1) {
                // Later bars are offset from the hour gap to the previous entry; hours 3 then 7
                // give 5 + 7.22 × 3 ≈ 26 px, and consecutive hours leave only barInterval.
                ltLayoutParams.leftMargin = (barInterval + dpWith * (stepsTimes[i] - stepsTimes[i - 1] - 1)).toInt()
            } else {
                ltLayoutParams.leftMargin = (barInterval + dpWith * (stepsTimes[i] - stepsTimes[i - 1] - 1)).toInt()
            }
            // Lifts bars to sit on the x axis; the extra 1.5 matches the linePaint stroke width.
            ltLayoutParams.bottomMargin = (marinBottom + textHeight + 1.5f).toInt()

            setOnClickListener(barlt, barView, i)
            ltLayoutParams.gravity = Gravity.BOTTOM
            barlt.addView(barView, layou1t)
            chartViewlt.addView(barlt, ltLayoutParams)
        }
        chartViewlt.verticalGravity = Gravity.BOTTOM
        this.addView(chartViewlt, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun setOnClickListener(barlt: LinearLayout, barView: View, position: Int) {
        // Bars with a value of 0 get no listener, so tapping them does nothing.
        if (steps[position] == 0) {
            return
        }
        barlt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val count = chartViewlt.childCount
                for (i in 0 until count) {
                    // The cast holds because setBarView adds only LinearLayouts, each holding its
                    // bar as child 0.
                    val child = chartViewlt.getChildAt(i) as LinearLayout
                    val chlItemView = child.getChildAt(0)
                    chlItemView.setBackgroundResource(if (position == i) clickRes else res)
                }
                if (clickTipView != null) {
                    removeView(clickTipView)
                }
                // Each tap inflates a fresh tip; the previous one was removed above, so only one
                // tip is shown at a time.
                val tipView = LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
                this@DayStepCharViewFrameLayout.addView(tipView)

                val timeTv = tipView.findViewById<AppCompatTextView>(R.id.time_tv) //时间
                timeTv.text = addZero(stepsTimes[position]) + ":00"
                val stepTv = tipView.findViewById<AppCompatTextView>(R.id.step_tv) //步数
                stepTv.text = steps[position].toString()

                if (StringUtils.isNoEmpty(unit)) {
                    val unitTv = tipView.findViewById<AppCompatTextView>(R.id.step_unit_tv) //单位
                    unitTv.text = unit
                }
                val timeCntLt = tipView.findViewById<LinearLayout>(R.id.time_content_lt) //点击提示框
                timeCntLt.setBackgroundResource(clickTipRes)
                val layouParams = timeCntLt.layoutParams as LinearLayout.LayoutParams
                // Places the box 45dp left of the bar's centre, or at 0 when the bar is closer
                // than 45dp to the left edge; barlt.left 200, 45dp = 135 px and rectWidth 38.5
                // give about 84.
                if(barlt.left < DensityUtils.dip2px(context, 45f)){
                    layouParams.leftMargin = 0
                } else {
                    layouParams.leftMargin = (barlt.left - DensityUtils.dip2px(context, 45f) + rectWidth / 2).toInt()
                }
                timeCntLt.layoutParams = layouParams

                val yellowLine = tipView.findViewById<View>(R.id.yellow_line) //点击提示框小黄线
                yellowLine.setBackgroundColor(clickColor)
                val vLayouParams = yellowLine.layoutParams as LinearLayout.LayoutParams
                // The line runs from 53dp below the top down to the bar's top; barView.top is
                // measured inside barlt, which fills the full height.
                vLayouParams.height = barView.top - DensityUtils.dip2px(context, 53f)
                // Same centre point as the box uses, without the 45dp shift.
                vLayouParams.leftMargin = (barlt.left + rectWidth / 2).toInt()
                yellowLine.layoutParams = vLayouParams


                this@DayStepCharViewFrameLayout.clickTipView = tipView
            }
        })

    }

    private fun getTextCountWidth() {
        for (i in times.indices) {
            val mRect = Rect()
            // textCountWidth sums all five labels, while textWidth and textHeight come from the
            // first label only and stand for every label in onDraw.
            textPaint.getTextBounds(times[i], 0, times[i].length, mRect)
            textCountWidth += mRect.width()
            if (i == 0) {
                textWidth = mRect.width().toFloat()
                textHeight = mRect.height().toFloat()
                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }

    /**
     * 获取最大值
     * @param arr
     * @return
     */
    private fun getMax(arr: List<Int>): Int {
        // Needs a non-empty list, since it starts from index 0.
        var max = arr[0]
        for (i in 1 until arr.size) {
            if (arr[i] > max) {
                max = arr[i]
            }
        }
        return max
    }

    private fun addZero(t: Int): String {
        // Pads single-digit hours for the tip, so 7 becomes "07" and 15 stays "15".
        return if (t < 10) "0" + t
        else
            t.toString()
    }

    private fun setMax(m: Int) {
        // Rounds the largest value up to a tier: 3 becomes 5 and 750 becomes 1000. Values 10001 to
        // 200000 keep at least 20000, so 15000 becomes 20000 and 50000 stays 50000. Zero,
        // negatives and anything above 200000 give 30000.
        if (1 <= m && 1 >= m) {
            maxVal = 1
        } else if (2 <= m && 5 >= m) {
            maxVal = 5
        } else if (6 <= m && 10 >= m) {
            maxVal = 10
        } else if (11 <= m && 20 >= m) {
            maxVal = 20
        } else if (21 <= m && 100 >= m) {
            maxVal = 100
        } else if (101 <= m && 500 >= m) {
            maxVal = 500
        } else if (501 <= m && 1000 >= m) {
            maxVal = 1000
        } else if (1001 <= m && 2000 >= m) {
            maxVal = 2000
        } else if (2001 <= m && 5000 >= m) {
            maxVal = 5000
        } else if (5001 <= m && 10000 >= m) {
            maxVal = 10000
        } else if (10001 <= m && 200000 >= m) {
            maxVal = maxOf(m, 20000)
        } else {
            maxVal = 30000
        }
    }
}

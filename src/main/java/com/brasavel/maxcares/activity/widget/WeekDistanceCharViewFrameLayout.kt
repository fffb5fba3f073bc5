/*
 * Draws a weekly seven-bar chart (step counts or sleep) as a frame layout whose background carries
 * a dashed guide line. The constructors store the values, dates and drawable resources, and
 * initView rounds the largest value up to an axis maximum. On the first draw that has data,
 * setBarView inflates the bar layout and sizes each bar against that maximum. Tapping a non-zero
 * bar highlights it and places a tip view showing the month-day date, the value or sleep text, and
 * the unit. The tip is positioned from the bar's screen x coordinate.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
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

/**
 * 周 用户轨迹表（步数，睡眠图） 布局
 */
class WeekDistanceCharViewFrameLayout : FrameLayout {

    /**
     * View size captured in onSizeChanged; onDraw reads mWidth so the dashed line spans the full
     * width.
     */
    private var mHeight = 0f
    private var mWidth = 0f
    private val linePaint = Paint()
    private val dashPaint = Paint()
    private val textPaint = Paint()
    private val rectPaint = Paint()
    /**
     * Rounded axis maximum set by setMax; both the label text and the per-bar height scale come
     * from it.
     */
    private var maxVal = 0.0
    /**
     * Bar values, read by index 0..6 in Sunday-to-Saturday order, so setBarView expects at least
     * seven entries.
     */
    private var steps: List<Double> = mutableListOf()
    /**
     * When non-empty, its text replaces the numeric value in the tap tip at the same index.
     */
    private var sleepTimeList: List<String> = mutableListOf()
    /**
     * Dates as yyyy-MM-dd, indexed like steps; the tip shows only the month and day parts.
     */
    private var dateList: List<String> = mutableListOf()
    private var margin = 0f
    private var charView: View? = null
    /**
     * Set once bars are inflated, so later redraws do not add a second chart view.
     */
    private var isFirst = false
    /**
     * Container ids per weekday; each receives the click listener for its bar.
     */
    private val barViewLts = intArrayOf(
            R.id.sun_bar_lt, R.id.mon_bar_lt, R.id.tue_bar_lt, R.id.wed_bar_lt,
            R.id.thu_bar_lt, R.id.fri_bar_lt, R.id.sat_bar_lt)
    /**
     * Bar text view ids, in the same weekday order as barViewLts and steps.
     */
    private var barTextViews = intArrayOf(
            R.id.sun_bar_tv, R.id.mon_bar_tv, R.id.tue_bar_tv,
            R.id.wed_bar_tv, R.id.thu_bar_tv, R.id.fri_bar_tv, R.id.sat_bar_tv)
    private var res = 0
    private var clickRes = 0
    private var clickTipRes = 0
    /**
     * The currently shown tip, kept so a new tap can remove the old one before adding another.
     */
    private var clickTipView: View? = null
    private var unit: String = ""
    private var clickColor = 0

    /**
     * XML constructor: no data is supplied, so steps stay empty and no bars are ever inflated.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // FrameLayout skips onDraw by default; clearing this flag lets the dashed line and bar
        // setup run.
        setWillNotDraw(false)
        initView()
    }

    /*
        * @param steps  步数
        * @param dateList 日期yyyy-MM-dd
        * @param res 状态条背景色
        * @param clickRes 点击状态条背景色
        * @param clickTipRes  点击弹开提示背景图片
        * @param clickColor   点击弹开提示竖线背景色
        * @param unit 单位
        * */
    constructor(context: Context,
                steps: MutableList<Double>,
                dateList: MutableList<String>,
                res: Int,
                clickRes: Int,
                clickTipRes: Int,
                clickColor: Int,
                unit: String)
        : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.steps = steps
        this.dateList = dateList
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        initView()
    }

    /**
     * Sleep variant: same as the steps constructor but also stores the text shown in the tip
     * instead of the raw value.
     */
    constructor(context: Context,
                steps: MutableList<Double>,
                sleepTimeList: MutableList<String>,
                dateList: MutableList<String>,
                res: Int,
                clickRes: Int,
                clickTipRes: Int,
                clickColor: Int,
                unit: String)
        : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.steps = steps
        this.sleepTimeList = sleepTimeList
        this.dateList = dateList
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit = unit
        initView()
    }

    /**
     * Configures the paints, a 5dp margin and the axis maximum; it runs after the fields are
     * assigned, so steps is already set.
     */
    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 1.5f //设置画笔粗细
        dashPaint.isAntiAlias = true //防止边缘的锯齿
        dashPaint.style = Paint.Style.STROKE //设置样式为空心
        // Dash pattern of 6px drawn then 2px gap.
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(6f, 2f), 0f)

        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f //设置画笔粗细
        linePaint.isAntiAlias = true //防止边缘的锯齿
        linePaint.style = Paint.Style.STROKE //设置样式为空心

        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true //防止边缘的锯齿
        rectPaint.style = Paint.Style.FILL_AND_STROKE


        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26f
        textPaint.isAntiAlias = true //防止边缘的锯齿
        textPaint.style = Paint.Style.FILL

        margin = DensityUtils.dip2px(context, 5f).toFloat()

        // Guarded because getMax reads arr[0] and would fail on an empty list.
        if (ListUtil.isNoEmpty(steps)) {
            setMax(getMax(steps))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.mWidth = w.toFloat()
        this.mHeight = h.toFloat()
    }

    /**
     * Drawing the line first and inflating bars here defers bar sizing until the view is attached
     * and measured.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 虚线
        canvas.drawLine(0f, DensityUtils.dip2px(context, 65f).toFloat(),
                mWidth, DensityUtils.dip2px(context, 65f).toFloat(), dashPaint)
        if (!isFirst) {
            if (ListUtil.isNoEmpty(steps)) {
                isFirst = true
                setBarView()
            }
        }
    }

    private fun setBarView() {
        // Inflated with no parent and then added with explicit params: match parent width, wrap
        // content height.
        charView = LayoutInflater.from(context).inflate(R.layout.week_char_view_layout, null, false)
        this.addView(charView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val tv = charView!!.findViewById<AppCompatTextView>(R.id.max_val_tv)
        tv.text = maxVal.toString()

        val sunTv = charView!!.findViewById<AppCompatTextView>(R.id.sun_bar_tv)
        val monTv = charView!!.findViewById<AppCompatTextView>(R.id.mon_bar_tv)
        val tueTv = charView!!.findViewById<AppCompatTextView>(R.id.tue_bar_tv)
        val wedTv = charView!!.findViewById<AppCompatTextView>(R.id.wed_bar_tv)
        val thuTv = charView!!.findViewById<AppCompatTextView>(R.id.thu_bar_tv)
        val friTv = charView!!.findViewById<AppCompatTextView>(R.id.fri_bar_tv)
        val satTv = charView!!.findViewById<AppCompatTextView>(R.id.sat_bar_tv)

        // Scale factor T maps a value to pixels, with maxVal spanning 188dp. On a density-3
        // screen, 564px / 10000 gives 0.0564, so 7300 steps yields a bar about 411px tall.
        val maxh = DensityUtils.dip2px(context, 188f).toFloat()
        val T = maxh / maxVal.toFloat()
        var layoutParams = sunTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[0]).toInt()
        sunTv.layoutParams = layoutParams

        layoutParams = monTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[1]).toInt()
        monTv.layoutParams = layoutParams


        layoutParams = tueTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[2]).toInt()
        tueTv.layoutParams = layoutParams

        layoutParams = wedTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[3]).toInt()
        wedTv.layoutParams = layoutParams

        layoutParams = thuTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[4]).toInt()
        thuTv.layoutParams = layoutParams

        layoutParams = friTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[5]).toInt()
        friTv.layoutParams = layoutParams

        layoutParams = satTv.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dip2px(context, 35f)
        layoutParams.height = (T * steps[6]).toInt()
        satTv.layoutParams = layoutParams

        // Every bar starts with the normal background; clicks switch one to clickRes.
        sunTv.setBackgroundResource(res)
        monTv.setBackgroundResource(res)
        tueTv.setBackgroundResource(res)
        wedTv.setBackgroundResource(res)
        thuTv.setBackgroundResource(res)
        friTv.setBackgroundResource(res)
        satTv.setBackgroundResource(res)

        // Zero-value bars get no listener, so tapping them shows no tip.
        val size = barTextViews.size
        for (index in 0 until size) {
            if (steps[index] == 0.0) {
                // 为0步数不可点击
                continue
            }
            val lt = charView!!.findViewById<FrameLayout>(barViewLts[index])
            val tv = charView!!.findViewById<AppCompatTextView>(barTextViews[index])
            // The listener captures index and tv, so each bar's handler works on its own position.
            lt.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {

                    val sizeLt = barTextViews.size
                    // Repaints all seven bars, giving only the tapped one the highlighted
                    // background.
                    for (indexLt in 0 until sizeLt) {
                        charView!!.findViewById<AppCompatTextView>(barTextViews[indexLt])
                            .setBackgroundResource(if (index == indexLt) clickRes else res)
                    }


                    // Ensures only one tip view is attached at a time.
                    if (clickTipView != null) {
                        removeView(clickTipView)
                    }

                    clickTipView = LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
                    addView(clickTipView)
                    val timeTv = clickTipView!!.findViewById<AppCompatTextView>(R.id.time_tv)
                    // 提示的日期：月-日
                    var time = dateList[index].split("-")[1]  + "-" + dateList[index].split("-")[2]
                    timeTv.text = time
                    // Sleep text wins when present; otherwise the double value is shown, e.g.
                    // 7300.0.
                    if (ListUtil.isNoEmpty(sleepTimeList)) {
                        // 传入的睡眠时间（sleepTimeList）
                        val stepTv = clickTipView!!.findViewById<AppCompatTextView>(R.id.step_tv)
                        stepTv.text = sleepTimeList[index]
                    } else {
                        val stepTv = clickTipView!!.findViewById<AppCompatTextView>(R.id.step_tv)
                        stepTv.text = steps[index].toString()
                    }
                    // An empty unit clears the unit label rather than keeping the layout's default
                    // text.
                    if (StringUtils.isNoEmpty(unit)) {
                        val stepUnitTv = clickTipView!!.findViewById<AppCompatTextView>(R.id.step_unit_tv)
                        stepUnitTv.text = unit
                    } else {
                        // 为空不显示
                        val stepUnitTv = clickTipView!!.findViewById<AppCompatTextView>(R.id.step_unit_tv)
                        stepUnitTv.text = ""
                    }

                    val contentLt = clickTipView!!.findViewById<LinearLayout>(R.id.time_content_lt)
                    contentLt.setBackgroundResource(clickTipRes)
                    var layoutParams = contentLt.layoutParams as LinearLayout.LayoutParams
                    val location = IntArray(2)
                    // After the second call, location holds the bar's on-screen coordinates, and x
                    // is used for both the tip and the line.
                    tv.getLocationInWindow(location)
                    tv.getLocationOnScreen(location)
                    // The first tip sits at the left edge. The last is shifted 65dp left of the
                    // bar's x and the others 45dp, which keeps the tip box near its bar.
                    if (index == 0) {
                        layoutParams.leftMargin = 0
                    } else if (index == steps.size - 1) {
                        layoutParams.leftMargin = location[0] - DensityUtils.dip2px(context, 65f)
                    } else {
                        layoutParams.leftMargin = location[0] - DensityUtils.dip2px(context, 45f)
                    }
                    contentLt.layoutParams = layoutParams

                    val line = clickTipView!!.findViewById<View>(R.id.yellow_line)
                    line.setBackgroundColor(clickColor)
                    layoutParams = line.layoutParams as LinearLayout.LayoutParams
                    val linearLt = charView!!.findViewById<LinearLayout>(R.id.week_char_view_parent_lt)
                    val parentH = linearLt.height
                    // The vertical marker extends 41dp beyond the chart's inner layout height and
                    // starts at the bar's x.
                    layoutParams.height = parentH + DensityUtils.dip2px(context, 41f)
                    layoutParams.leftMargin = location[0]
                    line.layoutParams = layoutParams
                }
            })
        }
    }

    /**
     * Linear scan for the largest value, starting from the first element, so the list must be
     * non-empty.
     */
    private fun getMax(arr: List<Double>): Double {
        var max = arr[0]
        val size = arr.size
        for (index in 1 until size) {
            if (arr[index] > max) {
                max = arr[index]
            }
        }
        return max
    }

    /**
     * Rounds the largest value up to a fixed step for the axis. `when` takes the first matching
     * range, so shared boundaries go to the lower bucket: 2.0 maps to 2.0, 7300 maps to 10000.
     * Values below 1.0, including 0, or above 200000 fall to 1.0.
     */
    private fun setMax(max1: Double) {
        LogUtils.i("周睡眠 setMax max: $max1")
        when (max1) {
            in 1.0..2.0 -> {
                maxVal = 2.0
            }
            in 2.0..5.0 -> {
                maxVal = 5.0
            }
            in 5.0..6.0 -> {
                maxVal = 6.0
            }
            in 6.0..12.0 -> {
                maxVal = 12.0
            }
            in 12.0..20.0 -> {
                maxVal = 20.0
            }
            in 20.0..24.0 -> {
                maxVal = 24.0
            }
            in 24.0..100.0 -> {
                maxVal = 100.0
            }
            in 100.0..500.0 -> {
                maxVal = 500.0
            }
            in 500.0..1000.0 -> {
                maxVal = 1000.0
            }
            in 1000.0..2000.0 -> {
                maxVal = 2000.0
            }
            in 2000.0..5000.0 -> {
                maxVal = 5000.0
            }
            in 5000.0..10000.0 -> {
                maxVal = 10000.0
            }
            in 10000.0..20000.0 -> {
                maxVal = 20000.0
            }
            in 20000.0..200000.0 -> {
                maxVal = 200000.0
            }
            else -> {
                maxVal = 1.0
            }
        }
    }
}

/*
 * Draws a seven-day bar chart inside a FrameLayout: a dashed guide line is painted in onDraw, and
 * on the first draw that has data, a bar layout is inflated and added as a child. setMax rounds
 * the largest entry of steps up into maxVal, the top of the scale, and each bar's height is its
 * value's share of 188dp. Tapping a day with a nonzero value highlights that bar and replaces any
 * earlier tip with a new one showing the date, value and unit. The tip box and a colored vertical
 * line are placed at the bar's horizontal screen position.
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

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

class WeekCharViewFrameLayout : FrameLayout {

    private var mWidth: Float = 0f
    private var mHeight: Float = 0f
    private var margin: Float = 0f
    private val linePaint = Paint()
    private val dashPaint = Paint()
    private val textPaint = Paint()
    private val rectPaint = Paint()
    /**
     * Read in the same day order as barViewLts and barTextViews. setBarView reads indices 0 to 6,
     * so a list with fewer than seven entries throws. The attrs constructor keeps these default
     * values.
     */
    private var steps: List<Int> = mutableListOf(300, 1000, 800, 1200, 1000, 900, 800)
    /**
     * Top of the scale, set by setMax. It stays 0 when steps is empty, and in that case no bars
     * are built.
     */
    private var maxVal: Int = 0
    /**
     * Makes onDraw inflate and add the chart layout only once; without it every redraw would add
     * another copy.
     */
    private var isFirst = false
    /**
     * Read by the click tip. Each entry needs at least three dash-separated parts, and a day whose
     * index is beyond the list's size gets no date text.
     */
    private var dateList: List<String> = ArrayList()
    /**
     * Holds only the most recent tip, so the next click can remove it before adding its
     * replacement.
     */
    private var clickTipView: View? = null
    private var charView: View? = null
    /**
     * Parallel to barTextViews: the same index names a day's clickable container and its bar view.
     */
    private var barViewLts: IntArray = intArrayOf(
            R.id.sun_bar_lt,
            R.id.mon_bar_lt,
            R.id.tue_bar_lt,
            R.id.wed_bar_lt,
            R.id.thu_bar_lt,
            R.id.fri_bar_lt,
            R.id.sat_bar_lt
    )
    private var barTextViews: IntArray = intArrayOf(
            R.id.sun_bar_tv,
            R.id.mon_bar_tv,
            R.id.tue_bar_tv,
            R.id.wed_bar_tv,
            R.id.thu_bar_tv,
            R.id.fri_bar_tv,
            R.id.sat_bar_tv
    )
    private var unit = ""
    /**
     * Background resources: res for normal bars, clickRes for the tapped bar and clickTipRes for
     * the tip box; clickColor is the tip line's color. All stay 0 when the attrs constructor is
     * used.
     */
    private var res: Int = 0
    private var clickRes: Int = 0
    private var clickTipRes: Int = 0
    private var clickColor: Int = 0

    /**
     * Used when the view is inflated from XML; the data fields keep their defaults.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // A ViewGroup skips onDraw unless this is cleared, so without it neither the dashed line
        // nor the bars would appear.
        setWillNotDraw(false)
        initView()
    }

    constructor(
            context: Context,
            steps: List<Int>,
            dateList: List<String>,
            res: Int,
            clickRes: Int,
            clickTipRes: Int,
            clickColor: Int,
            unit: String
    ) : super(context) {
        this.steps = steps
        this.dateList = dateList
        this.unit = unit
        setWillNotDraw(false)
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.unit =unit
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 1.5F
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(6F, 2F), 0F)
        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5F
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26F
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        margin = DensityUtils.dip2px(context, 5F).toFloat()
        // getMax throws on an empty list, so the scale is set only when data exists.
        if (ListUtil.isNoEmpty(steps)) {
            setMax(getMax(steps))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // mWidth gives the dashed line its length; it is 0 until the first size change.
        mWidth = w.toFloat()
        mHeight = h.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dashed guide line spans the full width at 65dp from the top. Children are drawn
        // after onDraw, so they sit over it.
        canvas.drawLine(
                0f,
                DensityUtils.dip2px(context, 65f).toFloat(),
                mWidth,
                DensityUtils.dip2px(context, 65f).toFloat(),
                dashPaint
        )
        if (!isFirst) {
            isFirst = true
            if (ListUtil.isNoEmpty(steps)) {
                setBarView()
            }
        }
    }

    private fun setBarView() {
        val inflate = LayoutInflater.from(context)
                .inflate(R.layout.week_char_view_layout, null, false)
        charView = inflate
        addView(inflate, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val maxTv = inflate.findViewById(R.id.max_val_tv) as AppCompatTextView
        maxTv.text = maxVal.toString()
        val sunBarTv = inflate.findViewById(R.id.sun_bar_tv) as AppCompatTextView
        val monBarTv = inflate.findViewById(R.id.mon_bar_tv) as AppCompatTextView
        val tueBarTv = inflate.findViewById(R.id.tue_bar_tv) as AppCompatTextView
        val wedBarTv = inflate.findViewById(R.id.wed_bar_tv) as AppCompatTextView
        val thuBarTv = inflate.findViewById(R.id.thu_bar_tv) as AppCompatTextView
        val friBarTv = inflate.findViewById(R.id.fri_bar_tv) as AppCompatTextView
        val satBarTv = inflate.findViewById(R.id.sat_bar_tv) as AppCompatTextView
        // Pixels per unit of value. If 188dp converts to 564 px and maxVal is 2000, gap is 0.282,
        // so a value of 800 gives a bar 225 px tall.
        val gap: Float = DensityUtils.dip2px(context, 188f).toFloat() / maxVal
        // Every bar is 35dp wide, and its height is its value times gap, truncated to whole
        // pixels.
        val sunParams = sunBarTv.layoutParams as LayoutParams
        sunParams.width = DensityUtils.dip2px(context, 35f)
        sunParams.height = (gap * steps[0]).toInt()
        sunBarTv.layoutParams = sunParams
        val monParams = monBarTv.layoutParams as LayoutParams
        monParams.width = DensityUtils.dip2px(context, 35f)
        monParams.height = (gap * steps[1]).toInt()
        monBarTv.layoutParams = monParams
        val tueParams = tueBarTv.layoutParams as LayoutParams
        tueParams.width = DensityUtils.dip2px(context, 35f)
        tueParams.height = (gap * steps[2]).toInt()
        tueBarTv.layoutParams = tueParams
        val wedParams = wedBarTv.layoutParams as LayoutParams
        wedParams.width = DensityUtils.dip2px(context, 35f)
        wedParams.height = (gap * steps[3]).toInt()
        wedBarTv.layoutParams = wedParams
        val thuParams = thuBarTv.layoutParams as LayoutParams
        thuParams.width = DensityUtils.dip2px(context, 35f)
        thuParams.height = (gap * steps[4]).toInt()
        thuBarTv.layoutParams = thuParams
        val friParams = friBarTv.layoutParams as LayoutParams
        friParams.width = DensityUtils.dip2px(context, 35f)
        friParams.height = (gap * steps[5]).toInt()
        friBarTv.layoutParams = friParams
        val satParams = satBarTv.layoutParams as LayoutParams
        satParams.width = DensityUtils.dip2px(context, 35f)
        satParams.height = (gap * steps[6]).toInt()
        satBarTv.layoutParams = satParams
        sunBarTv.setBackgroundResource(res)
        monBarTv.setBackgroundResource(res)
        tueBarTv.setBackgroundResource(res)
        wedBarTv.setBackgroundResource(res)
        thuBarTv.setBackgroundResource(res)
        friBarTv.setBackgroundResource(res)
        satBarTv.setBackgroundResource(res)
        for (index in barTextViews.indices) {
            // Days with a value of 0 get no click listener, so they cannot be selected.
            if (steps[index] == 0) continue
            val barLt =
                    inflate.findViewById(barViewLts[index]) as FrameLayout
            val textView =
                    inflate.findViewById(barTextViews[index]) as AppCompatTextView
            barLt.setOnClickListener {
                // Resets every bar to res and gives only the tapped one clickRes, so only one bar
                // is highlighted at a time.
                for (i in barTextViews.indices) {
                    val view =
                            charView!!.findViewById(barTextViews[i]) as AppCompatTextView
                    view.setBackgroundResource(if (index == i) clickRes else res)
                }
                if (clickTipView != null) {
                    removeView(clickTipView)
                }
                val layoutView = LayoutInflater.from(context)
                        .inflate(R.layout.char_view_onclick_layout, null, true)
                addView(layoutView)
                val timeTv =
                        layoutView.findViewById(R.id.time_tv) as AppCompatTextView
                // Shows the second and third dash-separated parts of the date string, joined by a
                // dash.
                if (index < dateList.size) {
                    timeTv.text =
                            dateList[index].split("-")[1] + "-" + dateList[index].split("-")[2]
                }
                val stepTv =
                        layoutView.findViewById(R.id.step_tv) as AppCompatTextView
                stepTv.text = steps[index].toString()
                if (StringUtils.isNoEmpty(unit)) {
                    val distanceUnit =
                            layoutView.findViewById(R.id.step_unit_tv) as AppCompatTextView
                    distanceUnit.text = unit
                }
                val layout =
                        layoutView.findViewById(R.id.time_content_lt) as LinearLayout
                layout.setBackgroundResource(clickTipRes)
                val layoutParams = layout.layoutParams as LinearLayout.LayoutParams
                val location = IntArray(2)
                textView.getLocationInWindow(location)
                // This call overwrites the result of the previous one, so location ends up holding
                // the text view's on-screen coordinates; location[0] is its left edge.
                textView.getLocationOnScreen(location)
                // Shifts the tip box left of the bar: no shift for the first day, 65dp for the
                // last index of steps and 45dp otherwise. With the bar at x 300 px and 45dp as 135
                // px, the left margin is 165 px.
                val margin = when (index) {
                    0 -> {
                        0
                    }
                    steps.size - 1 -> {
                        location[0] - DensityUtils.dip2px(context, 65f)
                    }
                    else -> {
                        location[0] - DensityUtils.dip2px(context, 45f)
                    }
                }
                layoutParams.leftMargin = margin
                layout.layoutParams = layoutParams
                val yellowLineView = layoutView.findViewById(R.id.yellow_line) as View
                yellowLineView.setBackgroundColor(clickColor)
                val yellowLineLayoutParams =
                        yellowLineView.layoutParams as LinearLayout.LayoutParams
                val frameLayout =
                        charView!!.findViewById(R.id.week_char_view_parent_lt) as LinearLayout
                // The line runs the full height of the chart container plus 41dp and starts at the
                // bar's left edge.
                yellowLineLayoutParams.height =
                        frameLayout.height + DensityUtils.dip2px(context, 41F)
                yellowLineLayoutParams.leftMargin = location[0]
                yellowLineView.layoutParams = yellowLineLayoutParams
                clickTipView = layoutView

            }
        }
    }

    /**
     * Linear scan for the largest value. The caller must pass a non-empty list because index 0 is
     * read before the loop.
     */
    private fun getMax(doubleArray: List<Int>): Int {
        var max: Int = doubleArray[0]
        for (i in 1 until doubleArray.size) {
            if (doubleArray[i] > max) {
                max = doubleArray[i]
            }
        }
        return max
    }

    // Picks the top value of the chart scale for the largest entry
    private fun setMax(maxStep: Int) {
        // Example: a largest value of 1200 falls in 1001..2000, so maxVal is 2000. Zero, negative
        // values and anything above 200000 fall to the else branch and give 30000.
        when {
            1 == maxStep -> maxVal = 1
            maxStep in 2..5 -> maxVal = 5
            maxStep in 6..10 -> maxVal = 10
            maxStep in 11..20 -> maxVal = 20
            maxStep in 21..100 -> maxVal = 100
            maxStep in 101..500 -> maxVal = 500
            maxStep in 501..1000 -> maxVal = 1000
            maxStep in 1001..2000 -> maxVal = 2000
            maxStep in 2001..5000 -> maxVal = 5000
            maxStep in 5001..10000 -> maxVal = 10000
            maxStep in 10001..20000 -> maxVal = 20000
            // Between 20001 and 200000 the largest value itself becomes the top of the scale, so
            // its bar fills the whole 188dp.
            maxStep in 20001..200000 -> maxVal = maxStep
            else -> maxVal = 30000
        }
    }
}

/*
 * Draws a month heart-rate range chart. onDraw paints dashed grid lines with right-aligned y
 * labels, a solid baseline and x-axis labels, while each day's min–max range is a child view added
 * as a bar. onSizeChanged must run before the bars are built, because it sets the bar width from
 * the view width and the day count. The first onDraw that has data calls setData to create the
 * bars. Each bar's click listener highlights that bar, replaces the tip view and sets isClick, so
 * the next onDraw adds a red dashed line once.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.HeartMonthPoint
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

/**
 * 功能描述: 月心率柱状图
 */
class HeartRateMonthCharView : FrameLayout {

    private var mHeight: Float = 0f
    private var mWidth: Float = 0f
    private val linePaint = Paint()
    private val dashPaint = Paint()
    private val textPaint = Paint()
    private val rectPaint = Paint()
    private val clickLinePaint = Paint()

    private var textHeight = 0f
    private var textWidth = 0f
    private var textCountWidth = 0f

    /**
     * X-axis labels. The last one is parsed as the number of day slots.
     */
    private var times = mutableListOf<String>("1", "15", "30")
    private var day = 30

    /**
     * Y labels, top to bottom, expected to fall by a constant step. The constructor parses the
     * first two as ints.
     */
    private var yCoordinate = arrayOf("220", "175", "130", "85", "40")
    private var monthData: MutableList<HeartMonthPoint> = mutableListOf()
    private var lineTextMarginBottom = DensityUtils.dip2px(context, 5f)
    private var marginLeft = 0f
    private var margin = 20f
    private var linesInterval = 0f
    private var isFirst = false
    private var isClick = false
    private var rectWidth = 0f
    private var barInterval = 3f
    private var charBars: MutableList<AppCompatTextView> = mutableListOf()
    private var res = 0
    private var clickRes = 0
    private var clickTipRes = 0
    private var clickColor = 0
    private var clickTipView: View? = null
    private var maxHeart = 0
    private var dateList: MutableList<String> = mutableListOf()
    private var maxVal = 0

    constructor(
        context: Context,
        @DrawableRes res: Int,
        @DrawableRes clickRes: Int,
        @DrawableRes clickTipRes: Int,
        @ColorInt clickColor: Int,
        yCoordinate: Array<String>,
        maxVal: Int,
        monthData: MutableList<HeartMonthPoint>,
        dateList: MutableList<String>,
        times: MutableList<String>
    ) : super(context) {
        // FrameLayout skips onDraw by default, so without this the grid and labels would not be
        // painted.
        setWillNotDraw(false)
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.yCoordinate = yCoordinate
        // Value span covered by all grid intervals, taken as the step times the label count. With
        // the defaults, (220 - 175) * 5 = 225.
        maxHeart = (yCoordinate[0].toInt() - yCoordinate[1].toInt()) * yCoordinate.size
        this.maxVal = maxVal
        this.monthData = monthData
        this.dateList = dateList
        this.times = times
        // The slot count comes from the last x label, so "30" gives 30 bar slots. A non-numeric
        // label would throw here.
        if (ListUtil.isNoEmpty(this.times)) this.day = this.times[this.times.size - 1].toInt()
        initView()
    }

    /**
     * The XML path keeps the default labels and an empty monthData, so onDraw never adds bars.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        initView()
    }

    /**
     * 初始化画笔对象
     */
    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        // Dashes are 7 px on and 5 px off, with phase 10. The click line below uses the same
        // pattern in red.
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)

        clickLinePaint.color = ContextCompat.getColor(context, R.color.red_ff)
        clickLinePaint.strokeWidth = 3f
        clickLinePaint.isAntiAlias = true
        clickLinePaint.style = Paint.Style.STROKE
        clickLinePaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)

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

        // The 38 dp spacing must match the literal 38 that onDraw uses to place the baseline and x
        // labels.
        linesInterval = DensityUtils.dip2px(context, 38f).toFloat()
        marginLeft = DensityUtils.dip2px(context, 20f).toFloat()
        barInterval = DensityUtils.dip2px(context, 3f).toFloat()

        // Must run after textSize is set, since label widths are measured with textPaint.
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        // Bar width is the width left after half the left margin and the day - 1 gaps, shared
        // among day slots. At 1080 px wide, marginLeft 60, barInterval 9 and day 30: (1080 - 30 -
        // 261) / 30 ≈ 26.3 px.
        rectWidth = (mWidth - marginLeft / 2 - barInterval * (day - 1)) / day
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制上边虚线
        var path = Path()
        // The top dashed line at 65 dp is where maxVal sits. Grid line i is drawn at 65 dp + (i +
        // 1) * linesInterval.
        path.moveTo(0f, DensityUtils.dip2px(context, 65f).toFloat())
        path.lineTo(mWidth, DensityUtils.dip2px(context, 65f).toFloat())
        canvas.drawPath(path, dashPaint)
        // 绘制纵坐标及虚线
        for (i in yCoordinate.indices) {
            // The label is right-aligned to the view edge and lifted lineTextMarginBottom above
            // its line.
            canvas.drawText(
                yCoordinate[i],
                mWidth - getFontWidth(yCoordinate[i]) - lineTextMarginBottom,
                DensityUtils.dip2px(context, 65f) + (i + 1) * linesInterval - lineTextMarginBottom,
                textPaint
            )
            path = Path()
            path.moveTo(0f, DensityUtils.dip2px(context, 65f) + (i + 1) * linesInterval)
            path.lineTo(mWidth, DensityUtils.dip2px(context, 65f) + (i + 1) * linesInterval)
            canvas.drawPath(path, dashPaint)
        }
        // 绘制下边实线
        canvas.drawLine(
            0f,
            DensityUtils.dip2px(context, (yCoordinate.size + 1) * 38 + 65f).toFloat(),
            mWidth,
            DensityUtils.dip2px(context, (yCoordinate.size + 1) * 38 + 65f).toFloat(),
            linePaint
        )
        // 计算每格间距
        val per = (mWidth - textCountWidth - marginLeft * 2) / (times.size - 1)
        // 绘制横坐标文字
        for (i in times.indices) {
            // The first label starts at marginLeft. The others start at marginLeft + i *
            // (textWidth + per), where per spreads the width left after all label widths and both
            // margins over the gaps. Labels sit margin px plus textHeight below the solid
            // baseline, which lies one interval under the last dashed line.
            if (i == 0) {
                canvas.drawText(
                    times[i],
                    marginLeft + i * per,
                    DensityUtils.dip2px(
                        context,
                        (yCoordinate.size + 1) * 38 + 65f
                    ) + margin + textHeight,
                    textPaint
                )
            } else if (i == times.size - 1) {
                canvas.drawText(
                    times[i],
                    marginLeft + (i * (textWidth + per)),
                    DensityUtils.dip2px(context, (yCoordinate.size + 1) * 38 + 65f) + margin + textHeight,
                    textPaint
                )
            } else {
                canvas.drawText(
                    times[i],
                    marginLeft + (i * (textWidth + per)),
                    DensityUtils.dip2px(context, (yCoordinate.size + 1) * 38 + 65f) + margin + textHeight,
                    textPaint
                )
            }
        }

        // The red line at 120 dp appears only on the pass right after a bar click. Clearing the
        // flag stops later passes from drawing it.
        if (isClick) {
            path = Path()
            path.moveTo(0f, DensityUtils.dip2px(context, 120f).toFloat())
            path.lineTo(mWidth, DensityUtils.dip2px(context, 120f).toFloat())
            canvas.drawPath(path, clickLinePaint)
            isClick = false
        }

        // Bars are built during drawing so that rectWidth is already known from onSizeChanged.
        // isFirst stops them from being added again on every pass.
        if (!isFirst && ListUtil.isNoEmpty(monthData)) {
            isFirst = true
            setData()
        }
    }

    private fun setData() {
        // Pixels per bpm: the grid height divided by maxHeart. With the defaults this is 5 * 38 dp
        // / 225 ≈ 0.84 dp per bpm.
        val h: Float = yCoordinate.size * linesInterval / maxHeart

        monthData.forEachIndexed { index, point ->
            val layoutParams =
                FrameLayout.LayoutParams(rectWidth.toInt(), ((point.maxHeart - point.minHeart) * h).toInt())
            layoutParams.width = rectWidth.toInt()
            // The bar height is the min–max range scaled by h.
            layoutParams.height = ((point.maxHeart - point.minHeart) * h).toInt()
            // The offset below the top line is (maxVal - point.maxHeart) * h. With maxVal 220 and
            // a point max of 130, the bar top is 90 * h under 65 dp.
            layoutParams.topMargin =
                (DensityUtils.dip2px(context, 65f) + (maxVal - point.maxHeart) * h).toInt()
            // point.month acts as a 1-based slot. Slot n starts at marginLeft / 4 + (n - 1) *
            // (rectWidth + barInterval), and the branch for 1 gives the same value.
            if (point.month == 1) {
                layoutParams.leftMargin = (marginLeft / 4).toInt()
            } else {
                layoutParams.leftMargin =
                    (marginLeft / 4 + rectWidth * (point.month - 1) + barInterval * (point.month - 1)).toInt()
            }
            val charBar = AppCompatTextView(context)
            charBar.setBackgroundResource(res)
            addView(charBar, layoutParams)
            charBars.add(charBar)

            // index ties this bar to the same positions in monthData, charBars and dateList.
            setCharBarClick(charBar, index)
        }
    }

    private fun setCharBarClick(textView: AppCompatTextView, position: Int) {
        textView.setOnClickListener {
            // Only the clicked bar gets clickRes. Every other bar is reset to res.
            for (i in charBars.indices) {
                if (position == i) {
                    charBars[i].setBackgroundResource(clickRes)
                } else {
                    charBars[i].setBackgroundResource(res)
                }
            }

            // Removing the old tip keeps only one tip on screen.
            if (clickTipView != null) {
                removeView(clickTipView)
            }

            val view =
                LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
            addView(view)
            // The date is split on "-", and its second and third parts are shown joined by a dash.
            view.findViewById<AppCompatTextView>(R.id.time_tv).text =
                dateList[position].split("-")[1] + "-" + dateList[position].split("-")[2]
            view.findViewById<AppCompatTextView>(R.id.step_tv).text =
                monthData[position].minHeart.toInt().toString() + "-" + monthData[position].maxHeart.toInt()
            view.findViewById<AppCompatTextView>(R.id.step_unit_tv).text =
                resources.getString(R.string.bpm)
            val timeContentLinearLayout = view.findViewById<LinearLayout>(R.id.time_content_lt)
            timeContentLinearLayout.setBackgroundResource(clickTipRes)
            val layoutParams =
                timeContentLinearLayout.layoutParams as LinearLayout.LayoutParams
            // The tip box starts 45 dp left of the bar, clamped to 0 for bars nearer the left
            // edge.
            if (textView.left < DensityUtils.dip2px(context, 45f)) {
                layoutParams.leftMargin = 0
            } else {
                layoutParams.leftMargin = textView.left - DensityUtils.dip2px(context, 45f)
            }
            timeContentLinearLayout.layoutParams = layoutParams

            val yellowLine = view.findViewById<View>(R.id.yellow_line)
            yellowLine.setBackgroundColor(clickColor)
            val layoutParams2 = yellowLine.layoutParams as LinearLayout.LayoutParams
            // The colored line runs from 41 dp down to the bar's top. Its left margin centers it
            // on the bar.
            layoutParams2.height = (textView.top - DensityUtils.dip2px(context, 41f))
            layoutParams2.leftMargin = (textView.left + rectWidth / 2).toInt()
            yellowLine.layoutParams = layoutParams2

            clickTipView = view
            // Tells the next onDraw to draw the red dashed line.
            isClick = true
        }
    }

    /**
     * 获取时间X坐标文字占用总宽度
     */
    private fun getTextCountWidth() {
        // textCountWidth sums all label widths and is used to compute per. textWidth and
        // textHeight come from the first label only. The sum grows with +=, so it is correct only
        // when this runs once.
        for (i in times.indices) {
            val bounds = Rect()
            textPaint.getTextBounds(times[i], 0, times[i].length, bounds)
            textCountWidth += bounds.width()
            if (i == 0) {
                textWidth = bounds.width().toFloat()
                textHeight = bounds.height().toFloat()
                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }

    /**
     * 文本宽度
     */
    private fun getFontWidth(str: String): Int {
        // Used to right-align the y labels against the view edge.
        val bounds = Rect()
        textPaint.getTextBounds(str, 0, str.length, bounds)
        return bounds.width()
    }

}

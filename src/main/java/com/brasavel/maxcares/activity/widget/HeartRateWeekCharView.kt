/*
 * Draws a week heart-rate range chart: onDraw paints a dashed grid with bpm labels on the right
 * and day names along an x-axis, while each day's min–max range is a child view placed by margins
 * inside this FrameLayout. The first constructor supplies the data. onSizeChanged records the size
 * that both the paint pass and bar placement read, so bars are added during the first draw that
 * has data, not in the constructor. Tapping a bar recolors all bars, swaps in a floating tip
 * showing the date and range, and sets a flag that makes the next draw add a red dashed line.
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

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.HeartMonthPoint
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class HeartRateWeekCharView : FrameLayout {
    constructor(
        context: Context, res: Int, clickRes: Int, clickTipRes: Int, clickColor: Int,
        yCoordinate: Array<String>, maxVal: Int, monthData: List<HeartMonthPoint>, dateList: List<String>
    ) : super(context) {
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.yCoordinate = yCoordinate
        // maxHeart is the bpm span of the grid: the step between the first two labels times the
        // label count, e.g. (220 - 175) * 5 = 225 for the default labels; it assumes at least two
        // evenly spaced, descending numeric labels.
        maxHeart = (this.yCoordinate[0].toInt() - this.yCoordinate[1].toInt()) * this.yCoordinate.size
        this.maxVal = maxVal
        this.monthData = monthData
        this.dateList = dateList
        initView()
        // FrameLayout skips onDraw by default; clearing this flag makes the grid paint.
        setWillNotDraw(false)
    }
    

    /**
     * Used when inflated from XML; no data is passed here, so monthData stays empty and onDraw
     * adds no bars.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        initView()
    }

    private var linePaint = Paint()
    private var dashPaint = Paint()
    private var textPaint = Paint()
    private var rectPaint = Paint()
    private var clickLinePaint = Paint()

    // 文字
    private var times = listOf(
        context.resources.getString(R.string.commond_sun),
        context.resources.getString(R.string.commond_mon),
        context.resources.getString(R.string.commond_tue),
        context.resources.getString(R.string.commond_wed),
        context.resources.getString(R.string.commond_thu),
        context.resources.getString(R.string.commond_fri),
        context.resources.getString(R.string.commond_sat)
    )
    private var yCoordinate = arrayOf("220", "175", "130", "85", "40")
    private  var monthData: List<HeartMonthPoint>  = ArrayList<HeartMonthPoint>()
    
    private  var dateList: List<String> = ArrayList<String>()


    /**
     * Set once bars have been added, so later draws never add a second set.
     */
    private var isFirst = false // 第一次绘制
    /**
     * Used both as the right inset and as the lift above each grid line for the bpm labels.
     */
    private var lineTextMarginBottom = DensityUtils.dip2px(context, 5f) // 字体距离底部的线

    private var margin = 20f
    private var textWidth = 0f
    private var textHeight = 0f
    /**
     * Sum of all seven day-name widths, built up by getTextCountWidth.
     */
    private var textCountWidth = 0f
    private var mWidth = 0f
    private var mHeight = 0f
    private var linesInterval = 0f // 线的间隔
    private var marginLeft = 20f // 第一个间距
    private var barInterval = 3f // 间距
    /**
     * Set in onSizeChanged, so it is zero until the view has a size.
     */
    private var rectWidth = 0f
    private var maxHeart = 0 // 纵轴心率跨度
    /**
     * bpm value at the top dashed line (65dp); bar tops are measured down from it.
     */
    private var maxVal = 265 // 最大心率

    private var isClick = false // 点击事件
    /**
     * Kept in monthData order, so a list index matches the click position.
     */
    private var charBars = ArrayList<AppCompatTextView>()
    private var res = 0
    private var clickRes = 0
    private var clickTipRes = 0
    /**
     * Current tip view, removed before the next one is added.
     */
    private var clickTipView : View? = null
    private var clickColor = 0

    private fun initView() {
        dashPaint.apply {
            color = ContextCompat.getColor(context, R.color.gray_99)
            strokeWidth = 3f
            isAntiAlias = true
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)
        }
        clickLinePaint.apply {
            color = ContextCompat.getColor(context, R.color.red_ff)
            strokeWidth = 3f
            isAntiAlias = true
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)
        }
        linePaint.apply {
            color = ContextCompat.getColor(context, R.color.gray_99)
            strokeWidth = 1.5f
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        rectPaint.apply {
            color = ContextCompat.getColor(context, R.color.gray_99)
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
        }

        textPaint.apply {
            color = ContextCompat.getColor(context, R.color.gray_70)
            textSize = 26f
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        // The 38dp here must match the literal 38 used for the x-axis in onDraw, or the axis
        // drifts from the grid.
        linesInterval = DensityUtils.dip2px(context, 38f).toFloat()
        marginLeft = DensityUtils.dip2px(context, 22f).toFloat()
        barInterval = DensityUtils.dip2px(context, 3f).toFloat()
        // Runs after textPaint is set up, because text bounds depend on its textSize.
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        rectWidth = DensityUtils.dip2px(context, 8f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 顶部虚线
        val l1 = Path()
        // All vertical positions, including bar tops, are offsets from this 65dp line.
        l1.moveTo(0f, DensityUtils.dip2px(context, 65f).toFloat())
        l1.lineTo(mWidth, DensityUtils.dip2px(context, 65f).toFloat())
        canvas.drawPath(l1, dashPaint)


        // Label i and grid line i sit at 65dp + linesInterval * (i + 1); the text is right-aligned
        // and lifted by lineTextMarginBottom above its line.
        yCoordinate.forEachIndexed { index, s ->
            // 画右侧刻度文字
            canvas.drawText(
                s,
                mWidth - getFontWidth(s) - lineTextMarginBottom, DensityUtils.dip2px(context, 65f) + linesInterval * (index + 1) - lineTextMarginBottom,
                textPaint
            )
            // 画线
            val l2 = Path()
            l2.moveTo(0f, DensityUtils.dip2px(context, 65f) + linesInterval * (index + 1))
            l2.lineTo(mWidth, DensityUtils.dip2px(context, 65f) + linesInterval * (index + 1))
            canvas.drawPath(l2, dashPaint)

        }


        // 画线X轴
        canvas.drawLine(
            0f,
            DensityUtils.dip2px(context, 65f + 38 * (yCoordinate.size + 1))
                .toFloat(),
            mWidth, DensityUtils.dip2px(context, 65f + 38 * (yCoordinate.size + 1))
                .toFloat(), linePaint
        )
        // Width left after both margins and all label widths, split into six gaps between seven
        // labels.
        val firstWidth = mWidth - textCountWidth - marginLeft * 2
        val barWidth = firstWidth / (times.size - 1)
        // All three branches give x = (textWidth + barWidth) * index + marginLeft, since both
        // formulas reduce to marginLeft at index 0; every step uses the first label's width.
        times.forEachIndexed { index, s ->
            // 画时间
            if (index == 0) {
                canvas.drawText(
                    s,
                    index * barWidth + marginLeft,
                    DensityUtils.dip2px(context, 65f + 38 * (yCoordinate.size + 1)) + margin + textHeight,
                    textPaint
                )
            } else if (index == times.size - 1) {
                canvas.drawText(
                    s,
                    (textWidth + barWidth) * index + marginLeft,
                    DensityUtils.dip2px(context, 65f + 38 * (yCoordinate.size + 1)) + margin + textHeight,
                    textPaint
                )
            } else {
                canvas.drawText(
                    s,
                    (textWidth + barWidth) * index + marginLeft,
                    DensityUtils.dip2px(context, 65f + 38 * (yCoordinate.size + 1)) + margin + textHeight,
                    textPaint
                )
            }
        }

        // The red line is drawn for one pass; clearing the flag means a later redraw drops it
        // unless another click sets it again.
        if (isClick) {
            // 点击画线
            val l1 = Path()
            l1.moveTo(0f, DensityUtils.dip2px(context, 120f).toFloat())
            l1.lineTo(mWidth, DensityUtils.dip2px(context, 120f).toFloat())
            canvas.drawPath(l1, clickLinePaint)
            isClick = false
        }

        // Bar placement needs mWidth from onSizeChanged, so bars are built on the first draw with
        // data; isFirst is set before setData so this happens once.
        if (!isFirst && ListUtil.isNoEmpty(monthData)) {
            // 画柱状图
            isFirst = true
            setData()
        }

    }


    // 添加layout
    private fun setData() {
        // 每单位心率对应的像素高度
        val dayHigh = linesInterval * yCoordinate.size / maxHeart
        // 去掉柱子和边距后剩余的宽度
        val firstHeightRemove = mWidth - rectWidth * 7 - DensityUtils.dip2px(context, 66f)
        // 相邻柱子之间的间隔
        val barHeightRemove = firstHeightRemove / (times.size - 1)
        // 画柱子
        monthData.forEachIndexed { index, monthPo ->
            val layoutParams = LayoutParams(rectWidth.toInt(), ((monthPo.maxHeart - monthPo.minHeart) * dayHigh).toInt())
            // Height is the bpm range times dayHigh (pixels per bpm); with the defaults dayHigh =
            // linesInterval * 5 / 225 = linesInterval / 45, so a 60–105 day is one grid interval
            // tall.
            layoutParams.width = rectWidth.toInt()
            layoutParams.height = ((monthPo.maxHeart - monthPo.minHeart) * dayHigh).toInt()
            // With the defaults, a max of 220 gives 65dp + 45 * linesInterval / 45, which is
            // exactly the 220 grid line.
            layoutParams.topMargin = (DensityUtils.dip2px(context, 65f) + (maxVal- monthPo.maxHeart) * dayHigh).toInt()
            // x = marginLeft + index bar widths + (month - 1) gaps + half the day-name width,
            // where gap = (mWidth - 7 bars - 66dp) / 6; month acts as a 1-based day slot, and
            // index also selects from times, so more than seven entries throws.
            layoutParams.leftMargin =
                (marginLeft + rectWidth * index + (monthPo.month - 1) * barHeightRemove + getFontWidth(times[index]) / 2).toInt()
            var charBar = AppCompatTextView(context)
            charBar.setBackgroundResource(res)
            addView(charBar, layoutParams)
            charBars.add(charBar)
            // The index is captured, so the listener reads monthData and dateList at the same
            // position.
            setCharBarClick(charBar, index)
        }
    }


    // 柱子点击事件
    private fun setCharBarClick(textView: AppCompatTextView, position: Int) {
        textView.setOnClickListener {
            // Only the tapped bar gets clickRes; every other bar is reset to res, so one bar is
            // highlighted at a time.
            for(i in 0..charBars.size - 1){
                charBars[i].setBackgroundResource(if (position == i) clickRes else res)
            }
            // Removes the previous tip so repeated taps keep at most one on screen.
            if(clickTipView != null){
                this.removeView(clickTipView)
            }
            // With a null root, attachToRoot has no effect; the tip is added to this layout
            // explicitly on the next line.
            val clickContentView = LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null, true)
            addView(clickContentView)
            var timeTv = clickContentView.findViewById<AppCompatTextView>(R.id.time_tv)
            // Needs at least three dash-separated parts and drops the first, e.g. "a-b-c" shows
            // "b-c".
            timeTv.setText(dateList[position].split("-")[1] + "-" + dateList[position].split("-")[2])
            var stepTv = clickContentView.findViewById<AppCompatTextView>(R.id.step_tv)
            // Shows the range as whole bpm, min first, e.g. "60-105".
            stepTv.setText(monthData[position].minHeart.toInt().toString() + "-" + monthData[position].maxHeart.toInt().toString())
            var stepUnitTv = clickContentView.findViewById<AppCompatTextView>(R.id.step_unit_tv)
            stepUnitTv.setText(resources.getString(R.string.bpm))
            var lineLt = clickContentView.findViewById<LinearLayout>(R.id.time_content_lt)
            lineLt.setBackgroundResource(clickTipRes)
            var llp = lineLt.layoutParams as LinearLayout.LayoutParams
            // The tip box starts 45dp left of the bar and is clamped to 0 so it never starts off
            // the left edge.
            if(textView.left < DensityUtils.dip2px(context, 45f)){
                llp.leftMargin = 0
            }else{
                llp.leftMargin = textView.left - DensityUtils.dip2px(context, 45f) // 位置
            }

            lineLt.layoutParams = llp

            var yellowLine = clickContentView.findViewById<View>(R.id.yellow_line)
            yellowLine.setBackgroundColor(clickColor)
            var vlp = yellowLine.layoutParams as LinearLayout.LayoutParams
            // The connector line runs from the tip down to 41dp above the bar top, so its length
            // shrinks as the bar rises.
            vlp.height = textView.top - DensityUtils.dip2px(context, 41f) // 高度和位置
            // Centers the connector on the bar using half of rectWidth.
            vlp.leftMargin = (textView.left + rectWidth/2).toInt() // 高度和位置
            yellowLine.layoutParams = vlp
            clickTipView = clickContentView
            // Asks the next onDraw to paint the red dashed line.
            isClick = true
        }
    }


    // 获取文字总宽度
    private fun getTextCountWidth() {
        // Adds to textCountWidth rather than resetting it, so it is meant to run once, from
        // initView.
        for (i in 0..times.size - 1) {
            val rect = Rect()
            textPaint.getTextBounds(times[i], 0, times[i].length, rect)
            textCountWidth += rect.width()
            // Only the first day name sets textWidth and textHeight, which are then used as the
            // step and height for every label.
            if (i == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()
                LogUtils.i("textWidth: " + textWidth + " , textHeight: " + textHeight)
            }
        }

    }

    // 文字宽度
    private fun getFontWidth(str: String): Int {
        var rect = Rect()
        // Uses the tight glyph bounds from getTextBounds, not the advance width.
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    // 文字高度
    fun getFontHeight(str : String): Int {
        var rect = Rect()
        // Also uses tight glyph bounds, so the height depends on the letters in str.
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }
}

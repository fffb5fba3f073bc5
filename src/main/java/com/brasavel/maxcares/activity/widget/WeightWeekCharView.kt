/*
 * Draws a weekly weight chart as a FrameLayout. The canvas shows dashed horizontal grid lines
 * labelled with the yCoordinate values, a solid baseline one spacing below them, seven weekday
 * labels, and straight segments joining the data points; each point itself is an inflated child
 * view placed by its margins. initView configures the paints and derives the spacing and lowest
 * scale value from yCoordinate, and onSizeChanged records the size that onDraw lays out against.
 * On the first onDraw that has data, setData turns each weight into a point view and a pointList
 * entry, using the weekday x positions just computed, and every later draw joins those points.
 * Tapping a point enlarges it and replaces a single tip view shown above it.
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
import com.brasavel.maxcares.activity.entity.WeightPoint
import com.brasavel.maxcares.activity.entity.WeightWeekData
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class WeightWeekCharView : FrameLayout {
    private var mHeight = 0F
    private var mWidth = 0F

    private lateinit var times: List<String>

    private var maxVal = 265

    // 其中间隔多少像素
    private var barInterval = 3f

    /**
     * 第一个条柱开始的左margin
     */
    private var marginLeft: Float = 20f
    /**
     * Five dp, used both as the gap between a scale label and the right edge and as the lift of
     * that label above its dashed line; the initializer can read context because property
     * initializers run after the superclass constructor.
     */
    private var lineTextMarginBottom: Int = DensityUtils.dip2px(context, 5F)

    /**
     * 虚线的间隔
     */
    private var linesInterDpVal = 0f

    /**
     * 相邻虚线刻度值的差
     */
    private var linesInterYVal = 0f

    /**
     * 点击后显示的提示view
     */
    private var clickTipView: View? = null

    /**
     * Y轴刻度的最小值
     */
    private var minYVal = 0f

    private var linePaint = Paint()

    private var dashPaint = Paint()
    private var textPaint = Paint()
    private var rectPaint = Paint()
    private var clickLinePaint = Paint()
    private var margin = 20f

    //所有星期字体的宽度和
    private var textCountWidth = 0f
    private var textWidth = 0f
    private var textHeight = 0f

    // 虚线的值
    private var yCoordinate: Array<String> = arrayOf("72", "66", "60", "54", "48")
    private var monthData: List<HeartMonthPoint> = ArrayList()
    private var dateList: List<String> = ArrayList()
    private var res = 0
    private var clickRes = 0
    private var clickTipRes = 0
    private var clickColor = 0
    /**
     * Set only by the data constructor, as the step between the first two scale values times the
     * number of values; for the default scale that is (72 - 66) * 5 = 30.
     */
    private var maxHeart = 0
    private var rectWidth = 0f
    private var isClick = false
    /**
     * Inner text views of the point items, added in data order, so index i matches weightDataList
     * and pointList; the click handler resizes them.
     */
    private var charBars: MutableList<AppCompatTextView> = ArrayList()
    /**
     * Sample weights, which neither constructor replaces; the list can hold at most seven entries
     * because setData reads one weekday position per entry from the first draw.
     */
    private var weightDataList: MutableList<WeightWeekData> = mutableListOf(
            WeightWeekData(50F),
            WeightWeekData(48F),
            WeightWeekData(24F),
            WeightWeekData(60F),
            WeightWeekData(57F)
    )

    /**
     * Guards setData so the point views are added once, on the first draw that has data; without
     * it each redraw would add another set of children.
     */
    private var isFirst: Boolean = false
    /**
     * Weekday label x positions; onDraw appends seven per pass, so the list keeps growing, and
     * setData reads only the indices from the first pass.
     */
    private var weekMarginLeft: MutableList<Float> = ArrayList()
    /**
     * Top-left margins of each point view in data order, read by drawPointLine and by the click
     * tip placement.
     */
    private var pointList: MutableList<WeightPoint> = ArrayList()
    private var circleLinePoint = Paint()

    /**
     * The scale values must be numeric strings with at least three entries, since initView reads
     * indices 0 to 2 and the last one; they are assigned before initView runs because initView
     * derives spacing from them.
     */
    constructor(
        context: Context, res: Int, clickRes: Int,
        clickTipRes: Int, clickColor: Int, yCoordinate: Array<String>,
        maxVal: Int, monthData: List<HeartMonthPoint>, dateList: List<String>
    ) : super(context) {
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor

        this.yCoordinate = yCoordinate
        this.maxHeart = (yCoordinate[0].toInt() - yCoordinate[1].toInt()) * yCoordinate.size
        this.maxVal = maxVal
        this.monthData = monthData
        this.dateList = dateList

        initView()
        // A ViewGroup skips onDraw by default; this turns drawing on so the grid, labels and
        // connecting lines appear.
        setWillNotDraw(false)
    }

    /**
     * Uses the default five-value scale and the sample weights, which the field initializers have
     * already set before this body runs.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        initView()
    }

    private fun initView() {
        val times = arrayOf(
                context.resources.getString(R.string.commond_sun),
                context.resources.getString(R.string.commond_mon),
                context.resources.getString(R.string.commond_tue),
                context.resources.getString(R.string.commond_wed),
                context.resources.getString(R.string.commond_thu),
                context.resources.getString(R.string.commond_fri),
                context.resources.getString(R.string.commond_sat)
        )

        this.times = times.toList()

        //       虚线画笔
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        // Seven pixels drawn and five skipped, starting ten pixels into the pattern;
        // clickLinePaint repeats this pattern in red.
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

        circleLinePoint.color = ContextCompat.getColor(context, R.color.blue_62a)
        circleLinePoint.isAntiAlias = true
        circleLinePoint.style = Paint.Style.STROKE
        circleLinePoint.strokeWidth = 3f

        // Each grid line sits 38 dp below the previous one; the same 38 appears as a literal in
        // onDraw and setData, so all of them must change together.
        linesInterDpVal = DensityUtils.dip2px(context, 38F).toFloat()

        marginLeft = DensityUtils.dip2px(context, 22F).toFloat()
        barInterval = DensityUtils.dip2px(context, 3f).toFloat()
        // For the default scale this is 60 - 66 = -6, because the values run downward; minYVal is
        // the last and lowest value, 48.
        linesInterYVal = yCoordinate[2].toFloat() - yCoordinate[1].toFloat()
        minYVal = yCoordinate[yCoordinate.size - 1].toFloat()
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()

        rectWidth = DensityUtils.dip2px(context, 8F).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
//        画虚线和文字
        for (i in yCoordinate.indices) {
            // Right-aligns each scale value against the view edge, 5 dp above its line; line i
            // lies at 65 dp plus i spacings, so the default five lines run from 65 dp to 217 dp.
            canvas.drawText(
                    yCoordinate[i], mWidth - getFontWidth(yCoordinate[i]) - lineTextMarginBottom,
                    DensityUtils.dip2px(context, 65f) + (i) * linesInterDpVal - lineTextMarginBottom, textPaint
            )
            val path = Path()
            path.moveTo(0F, DensityUtils.dip2px(context, 65F) + i * linesInterDpVal)
            path.lineTo(mWidth, DensityUtils.dip2px(context, 65F) + i * linesInterDpVal)
            canvas.drawPath(path, dashPaint)
        }

        // The solid baseline sits one spacing below the last dashed line, at 5 * 38 + 65 = 255 dp
        // for five values; weights below minYVal are measured up from here.
        canvas.drawLine(
                0f, DensityUtils.dip2px(context, yCoordinate.size * 38 + 65.toFloat())
                .toFloat(), mWidth, DensityUtils.dip2px(context, yCoordinate.size * 38 + 65.toFloat()).toFloat(), linePaint
        )


        // Space left for gaps after removing the summed label widths and both side margins, shared
        // among six gaps; for example, width 1080, labels 210 and margins 66 give (1080 - 210 -
        // 132) / 6 = 123.
        val timeInter = ((mWidth - textCountWidth) - marginLeft * 2) / (times.size - 1)
        for (i in times.indices) {
            if (i == 0) {
                canvas.drawText(times[i], i * timeInter + marginLeft, (DensityUtils.dip2px(
                        context,
                        yCoordinate.size * 38 + 65.toFloat()
                ).toFloat() + margin + textHeight), textPaint)
                weekMarginLeft.add(i * timeInter + marginLeft)
                continue
            }

            // Label i starts at (textWidth + timeInter) * i + marginLeft, stepping by the first
            // label's width rather than each label's own; with textWidth 30 the second label
            // starts at 153 + 66 = 219.
            if (i == times.size - 1) {
                canvas.drawText(times[i], (textWidth + timeInter) * (i) + marginLeft,
                        (DensityUtils.dip2px(context, yCoordinate.size * 38 + 65.toFloat()).toFloat() + margin + textHeight), textPaint)
                weekMarginLeft.add((textWidth + timeInter) * (i) + marginLeft)
            } else {
                canvas.drawText(times[i], (textWidth + timeInter) * (i) + marginLeft,
                        (DensityUtils.dip2px(context, yCoordinate.size * 38 + 65.toFloat()).toFloat() + margin + textHeight), textPaint)
                weekMarginLeft.add((textWidth + timeInter) * (i) + marginLeft)
            }
        }

//        添加数据点
        if (!isFirst && ListUtil.isNoEmpty(weightDataList)) {
            isFirst = true
            setData()
        }

        drawPointLine(canvas)
    }

    private fun setData() {
        // Pixels per unit for weights below minYVal, spreading 0 to minYVal over the single
        // spacing under the lowest line; for the default scale that is 38 dp / 48.
        val unitHeight = linesInterDpVal.toDouble() / minYVal.toDouble()

        // Pixels per unit between grid lines: 38 dp / (72 - 66), so one spacing covers six units.
        var oneHeight =
                linesInterDpVal / (yCoordinate[0].toFloat() - yCoordinate[1].toFloat())

        for (i in weightDataList.indices) {
            val data = weightDataList[i]
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            params.width = DensityUtils.dip2px(context, 20F)
            params.height = DensityUtils.dip2px(context, 20F)


            // Above the lowest value, a point rises from the 217 dp line, so a weight of 50 sits 2
            // * oneHeight above it. Below that value, it rises from the 255 dp baseline, so 24
            // sits 24 * unitHeight above the baseline. A weight equal to minYVal lands on the 217
            // dp line.
            if (data.weight > minYVal) {
                params.topMargin =
                        (DensityUtils.dip2px(
                            context,
                            (yCoordinate.size - 1) * 38 + 65.toFloat()
                        ) - ((data.weight - minYVal) * oneHeight)).toInt()
            } else if (data.weight < minYVal) {
                params.topMargin = (DensityUtils.dip2px(
                    context,
                    yCoordinate.size * 38 + 65.toFloat()
                ) - (data.weight * unitHeight)).toInt()
            } else {
                params.topMargin = DensityUtils.dip2px(context, (yCoordinate.size - 1) * 38 + 65f)
            }

            // Moves the 20 dp item up by half its size so its centre lies on the computed y;
            // horizontally it moves left of the label start by a quarter of its width.
            params.topMargin = params.topMargin - params.width / 2
            params.leftMargin = (weekMarginLeft[i]).toInt() - params.width / 4

            // Recorded during the same draw that calls drawPointLine, so the connecting lines
            // appear on the first pass.
            pointList.add(WeightPoint(params.leftMargin.toFloat(), params.topMargin.toFloat()))

            val view = LayoutInflater.from(context)
                    .inflate(R.layout.weight_week_chat_item, null)
            val textView = view.findViewById<AppCompatTextView>(R.id.cricle_tv)
            textView.setBackgroundResource(R.drawable.weight_blue_point)
            addView(view, params)
            charBars.add(textView)

            // The listener captures index i, which it uses to address both charBars and pointList.
            setCharBarClick(view, i)
        }
    }

    private fun drawPointLine(canvas: Canvas) {
        for (i in pointList.indices) {
            // The last point has no successor, so n points give n - 1 segments, and zero or one
            // point draws nothing.
            if (i >= pointList.size - 1) {
                continue
            }

            // Adds 10 dp, half the 20 dp item size, to both ends so the segments meet at the point
            // centres rather than at their top-left corners.
            canvas.drawLine(
                    pointList[i].x.toFloat() + DensityUtils.dip2px(context, 10F), pointList[i].y.toFloat() + DensityUtils.dip2px(
                    context, 10F
            ),
                    pointList[i + 1].x.toFloat() + DensityUtils.dip2px(context, 10F), pointList[i + 1].y.toFloat() + DensityUtils.dip2px(
                    context, 10F
            ), circleLinePoint
            )

        }
    }

    private fun setCharBarClick(textView: View, position: Int) {
        textView.setOnClickListener {
            for (i in charBars.indices) {
                // Highlights only the tapped point and resets all the others, so one selection
                // shows at a time.
                charBars[i].setBackgroundResource(
                        if (position == i) R.drawable.weight_blue_point_click else R.drawable.weight_blue_point
                )

                val params = charBars[i].layoutParams

                if (position == i) {                     //如果是选中的则设置为10 10 否则设置为 5 5
                    params.width = DensityUtils.dip2px(context, 10F)
                    params.height = DensityUtils.dip2px(context, 10F)
                } else {
                    params.width = DensityUtils.dip2px(context, 5F)
                    params.height = DensityUtils.dip2px(context, 5F)
                }

                charBars[i].layoutParams = params
            }

            // Only one tip is kept: the previous one is removed before the new one is added and
            // stored in clickTipView.
            if (clickTipView != null)
                removeView(clickTipView)

            val view = LayoutInflater.from(context)
                    .inflate(R.layout.weight_char_view_onclick_layout, null, true)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Places the tip 85 dp above the top edge of the tapped point.
            params.topMargin = (pointList[position].y - DensityUtils.dip2px(context, 85F)).toInt()
            addView(view, params)


            val timeContentLayout = view.findViewById<LinearLayout>(R.id.time_content_lt)
            val tipParams = timeContentLayout.layoutParams as LinearLayout.LayoutParams

            // Near the left edge, under 45 dp, the time box is pinned to 0; otherwise it starts 35
            // dp left of the point.
            if (pointList[position].x < DensityUtils.dip2px(context, 45F)) {
                tipParams.leftMargin = 0
            } else {
                tipParams.leftMargin = (pointList[position].x - DensityUtils.dip2px(context, 35F)).toInt()
            }

            timeContentLayout.layoutParams = tipParams


            val yellowLine = view.findViewById<View>(R.id.yellow_line)
            val lineParams = yellowLine.layoutParams as LinearLayout.LayoutParams
            lineParams.leftMargin = (pointList[position].x + DensityUtils.dip2px(context, 10F)).toInt()
            yellowLine.layoutParams = lineParams

            clickTipView = view
            isClick = true
        }
    }

    /**
     * 得到时间字段的字体总宽度
     */
    private fun getTextCountWidth() {
        // Called once from initView; textCountWidth adds to its current value, so another call
        // would double the total.
        for (i in times.indices) {
            val rect = Rect()
            textPaint.getTextBounds(times[i], 0, times[i].length, rect)
            textCountWidth += rect.width()

            // Only the first label's width and height are kept; onDraw uses them for label spacing
            // and for the vertical position of the labels.
            if (i == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()

                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }


    /**
     * Uses tight glyph bounds, which can be narrower than the advance width, to right-align the
     * scale values.
     */
    private fun getFontWidth(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    /**
     * Measures the same tight bounds as getFontWidth but returns their height.
     */
    fun getFontHeight(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }
}

/*
 * Draws a month weight chart inside a FrameLayout. onDraw paints right-aligned y labels with
 * dashed grid lines, a solid bottom axis and x labels from a 30-entry day list, and records the x
 * position of every day in weekMarginLeft. On the first draw that finds data, setData turns each
 * weightDataList value into a pixel position, adds a 20dp point child view there and stores that
 * position in pointList. drawPointLine then joins those positions on every draw. Tapping a point
 * restyles all points and replaces a single tip view placed above it. setData needs the x
 * positions first, and the order of steps inside onDraw makes sure of that.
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
import android.view.ViewGroup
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

class WeightMonthCharView : FrameLayout {
    /**
     * Tip view for the tapped point. It is null until the first tap, and the old one is removed
     * before a new one is added, so at most one is attached.
     */
    private var clickTipView: View? = null
    /**
     * Set on the first onDraw that finds weightDataList non-empty, so setData adds the point child
     * views only once. Without it, every redraw would add another set of children.
     */
    private var isFirst: Boolean = false
    /**
     * Running x cursor for the x labels. It is reset to 0 at the start of each onDraw and moves
     * forward by each label's width plus one step.
     */
    private var currentMarginLeft = 0f
    private var isClick = false

    /**
     * Pixel gap between neighbouring grid rows, set to 38dp in initView. Both onDraw and setData
     * space rows by this amount.
     */
    private var linesInterDpVal = 0f
    private var linesInterYVal = 0f
    /**
     * Value of the last yCoordinate label, which is the bottom grid line. setData compares each
     * weight with it to choose a scale.
     */
    private var minYVal = 0f
    private var rectWidth = 0f
    /**
     * Sum of the measured widths of all times labels. It is taken out of the usable width before
     * the step between labels is worked out.
     */
    private var textCountWidth = 0f
    private var textHeight = 0f
    private var textWidth = 0f
    private var mHeight: Float = 0.0f
    private var mWidth: Float = 0.0f
    private var linePaint = Paint()
    private var dashPaint = Paint()
    private var textPaint = Paint()
    private var rectPaint = Paint()
    private var circleLinePoint = Paint()
    private var clickLinePaint = Paint()

    /**
     * Day labels for the x axis. There are 30 entries, so there are 29 steps between the first and
     * the last label.
     */
    private var times =
        mutableListOf(
            "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"
        )
    /**
     * Y labels from top to bottom. The code parses them with toInt and toFloat and treats them as
     * evenly spaced, descending numbers, so an entry that is not a number throws.
     */
    private var yCoordinate = arrayOf("72", "66", "60", "54", "48")
    private var monthData: List<HeartMonthPoint> = ArrayList()
    private var dateList: List<String> = ArrayList()
    private var lineTextMarginBottom: Int = DensityUtils.dip2px(getContext(), 5f)
    private var margin = 20f
    private var marginLeft = 20f
    private var marginRight = 20f
    private var barInterval = 3f
    private var maxVal = 265
    /**
     * Inner text views of the added points, in weightDataList order, so index i matches
     * pointList[i].
     */
    private var charBars: MutableList<AppCompatTextView> = ArrayList()
    /**
     * Weights that setData plots, one point per entry. Each point takes the weekMarginLeft x at
     * the same index, so weekMarginLeft must have at least as many entries.
     */
    private var weightDataList: List<WeightWeekData> =
        mutableListOf(
            WeightWeekData(50.0f),
            WeightWeekData(48.0f),
            WeightWeekData(24.0f),
            WeightWeekData(60.0f),
            WeightWeekData(57.0f)
        )
    /**
     * X position of each times label, appended during onDraw. setData reads entry i for point i.
     */
    private var weekMarginLeft: MutableList<Float> = ArrayList()
    /**
     * Top-left pixel of each point view. setData fills it, and drawPointLine and the tap handler
     * read it.
     */
    private var pointList: MutableList<WeightPoint> = ArrayList()
    /**
     * Measured width of each times label, appended by getTextCountWidth.
     */
    private var xFontMarginLeft: MutableList<Float> = ArrayList()
    private var res = 0
    private var clickRes = 0
    private var clickTipRes = 0
    private var clickColor = 0
    private var maxHeart = 0

    /**
     * Programmatic constructor. The properties are assigned before initView runs because initView
     * derives the y scale from yCoordinate.
     */
    constructor(
        context: Context,
        res: Int,
        clickRes: Int,
        clickTipRes: Int,
        clickColor: Int,
        yCoordinate: Array<String>,
        maxVal: Int,
        monthData: List<HeartMonthPoint>,
        dateList: List<String>
    ) : super(context) {
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.yCoordinate = yCoordinate
        // Step between the first two labels times the number of labels. With 72, 66 and five
        // labels this gives 6 × 5 = 30.
        this.maxHeart = (this.yCoordinate[0].toInt() - this.yCoordinate[1].toInt()) * this.yCoordinate.size
        this.maxVal = maxVal
        this.monthData = monthData
        this.dateList = dateList

        initView()
        // A ViewGroup skips onDraw by default; without this call the grid, labels and lines would
        // not be painted.
        setWillNotDraw(false)
    }

    /**
     * XML constructor. It keeps the default yCoordinate and weightDataList, and all resource ids
     * stay 0.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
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

        circleLinePoint.color = ContextCompat.getColor(this.context, R.color.blue_62a)
        circleLinePoint.isAntiAlias = true
        circleLinePoint.style = Paint.Style.STROKE
        circleLinePoint.strokeWidth = 3f

        // Row spacing of 38dp. The literal 38 in onDraw and setData multiplies the same dp step,
        // so these values must be changed together.
        linesInterDpVal = DensityUtils.dip2px(context, 38f).toFloat()
        marginLeft = DensityUtils.dip2px(context, 10f).toFloat()
        marginRight = DensityUtils.dip2px(context, 18f).toFloat()
        barInterval = DensityUtils.dip2px(context, 3f).toFloat()
        // Difference between the third and second labels. With the default labels, 60 − 66 gives
        // −6.
        linesInterYVal = yCoordinate[2].toFloat() - yCoordinate[1].toFloat()
        minYVal = yCoordinate[yCoordinate.size - 1].toFloat()
        // Measures the labels before any draw, because onDraw needs textCountWidth and
        // xFontMarginLeft.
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
        // Row i sits at 65dp + i × 38dp. Its label is right-aligned, inset from the right edge by
        // lineTextMarginBottom and raised by the same amount above the line.
        for (i in yCoordinate.indices) {
            canvas.drawText(
                yCoordinate[i],
                mWidth - getFontWidth(yCoordinate[i]) - lineTextMarginBottom, DensityUtils.dip2px(context, 65f) + linesInterDpVal * i - lineTextMarginBottom,
                textPaint
            )

            var path = Path()
            path.moveTo(0f, DensityUtils.dip2px(context, 65f) + linesInterDpVal * i)
            path.lineTo(mWidth, DensityUtils.dip2px(context, 65f) + linesInterDpVal * i)
            canvas.drawPath(path, dashPaint)
        }

        // Solid axis one row below the last grid line. With five labels it sits at 5 × 38 + 65 =
        // 255dp.
        canvas.drawLine(
            0f,
            DensityUtils.dip2px(context, (yCoordinate.size * 38 + 65).toFloat()).toFloat(),
            mWidth, DensityUtils.dip2px(context, (yCoordinate.size * 38 + 65).toFloat()).toFloat(),
            linePaint
        )

        currentMarginLeft = 0f
        // Step between labels after the label widths and both margins are removed. Example: 1000px
        // wide, 300px of text and margins of 30 and 54 give 616 / 29 ≈ 21.2px.
        var eachWeekMarginLeft = (mWidth - textCountWidth - marginLeft - marginRight) / (times.size - 1)
        for (i in times.indices) {
            // Only the first, the middle (index 15, label "16") and the last labels are drawn.
            // Every index still records its x and moves the cursor, so the spacing stays the same
            // as if all labels were shown.
            if (i == 0) {
                canvas.drawText(
                    times[i],
                    i * eachWeekMarginLeft + marginLeft,
                    DensityUtils.dip2px(context, (yCoordinate.size * 38 + 65).toFloat()) + margin + textHeight,
                    textPaint
                )
                weekMarginLeft.add(marginLeft + i * eachWeekMarginLeft)
                // Moves the cursor past the first label: marginLeft plus that label's width, since
                // i is 0 here.
                currentMarginLeft += i.toFloat() * eachWeekMarginLeft + marginLeft + xFontMarginLeft[i]
            } else if(i == times.size - 1){
                canvas.drawText(
                    times[i],
                    currentMarginLeft + eachWeekMarginLeft,
                    DensityUtils.dip2px(context, (yCoordinate.size * 38 + 65).toFloat()) + margin + textHeight,
                    textPaint
                )

                weekMarginLeft.add(currentMarginLeft + eachWeekMarginLeft)
            } else {
                if(i == times.size / 2){
                    canvas.drawText(
                        times[i],
                        currentMarginLeft + eachWeekMarginLeft,
                        DensityUtils.dip2px(context, (yCoordinate.size * 38 + 65).toFloat()) + margin + textHeight,
                        textPaint
                    )
                }

                weekMarginLeft.add(currentMarginLeft + eachWeekMarginLeft)
                currentMarginLeft += xFontMarginLeft[i] + eachWeekMarginLeft
            }
        }

        // Points are added only after the label loop above has filled weekMarginLeft.
        if(!isFirst && ListUtil.isNoEmpty(weightDataList)){
            isFirst = true
            setData()
        }
        drawPointLine(canvas)

    }

    /**
     * Maps each weight to a top margin. A weight above the bottom value is measured up from that
     * line at max px per unit. A weight below it is measured up from the axis at belowMinRatio px
     * per unit. Example with the default labels: 50 gives 217dp − 2 × 38/6dp ≈ 204.3dp, and 24
     * gives 255dp − 24 × 38/48dp = 236dp, before the half-size shift.
     */
    private fun setData() {
        // Pixels per unit below the lowest grid line, where weight 0 sits on the bottom axis
        var belowMinRatio = linesInterDpVal.toDouble() / minYVal.toDouble()
        // Pixels per unit between two grid lines
        var max = linesInterDpVal / (yCoordinate[0].toFloat() - yCoordinate[1].toFloat())
        for (i in weightDataList.indices){
            val checkBox = weightDataList[i]
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = DensityUtils.dip2px(context, 20f)
            params.height = DensityUtils.dip2px(context, 20f)

            if (checkBox.weight > minYVal) {
                params.topMargin =
                    (DensityUtils.dip2px(
                        context,
                        ((yCoordinate.size - 1) * 38 + 65).toFloat()
                    ) - (checkBox.weight - minYVal) * max).toInt()
            } else if (checkBox.weight < minYVal) {
                params.topMargin =
                    ((DensityUtils.dip2px(
                        context,
                        (yCoordinate.size * 38 + 65).toFloat()
                    ).toDouble() - checkBox.weight.toDouble() * belowMinRatio).toInt())
            } else {
                params.topMargin = DensityUtils.dip2px(
                    context,
                    ((yCoordinate.size - 1) * 38 + 65).toFloat()
                )
            }
            // Moves the view up by half its 20dp height, so its vertical center sits on the value.
            params.topMargin -= params.width / 2

            // The left shift is a quarter of the width (5dp), so the view's center lies 5dp to the
            // right of the label x.
            params.leftMargin = weekMarginLeft[i].toInt() - params.width / 4
            // The stored position is the child's top-left corner. Readers add 10dp to reach its
            // center.
            pointList.add(WeightPoint(params.leftMargin.toFloat(), params.topMargin.toFloat()))

            val weightModeCharView = LayoutInflater.from(context).inflate(
                R.layout.weight_week_chat_item,
                null
            )
            val charBarTextView = weightModeCharView.findViewById<AppCompatTextView>(R.id.cricle_tv)
            charBarTextView.setBackgroundResource(R.drawable.weight_blue_point)
            addView(weightModeCharView, params)
            charBars.add(charBarTextView)

            // Passes index i so the tap handler can look up pointList[i].
            setCharBarClick(weightModeCharView, i)
        }

    }

    /**
     * Runs on every draw and joins consecutive centers, each found as top-left plus 10dp (half of
     * the 20dp view). With fewer than two points it draws nothing.
     */
    private fun drawPointLine(canvas: Canvas){
        for (i in pointList.indices){
            if(i < pointList.size - 1){
                canvas.drawLine(
                    pointList[i].x + DensityUtils.dip2px(context, 10f),
                    pointList[i].y + DensityUtils.dip2px(context, 10f),
                    pointList[i + 1].x + DensityUtils.dip2px(context, 10f),
                    pointList[i + 1].y + DensityUtils.dip2px(context, 10f),
                    circleLinePoint
                )
            }
        }
    }

    private fun setCharBarClick(textView: View, position: Int) {

        textView.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {

                // The tapped point gets the click drawable at 10dp, and every other point gets the
                // normal drawable at 5dp. This resizes the inner text view, not the 20dp child
                // that holds it.
                for (i in charBars.indices) {
                    charBars[i].setBackgroundResource(if(position == i) R.drawable.weight_blue_point_click else R.drawable.weight_blue_point)
                    var test = charBars[i].layoutParams
                    if(position == i){
                        test.width = DensityUtils.dip2px(context, 10f);
                        test.height = DensityUtils.dip2px(context, 10f);
                    } else {
                        test.width = DensityUtils.dip2px(context, 5f);
                        test.height = DensityUtils.dip2px(context, 5f);
                    }
                    charBars[i].layoutParams = test
                }

                // Removes the earlier tip so that only one is attached.
                if (clickTipView != null) {
                    this@WeightMonthCharView.removeView(clickTipView)
                }

                val clickTextView = LayoutInflater.from(this@WeightMonthCharView.context)
                    .inflate(R.layout.weight_char_view_onclick_layout, null, true)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Places the tip 85dp above the point's top edge. A point less than 85dp from the
                // top gives a negative margin.
                params.topMargin = (pointList[position].y - DensityUtils.dip2px(context, 85f)).toInt()
                addView(clickTextView, params)
                val contentLayout = clickTextView.findViewById<LinearLayout>(R.id.time_content_lt)
                val contentParams = contentLayout.layoutParams as LinearLayout.LayoutParams
                // Near the left edge (x under 45dp) the content is pinned at 0. Otherwise it
                // starts 35dp to the left of the point.
                if(pointList[position].x < DensityUtils.dip2px(context, 45f)){
                    contentParams.leftMargin = 0
                } else {
                    contentParams.leftMargin = (pointList[position].x - DensityUtils.dip2px(context, 35f)).toInt()
                }

                contentLayout.layoutParams = contentParams

                val yellowLine = clickTextView.findViewById<View>(R.id.yellow_line)
                val yellowLineLayout = yellowLine.layoutParams as LinearLayout.LayoutParams
                // Places the line at the point's center x, using the same +10dp as drawPointLine.
                yellowLineLayout.leftMargin = (pointList[position].x + DensityUtils.dip2px(context, 10f)).toInt()
                yellowLine.layoutParams = yellowLineLayout

                clickTipView = clickTextView
                isClick = true
            }
        })

    }

    /**
     * Called once from initView. Each call appends to xFontMarginLeft and adds to textCountWidth,
     * so a second call would double both.
     */
    private fun getTextCountWidth(){
        for (i in times.indices) {
            var textRect: Rect = Rect()
            textPaint.getTextBounds(
                times[i],
                0,
                times[i].length,
                textRect
            )
            textCountWidth += textRect.width()

            xFontMarginLeft.add(textRect.width().toFloat())

            // The first label's bounds give textHeight, which sets the x-label baseline below the
            // axis.
            if(i == 0){
                textWidth = textRect.width().toFloat()
                textHeight = textRect.height().toFloat()
                LogUtils.i("textWidth: ${textWidth} , textHeight: ${textHeight}")
            }

        }
    }

    /**
     * 获取字体宽
     */
    private fun getFontWidth(str: String): Int {
        // Uses tight glyph bounds rather than the advance width, so the right alignment in onDraw
        // follows the drawn glyphs.
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    /**
     * 获取字体高
     */
    fun getFontHeight(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }

}

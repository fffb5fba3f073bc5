/*
 * Draws a line-and-area chart inside a FrameLayout. onDraw paints y-axis labels with dashed grid
 * lines, a solid baseline and x-axis labels, then plots sportData as a gradient-filled area under
 * a stroked line. The data constructor stores colours, the x range, the data and chartType before
 * initView builds the paints and label lists, which depend on those fields. onSizeChanged supplies
 * the width from which each x unit's pixel size is computed. On the first draw with data, setData
 * converts each StepCharInfo into pixel coordinates and adds one inflated marker child per point,
 * and drawRectGradient reuses those stored coordinates on every later draw.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.SportCoordinateInfo
import com.brasavel.maxcares.activity.entity.StepCharInfo
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class SportCharView : FrameLayout {
    private var linePaint = Paint()
    private var dashPaint = Paint()
    private var textPaint = Paint()
    private var rectPaint = Paint()
    private var pointLinePaint = Paint()
    private var clickLinePaint = Paint()
    private var mHeight = 0f
    private var mWidth = 0f
    /**
     * Bottom-axis labels drawn left to right at even spacing; the five defaults are replaced by
     * three when data is given.
     */
    private var xTimes = mutableListOf("0", "5", "10", "15", "20")
    /**
     * Left-axis labels from top to bottom, one per dashed grid line; setYTimes refills them
     * according to chartType.
     */
    private var yCoordinate = mutableListOf<String>("180", "120", "60", "0")
    private var margin = 20f
    /**
     * pointCoordinate[i] holds the marker's top-left pixel position for sportData[i], and
     * drawRectGradient relies on both lists sharing indices.
     */
    private var pointCoordinate = ArrayList<SportCoordinateInfo>()
    private var charViews = ArrayList<View>()
    private var sportData: List<StepCharInfo> = ArrayList()
    /**
     * The data value that maps to the top of the plot (y = 0), while value 0 maps to the baseline.
     */
    private var maxYVal = 0.0
    /**
     * Pixels per data unit on the y axis, set in setData.
     */
    private var averageHeight = 0f
    /**
     * Becomes true once setData has run, so markers are inflated and added only on the first draw.
     */
    private var isFirst = false
    private var textCountWidth = 0f
    private var textHeight = 0f
    private var textWidth = 0f
    private var rectWidth = 0f
    private var linesInterval = 0f
    private var lineColor = 0
    private var color1 = 0
    private var color2 = 0
    /**
     * Number of x units spanning the plot width between the two margins; it is also the right-hand
     * x label.
     */
    private var maxXVal = 0
    /**
     * Selects the y labels, the y maximum and the label format: 1 and 4 use 0–240, 2 uses 0–0.2
     * with two decimals, and 3 uses 0–20. Any other value leaves the y labels empty and maxYVal at
     * 0.
     */
    private var chartType = 0

    constructor(
        context: Context,
        lineColor: Int,
        color1: Int,
        color2: Int,
        maxXVal: Int,
        sportData: List<StepCharInfo>,
        chartType: Int
    ) : super(context) {
        // FrameLayout skips onDraw by default, and the axes, grid and area are all drawn there.
        setWillNotDraw(false)
        this.lineColor = lineColor
        this.color1 = color1
        this.color2 = color2
        this.maxXVal = maxXVal
        this.sportData = sportData
        this.chartType = chartType
        // Runs after the fields are assigned, because pointLinePaint takes lineColor and the label
        // lists depend on chartType and sportData.
        initView()
    }

    /**
     * Inflated use leaves chartType at 0 and sportData empty, so yCoordinate stays empty and only
     * a baseline at the top edge and the default x labels are drawn.
     */
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        // A 7px dash and a 5px gap, with the pattern starting 10px in; clickLinePaint uses the
        // same pattern.
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)

        clickLinePaint.color = ContextCompat.getColor(context, R.color.red_ff)
        clickLinePaint.strokeWidth = 3f
        clickLinePaint.isAntiAlias = true
        clickLinePaint.style = Paint.Style.STROKE
        clickLinePaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)

        linePaint.color =
            ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE

        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE
        pointLinePaint.color = lineColor
        pointLinePaint.isAntiAlias = true
        // The line width scales with density, unlike the raw 26px text size below.
        pointLinePaint.strokeWidth = DensityUtils.dip2px(context, 1.5f).toFloat()
        pointLinePaint.style = Paint.Style.STROKE

        textPaint.color = ContextCompat.getColor(context,R.color.gray_70)
        textPaint.textSize = 26f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL

        // With no data, the default five x labels 0–20 remain.
        if (ListUtil.isNoEmpty(sportData)) {
            setXTimes()
        }
        setYTimes()

        // Replaces the 20f initial value; margin pads both ends of the x axis.
        margin = DensityUtils.dip2px(context, 25f).toFloat()
        linesInterval = DensityUtils.dip2px(context, 38f).toFloat()

        // Must follow setXTimes because it measures the x labels that will be drawn; textHeight
        // positions them below the baseline.
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        // Pixels per x unit. For example, a 1080px width with 75px margins and maxXVal 30 gives
        // (1080 - 150) / 30 = 31px per unit.
        rectWidth = (mWidth - margin * 2) / maxXVal
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Row i puts a grid line at i * linesInterval, with its label 21dp plus the label's own
        // height below that line, so labels hang under their lines.
        for (i in yCoordinate.indices) {

            when (chartType) {
                1 -> {
                    canvas.drawText(
                        "${yCoordinate[i].toDouble().toInt()}",
                        0f,
                        i * linesInterval.toFloat() + DensityUtils.dip2px(context, 21f) + getFontHeight(
                            "${yCoordinate[i].toDouble().toInt()}"
                        ), textPaint
                    )
                }
                // Type 2 keeps two decimals, e.g. "0.05"; the other types truncate to an integer.
                2 -> {
                    canvas.drawText(
                        String.format("%.2f", yCoordinate[i].toDouble()),
                        0f,
                        i * linesInterval.toFloat() + DensityUtils.dip2px(context, 21f) + getFontHeight(
                            String.format("%.2f", yCoordinate[i].toDouble())
                        ), textPaint
                    )
                }
                3 -> {
                    canvas.drawText(
                        "${yCoordinate[i].toDouble().toInt()}",
                        0f,
                        i * linesInterval.toFloat() + DensityUtils.dip2px(context, 21f) + getFontHeight(
                            "${yCoordinate[i].toDouble().toInt()}"
                        ), textPaint
                    )
                }
                4 -> {
                    canvas.drawText(
                        "${yCoordinate[i].toDouble().toInt()}",
                        0f,
                        i * linesInterval.toFloat() + DensityUtils.dip2px(context, 21f) + getFontHeight(
                            "${yCoordinate[i].toDouble().toInt()}"
                        ), textPaint
                    )
                }
            }
            val path = Path()
            path.moveTo(0f, i * linesInterval.toFloat())
            path.lineTo(mWidth, i * linesInterval.toFloat())
            canvas.drawPath(path, dashPaint)
        }
        // The solid baseline sits one interval below the last grid line: with four labels it is at
        // 4 * 38dp, while the last dashed line is at 3 * 38dp.
        canvas.drawLine(
            0f,
            DensityUtils.dip2px(context, (yCoordinate.size * 38).toFloat()).toFloat(),
            mWidth,
            DensityUtils.dip2px(context, (yCoordinate.size * 38).toFloat()).toFloat(),
            linePaint
        )
        // This is the spacing between x labels: three labels on a 930px plot width are 465px
        // apart. Each label's left edge sits on its tick, so the text extends to the right.
        val avgHeight = (mWidth - margin * 2) / (xTimes.size - 1)
        for (i in xTimes.indices) {  //画X坐标的文字
            canvas.drawText(
                xTimes[i],
                avgHeight * i + margin,
                DensityUtils.dip2px(context, (yCoordinate.size * 38).toFloat()).toFloat() + DensityUtils.dip2px(context, 4f) + textHeight,
                textPaint
            )
        }
        // setData runs here, not in the constructor, because rectWidth is only known after
        // onSizeChanged.
        if (!isFirst && ListUtil.isNoEmpty(sportData)) {
            isFirst = true
            setData()
        }
        //画矩形
        if (ListUtil.isNoEmpty(sportData)) {
            drawRectGradient(canvas)
        }

    }

    private fun setData() {
        // Scales so that maxYVal spans as many intervals as there are labels. For example, 4
        // labels * 114px / 240 = 1.9px per unit for chartType 1 at 3x density.
        averageHeight = (linesInterval * (yCoordinate.size) / maxYVal).toFloat()
        for (i in sportData.indices) {
            val info = sportData[i]
            val coordinateInfo = SportCoordinateInfo()
            val view = LayoutInflater.from(context)
                .inflate(R.layout.heart_rate_char_view_circle, null, false)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // x and y are the marker's top-left position; y has 2.5dp subtracted, which
            // drawRectGradient adds back.
            coordinateInfo.x = (info.minute * rectWidth + margin).toInt()
            layoutParams.leftMargin = (info.minute * rectWidth + margin).toInt()

            // Inverts the axis: with 1.9px per unit, maxYVal 240 and 2.5dp = 7.5px, a value of 120
            // gives 1.9 * 120 - 7.5 = 220.5, truncated to 220.
            coordinateInfo.y =
                (averageHeight * (maxYVal - info.stepNumber) - DensityUtils.dip2px(context, 2.5f).toFloat()).toInt()
            layoutParams.topMargin =
                (averageHeight * (maxYVal - info.stepNumber) - DensityUtils.dip2px(context, 2.5f).toFloat()).toInt()
            // Markers are added once here and nothing in this class moves them later, so a later
            // size change leaves them where they are.
            addView(view, layoutParams)
            charViews.add(view)
            pointCoordinate.add(coordinateInfo)
        }
    }

    private fun drawRectGradient(canvas: Canvas) {
        val path = Path()
        // x0 equals x1 because the 2.5dp terms cancel, and y0 is 0, so the gradient is vertical.
        // color1 is at the top edge and color2 at the baseline, mirrored beyond that range.
        val gradient = LinearGradient(
            pointCoordinate[pointCoordinate.size -1].x.toFloat() + DensityUtils.dip2px(context, 2.5f) - (pointCoordinate[0].x.toFloat() + DensityUtils.dip2px(
                context,
                2.5f
            )),
            (pointCoordinate[0].y.toFloat() + DensityUtils.dip2px(context, 2.5f) - (pointCoordinate[0].y.toFloat() + DensityUtils.dip2px(
                context,
                2.5f
            ))),
            pointCoordinate[pointCoordinate.size -1].x.toFloat() + DensityUtils.dip2px(context, 2.5f) - (pointCoordinate[0].x.toFloat() + DensityUtils.dip2px(
                context,
                2.5f
            )),
            DensityUtils.dip2px(context, (yCoordinate.size) * 38 - 0.5f).toFloat(),
            color1,
            color2,
            Shader.TileMode.MIRROR
        )
        rectPaint.shader = gradient
        // The area starts on the baseline below the first point. Index 0 only anchors this left
        // edge; neither the fill nor the stroked line passes through its y.
        path.moveTo(
            pointCoordinate[0].x.toFloat() + DensityUtils.dip2px(context, 2.5f),
            DensityUtils.dip2px(context, (yCoordinate.size) * 38 - 0.5f).toFloat()
        )
        for (i in pointCoordinate.indices) {
            if (i != 0) {
                val info = pointCoordinate[i]
                if (chartType == 1) {
                    LogUtils.i("运动详情 统计图 minute: ${sportData[i].minute}, stepNumber: ${sportData[i].stepNumber}")
                }
                // Adding 2.5dp undoes the y offset from setData so the path meets the value's
                // height, and shifts x by the same amount.
                path.lineTo(info.x.toFloat() + DensityUtils.dip2px(context, 2.5f), info.y.toFloat() + DensityUtils.dip2px(context, 2.5f))
                // Segment i joins point i to point i + 1, so the last point has no outgoing
                // segment.
                if (i != pointCoordinate.size - 1) {
                    if(chartType == 3){
                        LogUtils.i("pointCoordinate x: ${info.x} , y: ${info.y}")
                    }
                    // When the final value is exactly 0, the last segment and path point are
                    // skipped. The fill then runs from the second-to-last point straight down to
                    // the baseline under the last x.
                    if (i == pointCoordinate.size - 2 && sportData[i + 1].stepNumber == 0.0) break
                    canvas.drawLine(
                        info.x.toFloat() + DensityUtils.dip2px(context, 2.5f),
                        info.y.toFloat() + DensityUtils.dip2px(context, 2.5f),
                        pointCoordinate[i + 1].x.toFloat() + DensityUtils.dip2px(context, 2.5f),
                        pointCoordinate[i + 1].y.toFloat() + DensityUtils.dip2px(context, 2.5f),
                        pointLinePaint
                    )
                }
            }
        }
        // Closes the area down to the baseline and back to the starting x, so drawPath fills the
        // enclosed shape with the gradient.
        path.lineTo(
            pointCoordinate[pointCoordinate.size -1].x.toFloat() + DensityUtils.dip2px(context, 2.5f),
            DensityUtils.dip2px(context, (yCoordinate.size) * 38 - 0.5f).toFloat()
        )
        path.lineTo(
            pointCoordinate[0].x.toFloat() + DensityUtils.dip2px(context, 2.5f),
            DensityUtils.dip2px(context, (yCoordinate.size) * 38 - 0.5f).toFloat()
        )
        canvas.drawPath(path, rectPaint)
    }

    /**
     * Adds the widths of all x labels into textCountWidth, which keeps growing on repeated calls,
     * and records the first label's width and height.
     */
    private fun getTextCountWidth() {
        for (i in xTimes.indices) {
            val rect = Rect()
            textPaint.getTextBounds(xTimes[i], 0, xTimes[i].length, rect)
            textCountWidth += rect.width().toFloat()
            if (i == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()
                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }

    }

    private fun getFontWidth(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    /**
     * Returns the height of the tight glyph bounds, not the font's ascent plus descent, so labels
     * made of different digits can get different offsets.
     */
    private fun getFontHeight(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }

    /**
     * Drops one leading zero before parsing, e.g. "07" gives 7 and "00" gives 0.
     */
    private fun deleteZero(str: String): Int {
        return if (str[0] == '0') {
            str.substring(1, str.length).toInt()
        } else {
            str.toInt()
        }
    }

    /**
     * Converts "HH:MM" strings into minutes counted from 20:00: "22:30" gives 150 and "01:15"
     * gives 60 + 240 + 15 = 315. Hours outside 0–23 add nothing, so the result can be shorter than
     * the input, and a string without ':' throws.
     */
    private fun getTimeMarginLeft(sleepTimes: List<String>): List<Int> {
        val timeCounts = ArrayList<Int>()
        for (i in sleepTimes.indices) {
            val hourStr = sleepTimes[i].split(":")[0]
            val minuteStr = sleepTimes[i].split(":")[1]
            if (20 <= deleteZero(hourStr) && 23 >= deleteZero(hourStr)) {
                timeCounts.add((deleteZero(hourStr) - 20) * 60 + deleteZero(minuteStr))
            }
            if (deleteZero(hourStr) in 0..19) {
                timeCounts.add(
                    (deleteZero(hourStr)) * 60 + 240 + deleteZero(
                        minuteStr
                    )
                )
            }
        }
        LogUtils.i("getTimeMarginLeft : $timeCounts")
        return timeCounts
    }

    private fun setXTimes() {
        xTimes.clear()
        xTimes.add("0")
        // maxXVal is an Int, so the middle label is truncated: 25 gives "12".
        xTimes.add("${(maxXVal / 2).toInt()}")
        xTimes.add("${maxXVal.toInt()}")
        LogUtils.i("setXTimes : $xTimes")
    }

    private fun setYTimes() {
        // Sets maxYVal first so the scale matches chartType before the labels are chosen.
        setYMax()
        yCoordinate.clear()
        when (chartType) {
            1 -> {
                yCoordinate.addAll(listOf("180", "120", "60", "0"))
            }
            2 -> {
                yCoordinate.addAll(listOf("0.15", "0.10", "0.05", "0"))
            }
            3 -> {
                // Without data, type 3 shows a smaller label scale, while maxYVal stays at 20.
                if(ListUtil.isNoEmpty(sportData)){
                    yCoordinate.addAll(listOf("15", "10", "5", "0"))
                }else{
                    yCoordinate.addAll(listOf("6", "4", "2", "0"))
                }

            }
            4 -> {
                yCoordinate.addAll(listOf("180", "120", "60", "0"))
            }
        }
    }

    private fun setYMax() {
        when (chartType) {
            1 -> {
                maxYVal = 240.0
            }
            2 -> {
                maxYVal = 0.2
            }
            3 -> {
                maxYVal = 20.00
            }
            4 -> {
                maxYVal = 240.0
            }
        }
    }
}

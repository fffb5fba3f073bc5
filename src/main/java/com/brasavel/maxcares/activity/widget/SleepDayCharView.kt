package com.brasavel.maxcares.activity.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import kotlin.math.roundToInt

/**
 * A custom FrameLayout that paints the axes itself and hosts the bars in a child LinearLayout.
 */
@SuppressLint("ViewConstructor")
class SleepDayCharView : FrameLayout {
    private lateinit var chartViewlt: LinearLayout
    private var linePaint: Paint
    private var dashPaint: Paint
    private var textPaint: Paint
    private var rectPaint: Paint
    /**
     * Pixels per sleep minute. It stays 0 when xLongCoordinate is empty, which is the case with
     * the one- and two-argument constructors.
     */
    private var rectWidth: Float = 0F
    /**
     * Width and height of the first time label only; onDraw uses this one width to space every
     * label.
     */
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private var marinBottom: Float = 10.0f
    private var margin = 20.0f
    /**
     * Default axis labels. The third constructor replaces them with three formatted timestamps.
     */
    private var times: List<String> = mutableListOf<String>("20:00", "02:00", "08:00", "14:00", "20:00")
    private var xLongCoordinate: List<Long> = ArrayList()
    private var isFirst: Boolean = false
    /**
     * Sum of the widths of all labels. It is filled once by getTextCountWidth.
     */
    private var textCountWidth = 0
    private var sleepsStrs: List<String> = mutableListOf(
            resources.getString(R.string.data_DeepSleep),
            resources.getString(R.string.data_lightSleep),
            resources.getString(R.string.data_wakeUp),
            resources.getString(R.string.data_rem)
    )
    /**
     * Default minutes, paired by index with sleepsStrs.
     */
    private var sleepMinutes: List<Int> = mutableListOf(42, 60, 60, 60, 60, 60, 90)

    constructor(context: Context) : super(context) {
        linePaint = Paint()
        dashPaint = Paint()
        textPaint = Paint()
        rectPaint = Paint()
        // FrameLayout skips onDraw by default, so drawing has to be enabled for the axes to
        // appear.
        setWillNotDraw(false)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        linePaint = Paint()
        dashPaint = Paint()
        textPaint = Paint()
        rectPaint = Paint()
        setWillNotDraw(false)
        initView()
    }

    constructor(context: Context, sleepsStrs: List<String>, sleepMinutes: List<Int>,
                xLongCoordinate: List<Long>) : super(context) {
        linePaint = Paint()
        dashPaint = Paint()
        textPaint = Paint()
        rectPaint = Paint()
        setWillNotDraw(false)
        this.sleepsStrs = sleepsStrs
        this.sleepMinutes = sleepMinutes
        this.xLongCoordinate = xLongCoordinate
        // getXCoordinateList reads indices 0 to 2, so a non-empty list must hold at least three
        // timestamps. times is replaced before initView so that the new labels are the ones
        // measured.
        if (ListUtil.isNoEmpty(xLongCoordinate)) {
            times = getXCoordinateList(xLongCoordinate)
        }
        initView()
    }

    private fun initView() {
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 1.5f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(6.0f, 2.0f), 0f)

        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE

        rectPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE

        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26.0f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL

        // Runs after textSize is set, because the measured widths depend on it.
        getTextCountWidth()

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        if (ListUtil.isNoEmpty(xLongCoordinate)) {
            // width in pixels of one minute between the first and last x coordinate
            val diffMin = ((xLongCoordinate[2] - xLongCoordinate[0]) / (60 * 1000)).toInt()
            // For example, an 8-hour span is 480 minutes, so on a 960 px wide view this gives 2 px
            // per minute, and a 42-minute stage becomes an 84 px bar.
            rectWidth = mWidth.toFloat() / diffMin
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dashed line sits at the same 20dp used as the bar row's topMargin, so the bars start
        // below it.
        canvas.drawLine(0f, DensityUtils.dip2px(context, 20.0f).toFloat(), mWidth.toFloat(),
                DensityUtils.dip2px(context, 20.0f).toFloat(), dashPaint)

        // The baseline sits textHeight plus marinBottom above the bottom edge, leaving room for
        // labels drawn on a text baseline at mHeight.
        canvas.drawLine(0f, mHeight.toFloat() - textHeight - marinBottom,
                mWidth.toFloat(), mHeight.toFloat() - textHeight - marinBottom,
                linePaint)

        // Free horizontal space per gap after removing the label widths and both side margins. For
        // example, a 500 px width with five 60 px labels gives (500 - 300 - 40) / 4 = 40.
        val avg = (mWidth - textCountWidth - margin * 2) / (times.size - 1)
        for (i in 0..(times.size - 1)) {
            if (i == 0) {
                canvas.drawText(times[i],
                        i * avg + margin,
                        mHeight.toFloat(), textPaint)

            } else if (i == times.size - 1) {
                // Continuing the example, label 4 starts at 4 * (60 + 40) + 20 = 420 and ends at
                // 480, leaving the 20 px margin on the right.
                canvas.drawText(times[i],
                        (i * (textWidth + avg)) + margin,
                        mHeight.toFloat(), textPaint)
            } else {
                canvas.drawText(times[i],
                        (i * (textWidth + avg)) + margin,
                        mHeight.toFloat(), textPaint)
            }
        }
        // Bars are added as child views only on the first draw, when rectWidth has already been
        // computed from the size. The flag stops a new row from being added on every redraw.
        if (!isFirst && ListUtil.isNoEmpty(sleepsStrs)) {
            isFirst = true
            setBarView()
        }


    }

    private fun getXCoordinateList(xLongCoordinate: List<Long>): List<String> {
        var xTimeList: MutableList<String> = ArrayList()
        // Each timestamp is formatted by DateUtils.getFormatedDataHM.
        val startT = DateUtils.getFormatedDataHM(xLongCoordinate[0])
        val middleT = DateUtils.getFormatedDataHM(xLongCoordinate[1])
        val endT = DateUtils.getFormatedDataHM(xLongCoordinate[2])
        xTimeList.add(startT)
        xTimeList.add(middleT)
        xTimeList.add(endT)
        return xTimeList
    }

    private fun setBarView() {
        chartViewlt = LinearLayout(context)
        chartViewlt.orientation = LinearLayout.HORIZONTAL
        // The bars differ in height, so bottom gravity lines them up on the baseline.
        chartViewlt.gravity = Gravity.BOTTOM
        // sleepMinutes and sleepsStrs are paired by index, so only indices present in both lists
        // get a bar. Each bar's width is its minutes times the pixels per minute.
        for (index in 0..(minOf(sleepMinutes.size, sleepsStrs.size) - 1)) {
            val rectWi = (rectWidth * sleepMinutes[index]).roundToInt()
            var barView: BarView? = null
            // Labels are matched against localized resource strings, so the entries of sleepsStrs
            // must equal those texts for a bar to be built. Deep sleep is 189dp tall, light sleep
            // 94dp, REM 47dp and awake 24dp.
            when (sleepsStrs[index]) {
                resources.getString(R.string.data_DeepSleep) -> {
                    barView = BarView(getContext(), rectWi, DensityUtils.dip2px(getContext(), 189f),
                            R.drawable.sleep_purple_char_bar)
                }
                resources.getString(R.string.data_lightSleep) -> {
                    barView = BarView(getContext(), rectWi, DensityUtils.dip2px(getContext(), 94f),
                            R.drawable.sleep_blue_char_bar)
                }
                resources.getString(R.string.data_wakeUp) -> {
                    barView = BarView(getContext(), rectWi, DensityUtils.dip2px(getContext(), 24f),
                            R.drawable.sleep_red_char_bar)
                }
                resources.getString(R.string.data_rem) -> {
                    barView = BarView(getContext(), rectWi, DensityUtils.dip2px(getContext(), 47f),
                            R.drawable.sleep_green_char_bar)
                }
                resources.getString(R.string.extral_sleep) -> {
                    barView = BarView(getContext(), rectWi, 0,
                            R.drawable.sleep_green_char_bar)
                }
            }
            val lp_b = FrameLayout.LayoutParams(rectWi, ViewGroup.LayoutParams.MATCH_PARENT)
            // The extra 1.5 equals the baseline's stroke width, so the bars end just above the
            // drawn line.
            lp_b.bottomMargin = (textHeight + marinBottom + 1.5f).toInt()
            chartViewlt.addView(barView, lp_b)
        }

        val lp_p = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        lp_p.topMargin = DensityUtils.dip2px(getContext(), 20.0f)
        addView(chartViewlt, lp_p)
    }

    private fun getTextCountWidth() {
        for (index in 0..(times.size - 1)) {
            val rect = Rect()
            textPaint.getTextBounds(times[index], 0, times[index].length, rect)
            // Adds to the running total, so this must run only once per instance.
            textCountWidth += rect.width()
            if (index == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()
                LogUtils.i("textWidth: " + textWidth + " , textHeight: " + textHeight)
            }
        }
    }

    private fun getMax(arr: IntArray): Int {
        // The array must be non-empty, since element 0 is read first.
        var max = arr[0]
        for (i in 1..(arr.size - 1)) {
            if (arr[i] > max) {
                max = arr[i]
            }
        }
        return max
    }


}

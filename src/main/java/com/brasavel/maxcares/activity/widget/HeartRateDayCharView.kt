/*
 * Draws a one-day heart-rate chart inside a FrameLayout: dashed horizontal grid rows with y-axis
 * labels, time labels along the bottom, a dashed threshold line, and a gradient-filled area under
 * a polyline through the readings. Readings come in through the first constructor. initView turns
 * each reading's "HH:mm" time into minutes since midnight (pointLefts), and onSizeChanged turns
 * the drawable width into pixels per minute (rectWidth). On the first onDraw, setData adds one
 * inflated marker view per reading, then setShowTip adds or updates a single shared tip overlay
 * showing the time, the rate, a vertical line and previous/next buttons. mPosition holds the
 * selected reading index, shared by marker clicks and both buttons, and every vertical position is
 * measured down from a 65dp top line at averageHeight pixels per unit of heart rate.
 */
package com.brasavel.maxcares.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.HeartRateDayInfo
import com.brasavel.maxcares.common.BlueToothCode
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils

class HeartRateDayCharView : FrameLayout {

    /**
     * Each Paint is configured once in initView and reused by every onDraw.
     */
    private var linePaint = Paint()
    private var dashPaint = Paint()
    private var textPaint = Paint()
    private var rectPaint = Paint()
    private var pointLinePaint = Paint()
    
    private var clickLinePaint = Paint()
    private var clickTextPaint = Paint()
    
    /**
     * Set in onSizeChanged; until then both are 0.
     */
    private var mHeight = 0f
    private var mWidth = 0f
    /**
     * Summed over all x labels by getTextCountWidth, which runs once from initView.
     */
    private var textCountWidth = 0f //计算文字宽度
    /**
     * Width and height of the first x label only; onDraw uses them to space and place the other
     * labels.
     */
    private var textWidth = 0f //计算文字宽度
    private var textHeight = 0f //计算文字高度

    //默认x轴坐标
    private var times: List<String> = mutableListOf<String>("00:00", "06:00", "12:00", "18:00", "00:00")
    //默认y轴坐标
    private var yCoordinate: List<String> = mutableListOf<String>("220", "175", "130", "85", "40")
    /**
     * Pixels per minute of the day, set in onSizeChanged.
     */
    private var rectWidth = 0f
    private var viewMargin = 0f //左右两端缩进

    /**
     * Index shared by heartRateDayInfos, charViews and pointLefts; starting at 0 makes the first
     * reading's tip the one shown initially.
     */
    private var mPosition = 0 //当前点击位置
    
    /**
     * Pixels, used both as the gap to the right of a y label and as the label's lift above its
     * grid line.
     */
    private var lineTextMarginBottom = DensityUtils.dip2px(context, 5f)  //Y轴值与所在横线的间距

    /**
     * Raw pixels, not dp.
     */
    private var margin = 20f
    private var linesInterval = 0f      //横线间隔
    /**
     * Only computed when there are readings; otherwise it stays 0.
     */
    private var averageHeight = 0f      //每单位心率对应的高度
    private var maxHeart = 225          //y轴取值范围
    /**
     * Heart-rate value that maps to the 65dp top line: y = 65dp + (maxVal - rate) * averageHeight.
     */
    private var maxVal = 265      //y轴最大值
    private var isClick = false

    private var heartTimes = mutableListOf<String>()    //心率数据时间
    private var charViews = mutableListOf<View>()
    /**
     * Guards setData so marker views are added only on the first draw.
     */
    private var isFirst = false
    private var heartRateDayInfos = listOf<HeartRateDayInfo>()
    /**
     * Threshold read from SharedPreferences when readings exist, defaulting to 40; the exact value
     * 40 selects a fixed-position line in onDraw.
     */
    private var heartHight = 40

    private var res: Int = 0
    private var clickRes: Int = 0
    private var clickTipRes: Int = 0    //跟踪布局背景变化
    private var clickColor: Int = 0
    /**
     * Minute of day for each reading, in reading order; initialized only when readings are
     * non-empty, which is also the only case in which setData and drawRectGradient read it.
     */
    private lateinit var pointLefts: List<Int>

    /**
     * Programmatic constructor; yCoordinate needs at least two numeric labels, or the indexing or
     * toInt on the next lines throws.
     */
    constructor(context: Context,clickTipRes: Int,clickColor: Int,
                xCoordinate: List<String>,yCoordinate: List<String>,
                maxVal:Int,heartRateDayInfos: List<HeartRateDayInfo>) : super(context) {
        setWillNotDraw(false)
        this.res = res
        this.clickRes = clickRes
        this.clickTipRes = clickTipRes
        this.clickColor = clickColor
        this.times = xCoordinate
        this.yCoordinate = yCoordinate
        this.maxVal = maxVal
        // Step between the first two labels times the label count; for example, "220" and "175"
        // with five labels give 45 * 5 = 225.
        this.maxHeart = (yCoordinate[0].toInt() - yCoordinate[1].toInt()) * yCoordinate.size
        this.heartRateDayInfos = heartRateDayInfos
        // Must come last, since initView reads heartRateDayInfos, yCoordinate and maxHeart set
        // above.
        initView()
    }

    /**
     * XML constructor: keeps the default labels and an empty reading list, so only the grid, the
     * labels and the threshold line are drawn.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        initView()
    }

    private fun initView() {
        viewMargin = DensityUtils.dip2px(context, 25f).toFloat()
        //x轴虚线
        dashPaint.color = ContextCompat.getColor(context, R.color.gray_99)
        dashPaint.strokeWidth = 3f
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        // Dashes of 7px drawn and 5px skipped, starting 10px into the pattern.
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)

        //点击虚线
        clickLinePaint.color = ContextCompat.getColor(context, R.color.red_ff)
        clickLinePaint.strokeWidth = 3f
        clickLinePaint.isAntiAlias = true
        clickLinePaint.style = Paint.Style.STROKE
        clickLinePaint.pathEffect = DashPathEffect(floatArrayOf(7f, 5f), 10f)

        //点击文字
        clickTextPaint.color = ContextCompat.getColor(context, R.color.red_ff)
        clickTextPaint.textSize = 26f
        clickTextPaint.isAntiAlias = true
        clickTextPaint.style = Paint.Style.FILL
        
        //x轴实线
        linePaint.color = ContextCompat.getColor(context, R.color.gray_99)
        linePaint.strokeWidth = 1.5f
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        
        //矩形
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL_AND_STROKE

        //点线
        pointLinePaint.color = ContextCompat.getColor(context, R.color.red_ff)
        pointLinePaint.isAntiAlias = true
        pointLinePaint.strokeWidth = DensityUtils.dip2px(context, 1.5f).toFloat()
        pointLinePaint.style = Paint.Style.STROKE

        //文字
        textPaint.color = ContextCompat.getColor(context, R.color.gray_70)
        textPaint.textSize = 26f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        //横线间隔
        linesInterval = DensityUtils.dip2px(context, 38f).toFloat()
        if (ListUtil.isNoEmpty(heartRateDayInfos)){
            // For example, 38dp at density 3 is 114px; with 5 labels and maxHeart 225 this gives
            // 570 / 225 ≈ 2.53 px per beat.
            averageHeight = linesInterval * yCoordinate.size / maxHeart
            for (heartRateDayInfo in heartRateDayInfos){
                heartTimes.add(heartRateDayInfo.time)
            }
            pointLefts = getTimeMarginLeft(heartTimes)
            // The result is cast with as Int, so a stored value that is not an Int would throw
            // here.
            heartHight =  SharedPreferencesUtils.getParam(context, BlueToothCode.HEART_RATE_HIGHT, 40) as Int
        }
        //计算总文字宽度
        getTextCountWidth()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        // 1440 minutes per day; for example, width 1080 with viewMargin 75px (25dp at density 3)
        // gives (1080 - 40 - 150) / 1440 ≈ 0.618 px per minute.
        rectWidth = (mWidth - 2 * margin - 2 * viewMargin) / 1440
        
    }

    /**
     * Draw order: the top dashed line at 65dp, one label and dashed line per y value, the bottom
     * solid line, the x labels, the threshold, the one-time marker setup, then the filled curve.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val path = Path()
        //绘制Y轴最大值虚线
        path.moveTo(viewMargin, DensityUtils.dip2px(context, 65f).toFloat())
        path.lineTo(mWidth - viewMargin, DensityUtils.dip2px(context, 65f).toFloat())
        canvas.drawPath(path, dashPaint)

        for (i in yCoordinate.indices) {
            //绘制Y轴值
            canvas.drawText(yCoordinate[i], mWidth - getFontWidth(yCoordinate[i]) - lineTextMarginBottom - viewMargin, DensityUtils.dip2px(context, 65f).toFloat() + (i + 1) * linesInterval -lineTextMarginBottom, textPaint)
            
            val path = Path()
            //绘制Y轴值虚线
            path.moveTo(viewMargin, DensityUtils.dip2px(context, 65f) + (i + 1) * linesInterval)
            path.lineTo(mWidth - viewMargin, DensityUtils.dip2px(context, 65f) + (i + 1) * linesInterval)
            canvas.drawPath(path, dashPaint)
        }

        //绘制Y轴底部实线
        canvas.drawLine(viewMargin, DensityUtils.dip2px(context, ((yCoordinate.size + 1) * 38 + 65).toFloat()).toFloat(), mWidth - viewMargin,
                DensityUtils.dip2px(context, ((yCoordinate.size + 1) * 38 + 65).toFloat()).toFloat(), linePaint)

        //*左右两端缩进，绘制x轴值
        val textWidth = mWidth - textCountWidth - 2 * margin - 2 * viewMargin
        val lineSpace = textWidth / (times.size - 1)
        for (i: Int in times.indices) {
            //绘制第一个x轴值
            if (i == 0) {
                // Baseline sits margin plus one label height below the bottom solid line.
                canvas.drawText(times[i], viewMargin + i * lineSpace + margin, DensityUtils.dip2px(context, ((yCoordinate.size + 1) * 38 + 65).toFloat()) + margin + textHeight, textPaint)
            } else if (i == times.size - 1) {
                //绘制最后一个x轴值
                canvas.drawText(times[i], viewMargin + this@HeartRateDayCharView.textWidth * i + margin + lineSpace * i, DensityUtils.dip2px(context, ((yCoordinate.size + 1) * 38 + 65).toFloat()) + margin + textHeight, textPaint)
            } else {
                //绘制其他x轴值
                canvas.drawText(times[i], viewMargin + this@HeartRateDayCharView.textWidth * i + margin + lineSpace * i, DensityUtils.dip2px(context, ((yCoordinate.size + 1) * 38 + 65).toFloat()) + margin + textHeight, textPaint)
            }
        }

            val path1 = Path()
        // The value 40 draws at a fixed 255dp with its label below at 260dp; other values use the
        // reading mapping. With no readings averageHeight is 0, so such a line would fall on the
        // 65dp top line.
        if (heartHight == 40){
            //绘制心率阈值虚线
            path1.moveTo(viewMargin, DensityUtils.dip2px(context, 255f).toFloat())
            path1.lineTo(mWidth - viewMargin, DensityUtils.dip2px(context, 255f).toFloat())
            canvas.drawText(heartHight.toString(), viewMargin, (getFontHeight(heartHight.toString()) + DensityUtils.dip2px(context, 260f)).toFloat(), clickTextPaint)     //绘制心率阈值
        }else{
            //绘制心率阈值虚线
            path1.moveTo(viewMargin, DensityUtils.dip2px(context, 65f) + (maxVal - heartHight) * averageHeight)
            path1.lineTo(mWidth - viewMargin, DensityUtils.dip2px(context, 65f) + (maxVal - heartHight) * averageHeight)
            //绘制心率阈值
            canvas.drawText(heartHight.toString(), viewMargin, DensityUtils.dip2px(context, 65f) + (maxVal - heartHight) * averageHeight + getFontHeight(heartHight.toString()) + 10,clickTextPaint)
        }
        canvas.drawPath(path1, clickLinePaint)

        
        
        // Marker views are added during the first draw, after onSizeChanged has set rectWidth,
        // which their positions depend on.
        if (!isFirst){
            isFirst = true 
            if (ListUtil.isNoEmpty(heartRateDayInfos)){
                setData()
            }
        }
        
        // The curve is redrawn on every frame, while the markers stay as child views.
        if (ListUtil.isNoEmpty(heartRateDayInfos)){
            drawRectGradient(canvas)
        }
        
    }


    /**
     * Adds one marker per reading: x = viewMargin + minute * rectWidth + margin, and y from the
     * rate mapping raised by 2.5dp; it then shows the tip for mPosition.
     */
    private fun setData() {
        
        for (i in heartRateDayInfos.indices){
            
            val heartRateDayInfo = heartRateDayInfos[i]
            var view = LayoutInflater.from(context).inflate(R.layout.heart_rate_char_view_circle, null, false)
            var layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            // For example, "08:30" gives minute 510; 510 * 0.618 + 75 + 20 ≈ 410px.
            layoutParams.leftMargin = (viewMargin + rectWidth * pointLefts[i] + margin).toInt()
            layoutParams.topMargin = (DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfo.heartRate) * averageHeight - DensityUtils.dip2px(context, 2.5f)).toInt()
            addView(view,layoutParams)
            charViews.add(view)
            setViewClick(view, i)
        }

        if (ListUtil.isNoEmpty(heartRateDayInfos)){
            // The tip's top value is the marker's top minus 53dp; setShowTip uses it as the height
            // of the vertical line.
            setShowTip(charViews[mPosition],mPosition, (viewMargin + rectWidth * pointLefts[mPosition] + margin).toInt(),(DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfos[mPosition].heartRate) * averageHeight - DensityUtils.dip2px(context, 2.5f) - DensityUtils.dip2px(context, 53f)).toInt())
        }
    }

    /**
     * Uses the clicked view's laid-out left and top, which match the margins set in setData.
     */
    private fun setViewClick(view: View, position: Int) {
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPosition = position
                setShowTip(view,position,v!!.left,v!!.top - DensityUtils.dip2px(context, 53f))
            }
        })
    }
    
    
    /**
     * Shows the red point only on the selected marker, creates the full-size overlay on first use
     * and reuses it afterwards, fills in its text, places the box and the line, and rebinds both
     * button listeners on every call.
     */
    private fun setShowTip(v: View, position: Int, leftMargin: Int, topMargin: Int) {
        
        for (i in charViews.indices){
            val redTv = charViews[i].findViewById<AppCompatTextView>(R.id.red_point_tv)
            redTv.visibility = if (position == i) View.VISIBLE else View.INVISIBLE
        }
        if (clickTipView == null){
            clickTipView = LayoutInflater.from(context).inflate(R.layout.char_view_onclick_layout, null)
            addView(clickTipView,LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT))
        }
        val time = heartRateDayInfos[position].time
        // Keeps only the first two colon fields, so "08:30:00" becomes "08:30"; a time without a
        // colon throws.
        clickTipView!!.findViewById<AppCompatTextView>(R.id.time_tv).setText(time.split(":")[0] + ":" + time.split(":")[1])
        // Shown as a whole number through toInt.
        clickTipView!!.findViewById<AppCompatTextView>(R.id.step_tv).setText(heartRateDayInfos[position].heartRate.toInt().toString())
        clickTipView!!.findViewById<AppCompatTextView>(R.id.step_unit_tv).setText(resources.getString(R.string.bpm))
        
        val timeContentLt = clickTipView!!.findViewById<LinearLayout>(R.id.time_content_lt)
        val timeContent = clickTipView!!.findViewById<LinearLayout>(R.id.time_content)
        timeContentLt.setBackgroundResource(clickTipRes)
        var layoutParams = timeContent.layoutParams as LinearLayout.LayoutParams
        // The box is 140dp wide; the branches below keep it inside the view.
        layoutParams.width = DensityUtils.dip2px(context, 140f)
        
        //解决点击边界位置显示超出边界问题
        if (leftMargin <= DensityUtils.dip2px(context, 25f)){
            layoutParams.leftMargin = - DensityUtils.dip2px(context, 25f)
        }else if (leftMargin > DensityUtils.dip2px(context, 25f)                   //大于边界
                && leftMargin <= DensityUtils.dip2px(context, 70f)){                 //小于内部
            layoutParams.leftMargin = 0
        }else if (leftMargin > DensityUtils.dip2px(context, 70f)                   //间距正常
                && leftMargin <= mWidth - DensityUtils.dip2px(context, 70f)){
            // Centers the 140dp box on the marker: at density 3 with leftMargin 410, the box
            // starts at 410 - 210 = 200px.
            layoutParams.leftMargin = leftMargin - DensityUtils.dip2px(context, 70f)
        }else if (leftMargin > mWidth - DensityUtils.dip2px(context, 70f)      //小于内部
                && leftMargin <= mWidth - DensityUtils.dip2px(context, 25f)){                 //大于边界
            // Near the right edge, the box is pinned so that it ends at the view's width.
            layoutParams.leftMargin = (mWidth - DensityUtils.dip2px(context, 140f)).toInt()
        }else if (leftMargin > mWidth - DensityUtils.dip2px(context, 25f)){
            // Past width - 25dp, the box is offset differently, to width - 115dp.
            layoutParams.leftMargin = (mWidth - DensityUtils.dip2px(context, 115f)).toInt()
            LogUtils.i("setShowTip marginLeft: $leftMargin, leftMargin: ${layoutParams.leftMargin}")
        }
        

        timeContent.layoutParams = layoutParams

        val lineiv = clickTipView!!.findViewById<View>(R.id.yellow_line)
        lineiv.setBackgroundColor(clickColor)
        var layoutParams1 = lineiv.layoutParams as LinearLayout.LayoutParams
        // The vertical line's height is the top value passed in, and it is shifted 2.5dp right of
        // the marker's left edge.
        layoutParams1.height = topMargin
        layoutParams1.leftMargin = leftMargin + DensityUtils.dip2px(context, 2.5f)
        lineiv.layoutParams = layoutParams1
        
        clickTipView = clickTipView
        clickTipView!!.findViewById<AppCompatImageView>(R.id.previous_btn).visibility = View.VISIBLE
        clickTipView!!.findViewById<AppCompatImageView>(R.id.next_btn).visibility = View.VISIBLE
        // Steps back and clamps at 0, then recomputes coordinates the same way setData does
        // instead of reading the marker view.
        clickTipView!!.findViewById<AppCompatImageView>(R.id.previous_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mPosition--
                if (mPosition < 0){
                    mPosition = 0
                }
                setShowTip(charViews[mPosition],mPosition, (viewMargin + rectWidth * pointLefts[mPosition] + margin).toInt(),(DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfos[mPosition].heartRate) * averageHeight - DensityUtils.dip2px(context, 2.5f) - DensityUtils.dip2px(context, 53f)).toInt())
                
            }
        })
        clickTipView!!.findViewById<AppCompatImageView>(R.id.next_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Steps forward and clamps at the last marker index.
                mPosition++
                if (mPosition > charViews.size -1){
                    mPosition = charViews.size -1
                }
                setShowTip(charViews[mPosition],mPosition, (viewMargin + rectWidth * pointLefts[mPosition] + margin).toInt(),(DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfos[mPosition].heartRate) * averageHeight - DensityUtils.dip2px(context, 2.5f) - DensityUtils.dip2px(context, 53f)).toInt())
            }
        })
        
        isClick = true
    }

    /**
     * Created lazily by setShowTip and shared by every later call.
     */
    private var clickTipView: View? = null
    
    /**
     * 绘制矩形
     */
    private fun drawRectGradient(canvas: Canvas) {

        //定义一条path路径
        val path = Path()
        // The gradient runs from the first point's x, 10dp below its curve y, to the last point's
        // x at the 257.5dp base, mirrored beyond those ends; its x values leave out margin, which
        // the path includes.
        val shader = LinearGradient((viewMargin + rectWidth * pointLefts[0]), (DensityUtils.dip2px(context, 75f) + (maxVal - heartRateDayInfos[0].heartRate) * averageHeight), (viewMargin + rectWidth * pointLefts[heartRateDayInfos.size - 1]).toInt().toFloat(), DensityUtils.dip2px(context, 257.5f).toFloat(), Color.parseColor("#ffb9c7"), Color.parseColor("#33f0a5af"), Shader.TileMode.MIRROR)
        rectPaint.shader = shader
        //从第一个点的底部开始
        path.moveTo((viewMargin + rectWidth * pointLefts[0]) + margin, DensityUtils.dip2px(context, 257.5f).toFloat())
        
        // The path starts on the 257.5dp base under the first point (moveTo above) and rises
        // through every reading. The 257.5dp base is fixed and does not depend on the label count.
        for (i in heartRateDayInfos.indices){
            path.lineTo((viewMargin + rectWidth * pointLefts[i]) + margin, DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfos[i].heartRate) * averageHeight)
            // The last point has no following point, so it gets no segment; the segments form the
            // visible polyline, drawn on top of the fill.
            if (i != heartRateDayInfos.size - 1){
                canvas.drawLine((viewMargin + rectWidth * pointLefts[i]) + margin, DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfos[i].heartRate) * averageHeight, (viewMargin + rectWidth * pointLefts[i + 1]) + margin, DensityUtils.dip2px(context, 65f) + (maxVal - heartRateDayInfos[i + 1].heartRate) * averageHeight,pointLinePaint)
            }
        }
        // Drops back to the base under the last point, then returns to the start so the fill
        // encloses only the area under the curve.
        path.lineTo((viewMargin + rectWidth * pointLefts[heartRateDayInfos.size - 1]) + margin, DensityUtils.dip2px(context, 257.5f).toFloat())
        path.lineTo((viewMargin + rectWidth * pointLefts[0]) + margin, DensityUtils.dip2px(context, 257.5f).toFloat())
        canvas.drawPath(path, rectPaint)
    }


    //计算文字总宽度
    private fun getTextCountWidth() {
        // Bounds come from getTextBounds, so the widths are tight ink widths rather than advance
        // widths.
        for (i in times.indices) {
            val rect = Rect()
            textPaint.getTextBounds(times[i], 0, times[i].length, rect)
            textCountWidth += rect.width()
            if (i == 0) {
                textWidth = rect.width().toFloat()
                textHeight = rect.height().toFloat()
                LogUtils.i("textWidth: $textWidth , textHeight: $textHeight")
            }
        }
    }

    //获取文字宽度
    private fun getFontWidth(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    //获取文字高度
    private fun getFontHeight(str: String): Int {
        val rect = Rect()
        //计算文字要占的边框
        textPaint.getTextBounds(str, 0, str.length, rect)
        // onDraw uses this height to push the threshold label below its line.
        return rect.height()
    }

    /**
     * Removes one leading '0' before parsing: "08" gives 8, "00" gives 0 from "0", and "30" gives
     * 30; an empty string throws on get(0).
     */
    private fun deleteZero(text: String): Int {
        if (text.get(0) == '0'){
            return text.substring(1,text.length).toInt()
        }
            return text.toInt()
    }

    
    /**
     * Converts each "HH:mm" string to hours * 60 + minutes, so "13:45" gives 825; fields after the
     * second are ignored, and valid times fall in 0..1439.
     */
    private fun getTimeMarginLeft(sleepTimes: MutableList<String>): List<Int>{
        var times = mutableListOf<Int>()
        for (i in sleepTimes.indices){
             times.add(deleteZero(sleepTimes[i].split(":")[0]) * 60 + deleteZero(sleepTimes[i].split(":")[1]))
        }
        LogUtils.i("getTimeMarginLeft : $times")
        return times
    }
    
    
}

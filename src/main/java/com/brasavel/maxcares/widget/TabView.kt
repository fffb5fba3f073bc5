/*
 * Draws a tab label with an underline. Both use clickColor when checked, and the underline is
 * transparent when unchecked. The attribute constructor reads the colours, text, text size and
 * initial checked flag, then configures the paints in initView. onDraw picks the colours from
 * isCheck on every pass, so setCheck only has to store the flag and invalidate. Only the attribute
 * constructor calls initView.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.StringUtils

class TabView : AppCompatTextView {
    private var mWidth = 0
    private var mHeight = 0
    private var textWidth = 0
    private var textHeight = 0
    private var tabText = "DAY"
    private var textPaint = Paint()
    private var linePaint = Paint()
    /**
     * The 1 dp left inset of the text.
     */
    private var margin = DensityUtils.dip2px(context, 1F)
    /**
     * The underline stroke width, 4 dp.
     */
    private var lineWidth = DensityUtils.dip2px(context, 4F).toFloat()
    private var normalColor = 0
    private var clickColor = 0
    private var textSize = 0
    private var isCheck: Boolean = false

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The tab_view attributes are read by index: 0 is the checked colour, 1 the normal colour,
        // 2 the initial check, 3 the text and 4 the text size. The size defaults to 30 px.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.tab_view)
        normalColor = ta.getColor(1, ContextCompat.getColor(context, R.color.black_1a2))
        clickColor = ta.getColor(0, ContextCompat.getColor(context, R.color.blue_007))
        // A missing text attribute makes getString return null, which fails this cast.
        tabText = ta.getString(3) as String
        textSize = ta.getDimensionPixelSize(4, 30)
        isCheck = ta.getBoolean(2, false)
        ta.recycle()
        initView()
    }

    private fun initView() {
        textPaint.color = normalColor
        textPaint.isAntiAlias = true
        textPaint.textSize = textSize.toFloat()
        textPaint.style = Paint.Style.FILL
        textPaint.isFakeBoldText = true

        // The transparent colour is overwritten at once by clickColor.
        linePaint.color = ContextCompat.getColor(context, R.color.transparent)
        linePaint.color = clickColor
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = lineWidth

        textWidth = getFontWidth(tabText)
        textHeight = getFontWidth(tabText)

    }

    /**
     * The stored width sets how far the underline spans.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mWidth = w
        mHeight = h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //获取字体长 高
        if (StringUtils.isNoEmpty(tabText)){
            getFontWidth(tabText)
            // The bounds height of the text serves as the baseline y, so the glyphs sit at the top
            // of the view.
            var height = getFontHeight(tabText)


            if (isCheck) {
                textPaint.color = clickColor
                linePaint.color = clickColor
            } else {
                textPaint.color = normalColor
                linePaint.color = ContextCompat.getColor(context, R.color.transparent)
            }
            canvas.drawText(tabText, margin.toFloat(), height.toFloat(), textPaint)
            // The underline spans the full width, 12 dp below the baseline. With density 3 and a
            // text height of 30 px, it sits at y=36+30=66 px.
            canvas.drawLine(
                0F,
                DensityUtils.dip2px(context, 12F)
                    .toFloat() + height, mWidth.toFloat(),
                DensityUtils.dip2px(context, 12F).toFloat() + height, linePaint
            )
        }
    }

    /**
     * Measures the tight glyph bounds with the current textPaint size, not the advance width.
     */
    private fun getFontWidth(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    private fun getFontHeight(str: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }

    /**
     * The colours are not changed here. onDraw applies them from the flag.
     */
    fun setCheck(isCheck: Boolean) {
        this.isCheck = isCheck
        invalidate()
    }
}

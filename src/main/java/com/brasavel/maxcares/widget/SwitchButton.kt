/*
 * Draws a pill-shaped on/off switch: a rounded background whose colour follows the state, and a
 * round ball at the left or right end. Colours are read from the SwitchView style attributes
 * during construction. Geometry is computed in onSizeChanged, and onDraw picks the ball position
 * and background colour from mCurrentState. A click flips the state, runs a 200 ms animation of
 * the ball x and the background colour, and then reports the new state to the listener. setOncheck
 * sets the state directly, with no animation and no callback.
 */
package com.brasavel.maxcares.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.brasavel.maxcares.R

class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        /**
         * Default size in dp, used when the parent does not fix the size. With density 3 this
         * gives 360 x 180 px.
         */
        private const val DEF_W = 120
        private const val DEF_H = 60
    }

    /**
     * Radius of the ball. It is the half-height less one border width.
     */
    private var mSolidRadius: Float = 0.toFloat()
    /**
     * 边框半径
     */
    private var mStrokeRadius: Int = 0
    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    private var mBallPaint: Paint? = null
    private var mBgPaint: Paint? = null
    private var switchViewStrockWidth: Float = 0.toFloat()
    private var switchViewBgColor: Int = 0
    /**
     * off color
     */
    private var greyColor: Int = 0
    /**
     * on color
     */
    private var greenColor: Int = 0
    private var switchViewBallColor: Int = 0
    /**
     * Ball x that animate writes each frame. onDraw chooses the ball x from mCurrentState instead.
     */
    private var mSwitchBallx: Float = 0.toFloat()
    /**
     * 球在右侧时的x坐标
     */
    private var BALL_X_RIGHT: Int = 0
    /**
     * Starts as CLOSE in initData. Only onClick and setOncheck change it.
     */
    private var mCurrentState: State? = null
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var mBgStrokeRectF: RectF? = null

    /**
     * 读取属性并初始化SwitchView
     */
    init {
        // The theme's def_switch_view style supplies values that the layout does not set. Only the
        // attributes that are present are visited, so a missing one leaves its field at 0.
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, R.style.def_switch_view)
        val count = typedArray.indexCount
        for (i in 0 until count) {
            val index = typedArray.getIndex(i)
            // Index 0 of the SwitchView styleable is the ball colour, and index 1 is the
            // background colour.
            when (index) {
                0 -> switchViewBallColor = typedArray.getColor(index, Color.BLACK)
                1 -> switchViewBgColor = typedArray.getColor(index, Color.BLACK)
            }
        }
        typedArray.recycle()
        initData()
    }

    private enum class State {
        OPEN, CLOSE
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        mOnCheckedChangeListener = listener
    }

    /**
     * 初始化
     */
    private fun initData() {
        // The background colour from the style serves as the "off" colour, and a fixed resource
        // colour serves as "on".
        greyColor = switchViewBgColor
        greenColor = ContextCompat.getColor(context, com.brasavel.maxcares.R.color.light_green_4fc)
        mBallPaint = createPaint(switchViewBallColor, 0, Paint.Style.FILL, 0)
        mBgPaint = createPaint(switchViewBgColor, 0, Paint.Style.FILL, 0)
        mCurrentState = State.CLOSE
        setOnClickListener(this)
    }

    /**
     * Example with w=360 and h=180: the border is 12, mStrokeRadius is 90 and mSolidRadius is
     * (180-24)/2=78. The ball centre is 90 on the left and 270 on the right. Before the first
     * call, all of these are 0.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mViewHeight = h
        mViewWidth = w
        //外围的边框
        switchViewStrockWidth = w * 1.0f / 30
        mStrokeRadius = h / 2
        //球的半径
        mSolidRadius = (h - switchViewStrockWidth * 2) / 2
        BALL_X_RIGHT = w - mStrokeRadius
        mSwitchBallx = mStrokeRadius.toFloat()
        mBgStrokeRectF = RectF(0f, 0f, mViewWidth.toFloat(), mViewHeight.toFloat())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // Mode 0 is UNSPECIFIED. Both AT_MOST and UNSPECIFIED are replaced by an EXACTLY spec of
        // the default dp size, so wrap_content yields 120x60 dp.
        if (widthMode == View.MeasureSpec.AT_MOST || widthMode == 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, DEF_W.toFloat(), this
                        .resources.displayMetrics
                ).toInt(), View.MeasureSpec.EXACTLY
            )
        }
        if (heightMode == View.MeasureSpec.AT_MOST || heightMode == 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_H.toFloat(), resources.displayMetrics).toInt(),
                View.MeasureSpec.EXACTLY
            )
        }
        // It is called a second time so that the measured size reflects the replaced specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        drawSwitchBg(canvas)
        drawSwitchBall(canvas)
    }

    /**
     * 绘制球
     */
    private fun drawSwitchBall(canvas: Canvas) {
        val x = if (mCurrentState == State.OPEN) BALL_X_RIGHT else mStrokeRadius
        // The y coordinate is mStrokeRadius, which is the vertical centre, so the ball is centred
        // in the track.
        canvas.drawCircle(x.toFloat(), mStrokeRadius.toFloat(), mSolidRadius, mBallPaint!!)
    }

    /**
     * 绘制背景
     */
    private fun drawSwitchBg(canvas: Canvas) {
        val paint = if (mCurrentState == State.OPEN) greenColor else greyColor
        // A new paint is built on every draw, from the state's colour.
        mBgPaint = createPaint(paint, 0, Paint.Style.FILL, 0)
        // A corner radius of half the height turns the full-bounds rectangle into a pill.
        canvas.drawRoundRect(mBgStrokeRectF!!, mStrokeRadius.toFloat(), mStrokeRadius.toFloat(), mBgPaint!!)
    }

    /**
     * 画笔
     *
     * @param paintColor 画笔颜色
     * @param textSize   text size of paint
     * @param style      style
     * @param lineWidth  line width
     * @return paint
     */
    private fun createPaint(paintColor: Int, textSize: Int, style: Paint.Style, lineWidth: Int): Paint {
        // All callers here pass 0 for textSize and lineWidth. Only the colour and the FILL style
        // affect what is drawn.
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.color = paintColor
        mPaint.strokeWidth = lineWidth.toFloat()
        mPaint.isDither = true
        mPaint.textSize = textSize.toFloat()
        mPaint.style = style
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND
        return mPaint
    }

    override fun onClick(v: View) {

        // The state is flipped before animating. The CLOSE branch therefore animates from the
        // right end and from the on colour.
        mCurrentState = if (mCurrentState == State.CLOSE) State.OPEN else State.CLOSE
        if (mCurrentState == State.CLOSE) {
                        animate(BALL_X_RIGHT, mStrokeRadius, greenColor, greyColor)
        } else {
            animate(mStrokeRadius, BALL_X_RIGHT, greyColor, greenColor)
        }

        // The listener receives the state after the flip, that is, true for OPEN.
        val mOnCheckedChangeListener = mOnCheckedChangeListener
        if (mOnCheckedChangeListener != null) {
            if (mCurrentState == State.OPEN) {
                this.mOnCheckedChangeListener!!.onCheckedChanged(this, true)
            } else {
                this.mOnCheckedChangeListener!!.onCheckedChanged(this, false)
            }
        }
    }

    /**
     * start animations
     *
     * @param from       球from x
     * @param to         球to x
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     */
    private fun animate(from: Int, to: Int, startColor: Int, endColor: Int) {
        val mAnimator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat())
        // The animated float from `from` to `to` is stored as the ball x.
        mAnimator.addUpdateListener { animation -> mSwitchBallx = animation.animatedValue as Float
            postInvalidate() }

        val valueAnimator = ValueAnimator()
        // ArgbEvaluator blends the two colours channel by channel. The result is written into
        // switchViewBgColor and mBgPaint.
        valueAnimator.setObjectValues(startColor, endColor)
        //设置估值算法
        valueAnimator.setEvaluator(ArgbEvaluator())
        //添加监听器
        valueAnimator.addUpdateListener { animation ->
            //获取改变后的颜色值
            val color = animation.animatedValue as Int
            //将颜色设置给背景画笔
            switchViewBgColor = color
            mBgPaint!!.color = switchViewBgColor
            //刷新界面
            postInvalidate()
        }
        val portSet = AnimatorSet()  //组合动画
        // The ball and colour animators run in parallel under the set's 200 ms duration.
        portSet.playTogether(mAnimator,valueAnimator)  //设置动画
        portSet.duration = 200     //设置动画时间
        portSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                // Clicks are disabled while the animation runs, so a second toggle cannot start
                // mid-way.
                isClickable = false
            }

             override fun onAnimationEnd(animation: Animator) {
                isClickable = true
            }
        })

        portSet.start()            //启动动画
    }

  interface OnCheckedChangeListener {
    fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean)
  }

  /**
   * Unlike onClick, this neither animates nor notifies the listener. Before the first size change,
   * BALL_X_RIGHT and mStrokeRadius are still 0.
   */
  fun setOncheck(state: Boolean) {
    if (state){
        mBgPaint!!.color = greenColor
        mSwitchBallx = BALL_X_RIGHT.toFloat()
        postInvalidate()
        mCurrentState = State.OPEN
    }else{
        mBgPaint!!.color = greyColor
        mSwitchBallx = mStrokeRadius.toFloat()
        postInvalidate()
        mCurrentState = State.CLOSE
    }
  }

  /**
   * Returns true only in the OPEN state.
   */
  fun isCheck(): Boolean {
    return mCurrentState == State.OPEN
  }

}

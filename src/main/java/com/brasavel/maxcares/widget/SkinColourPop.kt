/*
 * Shows a full-screen popup where the user picks one of six skin colours and confirms the choice.
 * ButterKnife routes taps on the six SkinCircleView swatches to onClick, which checks one swatch,
 * unchecks the other five and records that swatch's colour in selectColor. The save button paints
 * the externally supplied skinCircle with that colour, reports it to the listener and dismisses;
 * cancel only dismisses. skinCircle must be supplied through setContentView before save is tapped
 * with a colour chosen, because it is a lateinit property.
 */
package com.brasavel.maxcares.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import butterknife.ButterKnife
import butterknife.OnClick

import com.brasavel.maxcares.R

@SuppressLint("InflateParams")
class SkinColourPop (mContext: Context) : BasePopupWindow(mContext) {

    /**
     * 保存后显示所选颜色的圆形控件
     */
    lateinit var skinCircle: SkinCircleView
    /**
     * 父布局view
     */
    lateinit var view: View
    /**
     * Optional; when it is unset, save still updates the circle and dismisses, but nobody is
     * notified.
     */
    private var listener: SkinColourPopListener? = null
    /**
     * Resolved colour of the checked swatch, with 0 meaning nothing has been picked. It is never
     * reset, so reopening the same instance keeps the last choice.
     */
    private var selectColor = 0

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Inflated without a root, hence the InflateParams suppression; the popup's own width and
        // height set above decide its size.
        view = LayoutInflater.from(mContext).inflate(R.layout.skin_colour_pop, null)
        contentView = view
        // Must run after the layout is inflated, because the @OnClick ids below are looked up
        // inside view.
        ButterKnife.bind(this, view)
        isFocusable = true // 设置PopupWindow可获得焦点
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation

        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener {
            // With no swatch picked, the circle is left as it is, but the listener below still
            // receives 0.
            if (selectColor != 0) {
                skinCircle
                skinCircle.visibility = View.VISIBLE
                skinCircle.setCircleColor(selectColor)
            }
            listener?.chooseSkinColor(selectColor)
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener { dismiss() }

    }


    /**
     * These ids are wired to onClick only by the ButterKnife.bind call in initView.
     */
    @OnClick(
        R.id.white_skin,
        R.id.pink_skin,
        R.id.yellow_skin,
        R.id.light_brown_skin,
        R.id.brown_skin,
        R.id.black_skin
    )
    /**
     * Each branch checks exactly one swatch and unchecks the rest, then stores that swatch's
     * colour. For example, tapping pink_skin checks it, clears the other five and stores
     * R.color.pink_fbe resolved through ContextCompat. Adding a swatch means adding its id to the
     * annotation, adding a new branch and adding a setCheck(false) line for it in every branch.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.white_skin -> {
                view.findViewById<SkinCircleView>(R.id.white_skin).setCheck(true)
                view.findViewById<SkinCircleView>(R.id.pink_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.yellow_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.light_brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.black_skin).setCheck(false)
                selectColor = ContextCompat.getColor(mContext, R.color.white)
            }
            R.id.pink_skin -> {
                view.findViewById<SkinCircleView>(R.id.white_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.pink_skin).setCheck(true)
                view.findViewById<SkinCircleView>(R.id.yellow_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.light_brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.black_skin).setCheck(false)
                selectColor = ContextCompat.getColor(mContext, R.color.pink_fbe)
            }
            R.id.yellow_skin -> {
                view.findViewById<SkinCircleView>(R.id.white_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.pink_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.yellow_skin).setCheck(true)
                view.findViewById<SkinCircleView>(R.id.light_brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.black_skin).setCheck(false)
                selectColor = ContextCompat.getColor(mContext, R.color.yellow_f1d)
            }
            R.id.light_brown_skin -> {
                view.findViewById<SkinCircleView>(R.id.white_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.pink_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.yellow_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.light_brown_skin).setCheck(true)
                view.findViewById<SkinCircleView>(R.id.brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.black_skin).setCheck(false)
                selectColor = ContextCompat.getColor(mContext, R.color.red_c09)
            }
            R.id.brown_skin -> {
                view.findViewById<SkinCircleView>(R.id.white_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.pink_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.yellow_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.light_brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.brown_skin).setCheck(true)
                view.findViewById<SkinCircleView>(R.id.black_skin).setCheck(false)
                selectColor = ContextCompat.getColor(mContext, R.color.brown_5d4)
            }
            R.id.black_skin -> {
                view.findViewById<SkinCircleView>(R.id.white_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.pink_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.yellow_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.light_brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.brown_skin).setCheck(false)
                view.findViewById<SkinCircleView>(R.id.black_skin).setCheck(true)
                selectColor = ContextCompat.getColor(mContext, R.color.brown_3e2)
            }

        }


    }


    /**
     * Stores the circle that save recolours and reveals. It does not replace the popup's content
     * view, which initView has already set.
     */
    fun setContentView(skinCircle: SkinCircleView){
        this.skinCircle = skinCircle
    }

    interface SkinColourPopListener{
        fun chooseSkinColor(color : Int)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setSkinColourPopListener(listener: SkinColourPopListener){
        this.listener = listener
    }

}

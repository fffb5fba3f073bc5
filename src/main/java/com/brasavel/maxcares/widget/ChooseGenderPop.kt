/*
 * Shows a full-screen popup for choosing male or female, and on save writes the matching string
 * resource into an optional target text view. Tapping either row checks its BlueCheckBox, unchecks
 * the other and records the choice in gender, which save then reads. Both cancel and save dismiss
 * the popup.
 */
package com.brasavel.maxcares.widget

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

class ChooseGenderPop(mContext: Context) : BasePopupWindow(mContext){

    /**
     * 0 means male and 1 means female. Because it starts at 0, saving without a tap writes the
     * male string.
     */
    private var gender:Int = 0
    private var genderTv: AppCompatTextView? = null
    private lateinit var view : View

    init {
        initView()
    }

    private fun initView(){
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        view = LayoutInflater.from(mContext).inflate(R.layout.choose_gender_pop, null)
        contentView = view
        // Binding has to follow inflation, so the @OnClick handler below gets attached to the
        // rows.
        ButterKnife.bind(this, view)
        // popupWindow属性
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation

        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Any gender other than 0 maps to the female string; nothing is written if no
                // target view was set.
                genderTv?.setText(if(gender==0)mContext.resources.getString(R.string.user_male)
                else mContext.resources.getString(R.string.user_female))
                dismiss()
            }
        })
        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * The rows take the taps. The check boxes only show the state, while gender holds what save
     * uses.
     */
    @OnClick(R.id.male_edit, R.id.female_edit)
    fun onClick(v: View){
        when(v.id){
            R.id.male_edit->{
                view.findViewById<BlueCheckBox>(R.id.male_check).setCheck(true)
                view.findViewById<BlueCheckBox>(R.id.female_check).setCheck(false)
                gender = 0
            }
            R.id.female_edit->{
                view.findViewById<BlueCheckBox>(R.id.male_check).setCheck(false)
                view.findViewById<BlueCheckBox>(R.id.female_check).setCheck(true)
                gender =1
            }
        }
    }

    fun setTextView(genderTv: AppCompatTextView){
        this.genderTv = genderTv
    }
}

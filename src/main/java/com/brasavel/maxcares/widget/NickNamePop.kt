/*
 * Builds a full-screen popup for editing a nickname. Save copies the edit field's text into the
 * text view passed to setTextView and then closes the popup, while Cancel only closes it.
 * setTextView can be called at any time before Save is tapped; without it, Save just dismisses.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.brasavel.maxcares.R

class NickNamePop(mContext: Context) : BasePopupWindow(mContext) {

    private var nickNameTv: AppCompatTextView? = null

    init {
        initView()
    }

    /**
     * Assigns view before anything reads it, since view is lateinit and declared below the init
     * block.
     */
    private fun initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        view = LayoutInflater.from(mContext).inflate(R.layout.nickname_et_pop, null)
        contentView = view
        ButterKnife.bind(this, view)
        // Focusable so the edit field can take keyboard input; with a transparent background set
        // and outside touches enabled, tapping outside can close the popup.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation

        val saveBtn = view.findViewById<AppCompatTextView>(R.id.save_btn)

        saveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the edit field at click time, so the latest typed text is the one copied.
                nickNameTv?.let{
                    val et = view.findViewById<AppCompatEditText>(R.id.nickname_et)
                    it.setText(et.text.toString())
                }
                dismiss()
            }
        })

        val cancelBtn = view.findViewById<AppCompatTextView>(R.id.cancel_btn)
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

    }

    private lateinit var view: View

    fun setTextView(nickNameTv: AppCompatTextView) {
        this.nickNameTv = nickNameTv
    }
}

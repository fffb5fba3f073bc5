/*
 * Shows a full-screen wheel picker of heart rates from 80 to 190 and reports the chosen value as a
 * string through a listener. Construction inflates the layout, sets up the popup, and then fills
 * and wires the wheel, so everything is ready before the popup is shown. Save passes the wheel's
 * current entry to the listener and dismisses the popup. Cancel only dismisses it.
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
import com.contrarywind.view.WheelView
import com.brasavel.maxcares.R
import com.brasavel.maxcares.login.adapter.WheelArrayAdapter

class HeartRatePopupWindow(mContext: Context) : BasePopupWindow(mContext) {

    /**
     * Holds the wheel's text entries, one per bpm value; getHeartRates rebuilds it before the
     * adapter is attached.
     */
    private val heartRates = mutableListOf<String>()
    private var listener: HeartRatePopupWindowListener? = null
    lateinit var view: View

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        view = LayoutInflater.from(mContext).inflate(R.layout.heart_rate_alarm_wheel_layout, null)
        contentView = view
        ButterKnife.bind(this, view)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))

        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation
        initData()
    }

    private fun initData() {
        getHeartRates()
        // heartRates is filled just above, so the adapter receives all 111 entries, and the
        // starting index 40 maps to 80 + 40 = 120 bpm.
        view.findViewById<WheelView>(R.id.heart_wv)!!.apply {
            setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
            setCyclic(false)
            adapter = WheelArrayAdapter<String>(heartRates)
            setTextSize(20F)
            setTextColorOut(ContextCompat.getColor(mContext, R.color.light_green_4fc))
            setTextColorCenter(ContextCompat.getColor(mContext, R.color.light_green_31a))
            //初始化为120
            currentItem = 40
        }

        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener {
            // The wheel's index maps straight back into heartRates, so index 0 sends "80". If no
            // listener is set, save just closes the popup.
            listener?.chooseHeart(heartRates[view.findViewById<WheelView>(R.id.heart_wv)!!.currentItem])
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
    }

    private fun getHeartRates() {
        heartRates.clear()
        // The range is inclusive, giving 111 entries in which index i holds the value 80 + i.
        for (i in 80..190) {
            heartRates.add(i.toString())
        }
    }

    /**
     * Left-pads to three digits: 7 becomes "007", 45 becomes "045", and 120 stays "120".
     */
    private fun addZero(t: Int): String {
        return when {
            t < 10 -> {
                "00" + t
            }
            t < 100 -> {
                "0" + t
            }
            else -> {
                t.toString()
            }
        }
    }

    private fun deleteZero(text: String): String {
        var str = text
        if (str.contains("00")) {
            str = text.substring(text.length-1, text.length)
        } else if (text[0] == '0' && text[1] != '0') {
            str = text.substring(1, text.length)
        }
        return str
    }

    /**
     * Callers implement this to receive the selected rate as its decimal string, such as "120".
     */
    interface HeartRatePopupWindowListener {
        fun chooseHeart(heart: String)
    }

    fun setHeartRatePopupWindowListener(listener: HeartRatePopupWindowListener) {
        this.listener = listener
    }
}

/*
 * Shows a full-screen popup with two non-cyclic wheels, one for the hour (00–23) and one for the
 * minute (00–59), and starts them at the current time. Building the popup inflates the layout and
 * then fills both label lists before the wheel adapters are created, because the adapters and the
 * save handler both index those lists by wheel position. Saving reports the chosen "HH:MM" text to
 * the listener, if one is set, and closes the popup.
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
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.brasavel.maxcares.R
import com.brasavel.maxcares.login.adapter.WheelArrayAdapter
import com.valrono.commonlib.util.DateUtils
import kotlinx.android.synthetic.main.time_wheelview_layout.view.*

class TimeChoosePopupWindow(mContext: Context) : BasePopupWindow(mContext) {

    lateinit var view: View
    // Optional; if no listener is set, saving only dismisses the popup.
    private var timeChoosePopupWindowListener: TimeChoosePopupWindowListener? = null
    // Holds zero-padded labels whose index equals their value, so wheel position 7 shows "07".
    private val hours = mutableListOf<String>()
    private val mins = mutableListOf<String>()

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        view = LayoutInflater.from(mContext).inflate(R.layout.time_wheelview_layout, null)
        contentView = view
        ButterKnife.bind(this, view)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation
        initData()
    }

    private fun initData(){
        getHours()
        getMinutes()
        // Expects the hour and minute to be separated by a colon. Each part is parsed to an int
        // and used directly as a wheel index, so "09:05" selects positions 9 and 5.
        val result = DateUtils.getFormatedDataHM(System.currentTimeMillis())
        val hour = deleteZero(result.split(":")[0])
        val min = deleteZero(result.split(":")[1])
        view.hour_wv.setCyclic(false)
        view.hour_wv.adapter = WheelArrayAdapter(hours)
        view.hour_wv.setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.hour_wv.textSize = 20.0f
        view.hour_wv.setTextColorOut(ContextCompat.getColor(mContext, R.color.light_green_4fc))
        view.hour_wv.setTextColorCenter(ContextCompat.getColor(mContext, R.color.light_green_31a))
        view.hour_wv.currentItem = hour
        view.minute_wv.setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.minute_wv.setCyclic(false)
        view.minute_wv.adapter = WheelArrayAdapter(mins)
        view.minute_wv.textSize = 20.0f
        view.minute_wv.setTextColorOut(ContextCompat.getColor(mContext, R.color.light_green_4fc))
        view.minute_wv.setTextColorCenter(ContextCompat.getColor(mContext, R.color.light_green_31a))
        view.minute_wv.currentItem = min
        view.save_btn.setOnClickListener {
            // Reads the labels at the current wheel positions, so positions 14 and 3 give "14:03".
            timeChoosePopupWindowListener?.chooseTime(hours[view.hour_wv.currentItem] + ":" + mins[view.minute_wv.currentItem])
            dismiss()
        }
        view.cancel_btn.setOnClickListener {
            dismiss()
        }
        // Changing the hour resets the minute wheel to its first entry
        view.hour_wv.setOnItemSelectedListener {
            view.minute_wv.currentItem = 0
        }
    }

    private fun getHours(){
        // Clearing first keeps a repeated call from appending a second set of labels.
        hours.clear()
        for (i in 0..23) {
            hours.add(addZero(i))
        }
    }

    private fun getMinutes() {
        mins.clear()
        for (i in 0..59) {
            mins.add(addZero(i))
        }
    }

    // Drops one leading '0' before parsing, so "08" gives 8 and "12" gives 12 unchanged.
    private fun deleteZero(str: String): Int {
        return if (str[0] == '0') {
            val substring = str.substring(1, str.length)
            substring.toInt()
        } else {
            str.toInt()
        }
    }

    private fun addZero(t: Int): String {
        // Pads single digits to two characters, so 5 becomes "05" and 10 stays "10".
        return if (t < 10) "0$t" else t.toString()
    }

    fun setTitle(title: String){
        view.title_tv.text = title
    }

    fun setSecondTitle(title: String){
        // The secondary title is shown only after this setter is called.
        view.left_title_tv.visibility = View.VISIBLE
        view.left_title_tv.text = title
    }

    fun setTimeChoosePopupWindowListener(listener: TimeChoosePopupWindowListener){
        this.timeChoosePopupWindowListener = listener
    }

    // Receives the chosen time as two-digit hour and minute text joined by a colon.
    interface TimeChoosePopupWindowListener{
        fun chooseTime(time: String)
    }
}

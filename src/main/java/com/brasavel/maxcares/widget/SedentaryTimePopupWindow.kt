/*
 * Presents a popup that fills its window and holds one non-cyclic wheel offering the minute values
 * 30 to 240 in steps of 30, and reports the chosen value as a string. Construction runs initView,
 * which inflates the layout and sets popup behaviour, then initData, which fills the list and
 * wires up the wheel and buttons. The list mins backs both the wheel adapter and the save handler,
 * so the wheel's current index maps straight into it. Save passes the selected entry to an
 * optional listener, and both buttons dismiss the popup.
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

class SedentaryTimePopupWindow(mContext: Context) : BasePopupWindow(mContext) {
    lateinit var view: View
    private var timeChoosePopupWindowListener: SedentaryTimePopupWindowListener? = null

    /**
     * Shared by the wheel adapter and the save handler; its order defines what each wheel position
     * means.
     */
    private val mins = mutableListOf<String>()

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Inflated with a null parent, so the popup's own MATCH_PARENT size governs rather than
        // any root layout params.
        view = LayoutInflater.from(mContext).inflate(R.layout.sedentary_time_wheelview_layout, null)
        contentView = view
        ButterKnife.bind(this, view)
        isFocusable = true
        //设置弹出窗体背景
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext,R.color.transparent)))
        //设置点击窗口外边窗口消失
        isOutsideTouchable = true
        //设置弹出窗口可点击
        isTouchable = true

        //设置显示隐藏动画
        animationStyle = R.style.popup_animation
        // Must come after contentView is assigned, since initData looks up its widgets inside
        // view.
        initData()
    }

    private fun initData() {
        getMinutes()
        view.findViewById<WheelView>(R.id.minute_wv).setDividerColor(
            ContextCompat.getColor(mContext, R.color.transparent))
        view.findViewById<WheelView>(R.id.minute_wv).setCyclic(false)
        view.findViewById<WheelView>(R.id.minute_wv).adapter = WheelArrayAdapter(mins)
        view.findViewById<WheelView>(R.id.minute_wv).setTextSize(20f)
        view.findViewById<WheelView>(R.id.minute_wv).setTextColorOut(
            ContextCompat.getColor(
                mContext,
                R.color.light_green_4fc
            )
        )
        view.findViewById<WheelView>(R.id.minute_wv).setTextColorCenter(
            ContextCompat.getColor(
                mContext,
                R.color.light_green_31a
            )
        )
        // Index 0 holds "30", so the wheel opens on the shortest interval.
        view.findViewById<WheelView>(R.id.minute_wv).currentItem = 0
        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View) {
                // Without a listener, save only dismisses and the choice is dropped.
                if (null != timeChoosePopupWindowListener) {
                    // Valid because the adapter was built from mins itself; for example, index 3
                    // yields "120".
                    timeChoosePopupWindowListener?.chooseTime(mins[this@SedentaryTimePopupWindow.view.findViewById<WheelView>(R.id.minute_wv).currentItem])
                }
                dismiss()
            }
        })
        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    private fun getMinutes() {
        mins.clear()
        // Eight entries, from 1*30=30 up to 8*30=240.
        for (i in 1..8) {
            mins.add(addZero(i*30))
        }
    }

    private fun addZero(t: Int): String {
        // Pads single-digit values, e.g. 5 becomes "05"; every value built here is at least 30 and
        // passes through unchanged.
        return if (t < 10) "0$t" else "$t"
    }

    fun setSedentaryTimePopupWindowListener(listener: SedentaryTimePopupWindowListener) {
        this.timeChoosePopupWindowListener = listener
    }

    interface SedentaryTimePopupWindowListener {
        fun chooseTime(time: String)
    }
}

/*
 * Shows a full-screen popup with three wheels for choosing a date from today up to ten years
 * ahead, and reports the choice as a zero-padded year-month-day string. The years, months and days
 * lists are shared state, and each is rebuilt in place by its own helper. Choosing a year rebuilds
 * the months and then the days, and choosing a month rebuilds the days, so that dates before today
 * can never be offered. The save button joins the three current wheel items, writes the result to
 * an optional text view, passes it to an optional listener and then closes the popup.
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
import java.util.Calendar

/**
 * Setup runs entirely from init, so the content view and all wheel listeners exist before any
 * caller can reach setTitle or show the window.
 */
class AlarmDateChoosePopupWindow(mContext: Context) : BasePopupWindow(mContext) {

     lateinit var view: View
     private var textView: AppCompatTextView? = null
     private var timeChoosePopupWindowListener: DateChoosePopupWindowListener? = null
     private val years: MutableList<String> = mutableListOf()
     private val months: MutableList<String> = mutableListOf()
     private val days: MutableList<String> = mutableListOf()

    /**
     * These getters read a fresh Calendar on every access, so they can change across midnight
     * while the popup is open.
     */
    companion object {
        private val year: Int get() = Calendar.getInstance().get(Calendar.YEAR)
        private val month: Int get() = Calendar.getInstance().get(Calendar.MONTH) + 1
        private val day: Int get() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        view = LayoutInflater.from(mContext).inflate(R.layout.date_wheelview_china_layout, null)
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

        // The lists are filled for the current year and month because every wheel starts at index
        // 0, and index 0 of the years list is always the current year.
        getYears()
        getMonths(year)
        getDays(year, month)

        view.findViewById<WheelView>(R.id.year_wheelview).isCyclic = false
        view.findViewById<WheelView>(R.id.year_wheelview)
            .adapter = WheelArrayAdapter(years)
        view.findViewById<WheelView>(R.id.year_wheelview)
            .setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        this.view.findViewById<WheelView>(R.id.year_wheelview).setTextSize(20f)
        this.view.findViewById<WheelView>(R.id.year_wheelview)
            .setTextColorOut(ContextCompat.getColor(mContext, R.color.blue_9ac))
        this.view.findViewById<WheelView>(R.id.year_wheelview)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.blue_007))
        view.findViewById<WheelView>(R.id.year_wheelview).currentItem = 0

        view.findViewById<WheelView>(R.id.month_wheelview)
            .setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.findViewById<WheelView>(R.id.month_wheelview).isCyclic = false
        view.findViewById<WheelView>(R.id.month_wheelview)
            .adapter = WheelArrayAdapter(months)
        this.view.findViewById<WheelView>(R.id.month_wheelview).setTextSize(20f)
        this.view.findViewById<WheelView>(R.id.month_wheelview)
            .setTextColorOut(ContextCompat.getColor(mContext, R.color.blue_9ac))
        this.view.findViewById<WheelView>(R.id.month_wheelview)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.blue_007))
        view.findViewById<WheelView>(R.id.month_wheelview).currentItem = 0

        view.findViewById<WheelView>(R.id.day_wheelview)
            .setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.findViewById<WheelView>(R.id.day_wheelview).isCyclic = false
        view.findViewById<WheelView>(R.id.day_wheelview)
            .adapter = WheelArrayAdapter(days)
        this.view.findViewById<WheelView>(R.id.day_wheelview).setTextSize(20f)
        this.view.findViewById<WheelView>(R.id.day_wheelview)
            .setTextColorOut(ContextCompat.getColor(mContext, R.color.blue_9ac))
        this.view.findViewById<WheelView>(R.id.day_wheelview)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.blue_007))
        view.findViewById<WheelView>(R.id.day_wheelview).currentItem = 0
        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener {
            // For example, wheel indices 0, 2 and 4 with months starting at "03" and days starting
            // at "01" produce "2025-05-05" when the current year is 2025.
            var chooseDate = years[view.findViewById<WheelView>(R.id.year_wheelview)
                .currentItem] + "-" + months[view.findViewById<WheelView>(R.id.month_wheelview).currentItem] + "-" + days[view.findViewById<WheelView>(
                R.id.day_wheelview
            ).currentItem]
            textView?.text = chooseDate
            timeChoosePopupWindowListener?.chooseTime(chooseDate)
            // The text view and the listener both receive the string before the window is
            // dismissed.
            dismiss()
        }

        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener { dismiss() }

        // The month wheel is reset to index 0 because the new months list can be shorter. In June
        // of the current year it holds only "06".."12", so an old index such as 10 would fall
        // outside it.
        view.findViewById<WheelView>(R.id.year_wheelview).setOnItemSelectedListener {
            getMonths(years[it].toInt())
            val monthWheel = view.findViewById<WheelView>(R.id.month_wheelview)
            monthWheel.adapter = WheelArrayAdapter(months)
            monthWheel.currentItem = 0
            // The days are computed for months[0], the month just selected by the reset above.
            getDays(years[it].toInt(), months[monthWheel.currentItem].toInt())
            val dayWheel = view.findViewById<WheelView>(R.id.day_wheelview)
            dayWheel.adapter = WheelArrayAdapter(days)
            dayWheel.currentItem = 0
        }

        // The year is read from the year wheel's current index, because this callback receives
        // only the month position.
        view.findViewById<WheelView>(R.id.month_wheelview).setOnItemSelectedListener {
            getDays(
                years[view.findViewById<WheelView>(R.id.year_wheelview).currentItem].toInt(),
                months[view.findViewById<WheelView>(R.id.month_wheelview).currentItem].toInt()
            )
            val dayWheel = view.findViewById<WheelView>(R.id.day_wheelview)
            dayWheel.adapter = WheelArrayAdapter(days)
            dayWheel.currentItem = 0
        }

    }

    private fun getYears() {
        years.clear()
        val currentYear = year
        // This inclusive range adds eleven years, from the current year to the current year plus
        // ten.
        for (i in currentYear..currentYear + 10) {
            years.add(i.toString())
        }
    }

    private fun getMonths(year: Int) {
        months.clear()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based. In March it is 2, so the loop below runs from 3 to 12 and
        // offers only the months from the current one onward.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        if (year == currentYear) {
            for (i in 1 + currentMonth..12) {
                months.add(addZero(i))
            }
        } else {
            for (i in 1..12) {
                months.add(addZero(i))
            }
        }
    }

    private fun getDays(year: Int, month: Int) {
        days.clear()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        var start: Int
        // Days start at today only for the current month of the current year. Every other month
        // starts at day 1.
        if (year == currentYear && month == currentMonth) {
            start = currentDay
        } else {
            start = 1
        }
        // If the month is outside 1..12, end stays 0 and start..0 is an empty range, so the days
        // list comes out empty.
        var end = 0

        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> end = 31
        }
        when (month) {
            4, 6, 9, 11 -> end = 30
        }
        if (month == 2) {
            // This is the Gregorian leap rule: 2024 and 2000 give 29 days, while 1900 and 2023
            // give 28.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                end = 29
            } else {
                end = 28
            }
        }
        for (i in start..end) {
            days.add(addZero(i))
        }
    }

    /**
     * A value below 10 gets a leading zero, so 5 becomes "05" and 12 stays "12". The wheels show
     * these padded strings, and toInt() parses them back.
     */
    private fun addZero(t: Int): String {
        return if (t < 10) "0$t" else t.toString()
    }

    /**
     * Once set, this view's text is overwritten with the chosen date each time save is pressed.
     */
    fun setTextView(textView: AppCompatTextView) {
        this.textView = textView
    }

    /**
     * This sets the title_tv text in the inflated layout. It works only after init has assigned
     * view.
     */
    fun setTitle(str: String) {
        this.view.findViewById<AppCompatTextView>(R.id.title_tv).text = str
    }

    /**
     * chooseTime receives the same string that is written to the text view.
     */
    interface DateChoosePopupWindowListener {
        fun chooseTime(dateStr: String)
    }

    fun setTimeChoosePopupWindowListener(timeChoosePopupWindowListener: DateChoosePopupWindowListener) {
        this.timeChoosePopupWindowListener = timeChoosePopupWindowListener
    }



}

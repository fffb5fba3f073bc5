/*
 * Shows a full-screen popup with three wheels for year, month and day, and writes the chosen date
 * into a text view as a "year-MM-dd" string. Construction inflates the layout, fills the year,
 * month and day lists, and points each wheel at its list, starting on today's date. Whenever the
 * year or month wheel changes, the day list is rebuilt for that month and the day wheel gets a new
 * adapter. The save button reads the three current indexes, formats them, sets the bound text view
 * and dismisses the popup.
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
import java.util.Calendar

class USDateChoosePopupWindow(mContext: Context) : BasePopupWindow(mContext) {

    /**
     * Target for the formatted date; if setTextView was never called, the safe call skips setText
     * and save only dismisses the popup.
     */
    private var textView: AppCompatTextView? = null
    lateinit var view: View
    private var timeChoosePopupWindowListener: DateChoosePopupWindowListener? = null

    /**
     * Wheel data as strings, with list index equal to wheel index. These lists are declared above
     * the init block, so they already exist when initData fills them during construction.
     */
    private val years: MutableList<String> = ArrayList()
    private val months: MutableList<String> = ArrayList()
    private val days: MutableList<String> = ArrayList()

    companion object {
        private fun getYear(): Int {
            return Calendar.getInstance().get(Calendar.YEAR)
        }

        private fun getMonth(): Int {
            // Calendar.MONTH counts from 0, so 1 is added to give 1 for January through 12 for
            // December, the range getDays expects.
            return Calendar.getInstance().get(Calendar.MONTH) + 1
        }

        private fun getDay(): Int {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        }

    }

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Inflated with no parent, so the MATCH_PARENT width and height set above decide the
        // popup's size.
        view = LayoutInflater.from(mContext).inflate(R.layout.date_wheelview_us_layout, null)
        contentView = view
        ButterKnife.bind(this, view)
        isFocusable = true
        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    mContext, R.color.transparent
                )
            )
        )
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation

        // Must run after view is assigned, because initData looks up every wheel and button
        // through it.
        initData()
    }

    private fun initData() {

        getYears()
        getMonths()
        // The day list starts with the length of the current month, which matches the day index
        // chosen below.
        getDays(getYear(), getMonth())

        //年
        view.findViewById<WheelView>(R.id.year_wheelview).setCyclic(false)
        view.findViewById<WheelView>(R.id.year_wheelview).adapter = WheelArrayAdapter(years)
        view.findViewById<WheelView>(R.id.year_wheelview).setDividerColor(
            ContextCompat.getColor(mContext, R.color.transparent)
        )
        view.findViewById<WheelView>(R.id.year_wheelview).setTextSize(20f)
        view.findViewById<WheelView>(R.id.year_wheelview).setTextColorOut(
            ContextCompat.getColor(
                mContext,
                R.color.blue_9ac
            )
        )
        view.findViewById<WheelView>(R.id.year_wheelview).setTextColorCenter(
            ContextCompat.getColor(
                mContext,
                R.color.blue_007
            )
        )
        // The year list ends at the current year, so its last index is this year: with current
        // year Y there are Y-1989 entries and the index is Y-1990.
        view.findViewById<WheelView>(R.id.year_wheelview).currentItem = years.size - 1

        //月
        view.findViewById<WheelView>(R.id.month_wheelview).setDividerColor(
            ContextCompat.getColor(mContext, R.color.transparent)
        )
        view.findViewById<WheelView>(R.id.month_wheelview).setCyclic(false)
        view.findViewById<WheelView>(R.id.month_wheelview).adapter = WheelArrayAdapter(months)
        view.findViewById<WheelView>(R.id.month_wheelview).setTextSize(20f)
        view.findViewById<WheelView>(R.id.month_wheelview).setTextColorOut(
            ContextCompat.getColor(
                mContext,
                R.color.blue_9ac
            )
        )
        view.findViewById<WheelView>(R.id.month_wheelview).setTextColorCenter(
            ContextCompat.getColor(
                mContext,
                R.color.blue_007
            )
        )
        // The code treats month index i as month i+1 both here and on save, so the months array is
        // expected to start at January.
        view.findViewById<WheelView>(R.id.month_wheelview).currentItem =
            getMonth() - 1
        //日
        view.findViewById<WheelView>(R.id.day_wheelview).setDividerColor(
            ContextCompat.getColor(mContext, R.color.transparent)
        )
        view.findViewById<WheelView>(R.id.day_wheelview).setCyclic(false)
        view.findViewById<WheelView>(R.id.day_wheelview).adapter = WheelArrayAdapter(days)
        view.findViewById<WheelView>(R.id.day_wheelview).setTextSize(20f)
        view.findViewById<WheelView>(R.id.day_wheelview).setTextColorOut(
            ContextCompat.getColor(
                mContext,
                R.color.blue_9ac
            )
        )
        view.findViewById<WheelView>(R.id.day_wheelview).setTextColorCenter(
            ContextCompat.getColor(
                mContext,
                R.color.blue_007
            )
        )
        // Day strings run from "01" upward, so day d sits at index d-1.
        view.findViewById<WheelView>(R.id.day_wheelview).currentItem =
            getDay() - 1

        //确认按钮
        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener(object :
            View.OnClickListener {
            // The year and day come from their lists, and the month from its index plus one with
            // zero padding. For example, indexes 0, 1 and 4 give "1990-02-05", whatever text the
            // month wheel shows.
            override fun onClick(view: View) {
                textView?.setText(
                    years[this@USDateChoosePopupWindow.view.findViewById<WheelView>(
                        R.id.year_wheelview
                    ).currentItem] + "-" + addZero(
                        (this@USDateChoosePopupWindow.view.findViewById<WheelView>(
                            R.id.month_wheelview
                        ).currentItem + 1)
                    ) + "-" + days[this@USDateChoosePopupWindow.view.findViewById<WheelView>(
                        R.id.day_wheelview
                    ).currentItem]
                )
                dismiss()
            }
        })

        //取消按钮
        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        //年
        view.findViewById<WheelView>(R.id.year_wheelview).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Changing the year can only change February's length (28 or 29), so days are
                // rebuilt using the month wheel's current position. The day index is left as it
                // is.
                getDays(
                    this@USDateChoosePopupWindow.years[index].toInt(),
                    this@USDateChoosePopupWindow.view.findViewById<WheelView>(R.id.month_wheelview).currentItem + 1
                )
                this@USDateChoosePopupWindow.view.findViewById<WheelView>(R.id.day_wheelview)
                    .adapter = WheelArrayAdapter(this@USDateChoosePopupWindow.days)
            }
        })

        //月
        view.findViewById<WheelView>(R.id.month_wheelview).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Rebuilds the days for the selected month, installs a new adapter on the refilled
                // list, then moves the day wheel back to its first entry, "01".
                this@USDateChoosePopupWindow.getDays(
                    this@USDateChoosePopupWindow.years[this@USDateChoosePopupWindow.view.findViewById<WheelView>(R.id.year_wheelview).currentItem].toInt(),
                    this@USDateChoosePopupWindow.view.findViewById<WheelView>(R.id.month_wheelview).currentItem + 1
                )
                this@USDateChoosePopupWindow.view.findViewById<WheelView>(R.id.day_wheelview)
                    .adapter = WheelArrayAdapter(this@USDateChoosePopupWindow.days)
                this@USDateChoosePopupWindow.view.findViewById<WheelView>(R.id.day_wheelview).currentItem =
                    0
            }
        })

    }

    /*设置年数据源*/
    private fun getYears() {
        years.clear()
        val end = getYear()
        // The range includes its end, so the years run from 1990 up to and including the current
        // year, in ascending order.
        for (i in 1990 .. end){
            this.years.add(i.toString())
        }
    }

    /*设置月数据源*/
    private fun getMonths() {
        months.clear()
        // Copies the localized month labels in resource order. Only their positions matter when
        // saving.
        val monthArray = mContext.resources.getStringArray(R.array.months)
        for (i in  monthArray.indices) {
            months.add(monthArray[i])
        }
    }

    /*设置日数据源*/
    private fun getDays(year: Int, month: Int) {
        days.clear()
        var end = 0
        // Sets the month length. A month outside 1 to 12 leaves end at 0, so the 1..0 loop adds
        // nothing and the day list stays empty.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            end = 31
        }
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            end = 30
        }
        if (month == 2) {
            // Gregorian leap rule: 1996 and 2000 give 29, but 1900 gives 28 because it is
            // divisible by 100 and not by 400.
            end = if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
        }
        for (i in 1..end)  {
            days.add(addZero(i))
        }

    }

    /**
     * Removes one leading '0' before parsing, so "07" gives 7 and "12" gives 12.
     */
    private fun deleteZero(str: String) =
        if (str[0] == '0') str.substring(1, str.length).toInt() else str.toInt()

    /**
     * Pads single digits to two characters, so 5 gives "05" and 10 gives "10". Both the day
     * entries and the saved month use it.
     */
    private fun addZero(t: Int) = if (t < 10) "0$t" else t.toString()

    fun setTextView(textView: AppCompatTextView) {
        this.textView = textView
    }

    interface DateChoosePopupWindowListener {
        /**
         * Takes start and end times as Long values. The listener is stored through
         * setTimeChoosePopupWindowListener.
         */
        fun chooseTime(startTime: Long, endTime: Long)
    }

    fun setTimeChoosePopupWindowListener(listener: DateChoosePopupWindowListener) {
        this.timeChoosePopupWindowListener = listener
    }
}

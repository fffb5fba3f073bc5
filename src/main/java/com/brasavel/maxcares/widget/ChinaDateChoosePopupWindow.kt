/*
 * Shows a full-screen popup with three wheels for picking a year, month and day no later than
 * today, and writes the choice as a zero-padded year-month-day string. Construction inflates the
 * layout, fills the years, months and days lists for the current date and binds each list to its
 * wheel through WheelArrayAdapter. Scrolling the year wheel rebuilds the months and days lists,
 * and scrolling the month wheel rebuilds the days list, so each list stops at today. Save reads
 * the three wheel positions, sets the text of an optional target view, calls an optional listener
 * and then dismisses.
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

class ChinaDateChoosePopupWindow(mContext: Context): BasePopupWindow(mContext) {

    /**
     * Each helper reads a fresh Calendar in the default time zone; getMonth shifts Calendar's
     * zero-based month to the range 1 through 12.
     */
    companion object{
        private fun getYear(): Int {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.YEAR)
        }

        private fun getMonth(): Int {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.MONTH)+1
        }

        private fun getDay(): Int {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.DAY_OF_MONTH)
        }
    }

    /**
     * Inflated layout. Every wheel and button is looked up from it by id, so it must be set before
     * initData runs.
     */
    lateinit var view: View
    private var textView: AppCompatTextView? = null
    /**
     * Backing lists for the three wheels. The get* methods clear and refill them in place, and a
     * new adapter is set after each refill.
     */
    private val years: MutableList<String> = ArrayList()
    private val months: MutableList<String> = ArrayList()
    private val days: MutableList<String> = ArrayList()

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        view = LayoutInflater.from(mContext).inflate(R.layout.date_wheelview_china_layout, null)
        contentView = view
        ButterKnife.bind(this, view)
        // popupWindow属性
        isFocusable = true
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and the transparent color keeps the background invisible.
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation
        initData()
    }


    /**
     * The lists must be filled before the adapters are built, and the starting positions below
     * index into them, so this order matters.
     */
    private fun initData(){
        //初始化时间列表
        getYears()
        getMonths(getYear())
        getDays(getYear(), getMonth())
        view.findViewById<WheelView>(R.id.year_wheelview).setCyclic(false)
        view.findViewById<WheelView>(R.id.year_wheelview).adapter = WheelArrayAdapter(years)
        view.findViewById<WheelView>(R.id.year_wheelview).setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.findViewById<WheelView>(R.id.year_wheelview).setTextSize(20f)
        view.findViewById<WheelView>(R.id.year_wheelview).setTextColorOut(ContextCompat.getColor(mContext, R.color.light_green_4fc))
        view.findViewById<WheelView>(R.id.year_wheelview).setTextColorCenter(ContextCompat.getColor(mContext, R.color.light_green_31a))
        // The last entry is the current year, because getYears ends there.
        view.findViewById<WheelView>(R.id.year_wheelview).currentItem = years.size-1
        view.findViewById<WheelView>(R.id.month_wheelview).setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.findViewById<WheelView>(R.id.month_wheelview).setCyclic(false)
        view.findViewById<WheelView>(R.id.month_wheelview).adapter = WheelArrayAdapter(months)
        view.findViewById<WheelView>(R.id.month_wheelview).setTextSize(20f)
        view.findViewById<WheelView>(R.id.month_wheelview).setTextColorOut(ContextCompat.getColor(mContext, R.color.light_green_4fc))
        view.findViewById<WheelView>(R.id.month_wheelview).setTextColorCenter(ContextCompat.getColor(mContext, R.color.light_green_31a))
        // This index is valid because the current year's months list runs from 01 up to this
        // month; for example, month 5 gives five entries and index 4.
        view.findViewById<WheelView>(R.id.month_wheelview).currentItem = getMonth()-1
        view.findViewById<WheelView>(R.id.day_wheelview).setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
        view.findViewById<WheelView>(R.id.day_wheelview).setCyclic(false)
        view.findViewById<WheelView>(R.id.day_wheelview).adapter = WheelArrayAdapter(days)
        view.findViewById<WheelView>(R.id.day_wheelview).setTextSize(20f)
        view.findViewById<WheelView>(R.id.day_wheelview).setTextColorOut(ContextCompat.getColor(mContext, R.color.light_green_4fc))
        view.findViewById<WheelView>(R.id.day_wheelview).setTextColorCenter(ContextCompat.getColor(mContext, R.color.light_green_31a))
        // Likewise, the current month's days list stops at today, so index today minus one is its
        // last entry.
        view.findViewById<WheelView>(R.id.day_wheelview).currentItem = getDay()-1

        view.findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The month comes from the wheel position plus one rather than from the months
                // list, which holds 01..n in order, so the two agree. A year entry 1999, month
                // index 2 and day entry 07 give 1999-03-07.
                val time:String = years[view.findViewById<WheelView>(R.id.year_wheelview).currentItem] + "-" +
                        addZero(view.findViewById<WheelView>(R.id.month_wheelview).currentItem + 1) + "-" +
                        days[view.findViewById<WheelView>(R.id.day_wheelview).currentItem]
                // Both outputs are optional; with neither set, the choice is discarded on dismiss.
                textView?.text = time
                timeChoosePopupWindowListener?.chooseTime(time)
                dismiss()
            }

        })
        view.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        //滚动监听
        view.findViewById<WheelView>(R.id.year_wheelview).setOnItemSelectedListener(object: OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // A new year changes how many months exist, so the months list is rebuilt and the
                // month wheel returns to its first entry.
                getMonths(Integer.parseInt(years[position]))
                view.findViewById<WheelView>(R.id.month_wheelview).adapter = WheelArrayAdapter(months)
                view.findViewById<WheelView>(R.id.month_wheelview).currentItem = 0
                // Days are rebuilt for month 01 of the new year, matching the reset month wheel;
                // the day wheel's position is left as it was.
                getDays(Integer.parseInt(years[position]), view.findViewById<WheelView>(R.id.month_wheelview).currentItem + 1)
                view.findViewById<WheelView>(R.id.day_wheelview).adapter = WheelArrayAdapter(days)
            }
        })
        view.findViewById<WheelView>(R.id.month_wheelview).setOnItemSelectedListener(object: OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // The year is read from the year wheel's current position and the month from this
                // wheel; the day wheel is then reset to day 01.
                getDays(Integer.parseInt(years[view.findViewById<WheelView>(R.id.year_wheelview).currentItem]), view.findViewById<WheelView>(R.id.month_wheelview).currentItem + 1)
                view.findViewById<WheelView>(R.id.day_wheelview).adapter = WheelArrayAdapter(days)
                view.findViewById<WheelView>(R.id.day_wheelview).currentItem = 0
            }
        })
    }
    /**
     * Years run from 1900 to the current year inclusive, oldest first.
     */
    private fun getYears(){
        years.clear()
        for(i in 1900..getYear()){
            years.add("$i")
        }
    }
    private fun getMonths(year:Int){
        months.clear()
        val calendar = Calendar.getInstance()
        // In the current year, months only go up to the present one; for example, if this is month
        // 5, months holds 01..05, and otherwise 01..12.
        val month = if(year == calendar.get(Calendar.YEAR)) calendar.get(Calendar.MONTH)+1 else 12
        for (i in 1..month){
            months.add(addZero(i))
        }
    }
    private fun getDays(year: Int, month: Int){
        days.clear()
        val calendar = Calendar.getInstance()
        var day = 0
        // The current year and month stop at today's day of month; any other month gets its full
        // length.
        day =if(year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)+1){
            calendar.get(Calendar.DAY_OF_MONTH)
        }else{
            // Three passes pick the length. A month outside 1..12 stays 0 and yields an empty days
            // list.
            var monthDays = if(month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12){
                31
            }else{
                0
            }
            monthDays = if(month == 4 || month == 6
                || month == 9 || month ==11){
                30
            } else monthDays
            monthDays = if(month == 2){
                // Gregorian leap rule: 1900 is divisible by 100 but not by 400, so February has 28
                // days; 2000 is divisible by 400, so it has 29.
                if(year%4 == 0 && year%100 != 0 || year%400 == 0){
                    29
                }else{
                    28
                }
            }else monthDays
            monthDays
        }
        // Entries are zero-padded like months, for example 01 through 28.
        for (i in 1..day){
            days.add(addZero(i))
        }
    }
    /**
     * Pads values below 10 with a leading zero, so 7 becomes 07 and 12 stays 12.
     */
    private fun addZero(t: Int): String {
        return if(t<10){
            "0$t"
        }else{
            "$t"
        }
    }

    /**
     * Optional target whose text is overwritten with the chosen date on save.
     */
    fun setTextView(textView: AppCompatTextView){
        this.textView = textView
    }

    /**
     * Receives the same string that is written to the target view, for example 1999-03-07.
     */
    interface DateChoosePopupWindowListener{
        fun chooseTime(dateStr: String)
    }
    private var timeChoosePopupWindowListener: DateChoosePopupWindowListener? = null
    fun setTimeChoosePopupWindowListener(listener: DateChoosePopupWindowListener){
        this.timeChoosePopupWindowListener = listener
    }
}

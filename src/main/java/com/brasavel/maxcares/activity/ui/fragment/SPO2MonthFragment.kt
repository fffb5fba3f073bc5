/*
 * Draws a month of per-day value ranges for the bound band as a bar chart and lets the user step
 * between months. initView sets the device key and today's month, then setData fills the chart.
 * For each day, setData reads stored day info, sums readings per hour, and keeps the lowest and
 * highest hourly sums as that day's bar. getMonthDateList and getXMonthList must refresh monthDate
 * and xTimes before every setData call, because the chart is built from those lists. The next
 * button is blocked once the following month would start on or after fetureEndDateLong.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.HeartMonthPoint
import com.brasavel.maxcares.activity.entity.HeartRateDayInfo
import com.brasavel.maxcares.activity.entity.HeartRateDetail
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.HeartRateMonthCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import kotlinx.android.synthetic.main.fragment_spo2_month.*

class SPO2MonthFragment : BaseFragment() {
    companion object {
        /**
         * Returns a fresh fragment each time; no state is shared between instances.
         */
        fun getInstance(): SPO2MonthFragment {
            return SPO2MonthFragment()
        }
    }

    // Used for both the bound-device lookup and the per-day stored data reads.
    private var dataBaseUtils: DataBaseUtils = DataBaseUtils.getInstance()
    // Holds the chart currently in char_view_lt so it can be removed before a replacement is
    // added.
    private var charView: HeartRateMonthCharView? = null
    // Midnight of the end label from initView, in milliseconds; the upper bound for forward
    // navigation.
    private var fetureEndDateLong: Long = 0
    // Actually holds the device's deviceName, and it is the key passed to getSportDayInfo; it
    // stays empty if no bound device has isLight set.
    private var macAddress = "" // 用当前绑定手环的mac地址
    private var deviceId = "" // 用当前绑定手环的deviceId
    private var currentDate = ""
    private var monthDate = ArrayList<String>() // 当月每天的日期
    private var xTimes = ArrayList<String>() // x轴刻度 如1、16、31
    private var switchYear = 2020 // 切换的年
    private var switchMonth = 12 // 切换的月
    // Index i holds day i + 1 of the shown month, in step with monthDate and monthHeartValList.
    private val heartData = ArrayList<HeartMonthPoint>() // 存储当前月份所有天的心率数据
    // Per-day integer mean of the hourly sums, or 0 for a day without readings.
    private val monthHeartValList = ArrayList<Int>()

    override fun getContentViewResId() = R.layout.fragment_spo2_month

    override fun getPresenter(): BasePresenter? = null

    override fun initView(view: View) {
        val list = dataBaseUtils.getBindDeviceList()
        if (ListUtil.isNoEmpty(list)) {
            // If more than one device has isLight set, the last one in the list wins.
            for (i in list.indices) {
                if (list[i].isLight) {
                    macAddress = list[i].deviceName
                    deviceId = list[i].deviceId
                }
            }
        }
        switchYear = DateUtils.getCurrentYear()
        switchMonth = DateUtils.getCurrentMonth()
        // The start label steps back monthDayPosition - 1 days from today, and the end label steps
        // forward by the month length minus monthDayPosition.
        val monthDayPosition = DateUtils.getMonthDayPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        start_date_tv.text = DateUtils.getPastDate(monthDayPosition - 1, currentDate)
        end_date_tv.text = DateUtils.getFetureDate(
            getMonthDays(DateUtils.getCurrentYear(), switchMonth) - monthDayPosition,
            currentDate
        )
        // Appending midnight lets the label be parsed with the full date-time format.
        fetureEndDateLong = DateUtils.convertTimeToLong(
            "${end_date_tv.text} 00:00:00",
            DateUtils.getFormaterYMDHMS()
        )
        val monthDays = getMonthDays(switchYear, switchMonth)
        getMonthDateList(switchYear, switchMonth, monthDays)
        getXMonthList(switchMonth)
        setData()
    }

    override fun initData() {

    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // There is no lower limit, so the user can go back any number of months. Month 0
                // wraps to 12 of the previous year.
                switchMonth--
                if (switchMonth == 0) {
                    switchMonth = 12
                    switchYear--
                }
                val monthDays = getMonthDays(switchYear, switchMonth)
                // Labels become the first and last day of the month, for example 2 with a leap
                // year gives -02-01 to -02-29.
                start_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(1)}"
                end_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(monthDays)}"

                getMonthDateList(switchYear, switchMonth, monthDays)
                getXMonthList(switchMonth)
                setData()
            }

            R.id.next_date_btn -> {
                // 下个月的第一天早于本月最后一天时才允许切换
                val isGo = if (switchMonth + 1 == 13) {
                    val currentMonth =
                        "${switchYear + 1}-${addZero(1)}-${addZero(1)} 00:00:00"
                    val currentDateFormat =
                        DateUtils.convertTimeToLong(currentMonth, DateUtils.getFormaterYMDHMS())
                    currentDateFormat < fetureEndDateLong
                } else {
                    val nextMonth =
                        "$switchYear-${addZero(switchMonth + 1)}-${addZero(1)} 00:00:00"
                    val nextMonthFormat =
                        DateUtils.convertTimeToLong(nextMonth, DateUtils.getFormaterYMDHMS())
                    nextMonthFormat < fetureEndDateLong
                }
                if (isGo) {
                    switchMonth++
                    if (switchMonth == 13) {
                        switchMonth = 1
                        switchYear++
                    }
                    val monthDays = getMonthDays(
                        switchYear,
                        switchMonth
                    )
                    start_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(1)}"
                    end_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(monthDays)}"
                    getMonthDateList(switchYear, switchMonth, monthDays)
                    getXMonthList(switchMonth)
                    setData()
                }
            }
        }
    }

    private fun getHeartDetail() {
        // Copies the two range labels into the request, with type set to 3.
        val request = GetStepDetailRequest()
        request.startDate = start_date_tv.text.toString()
        request.endDate = end_date_tv.text.toString()
        request.type = 3
    }

    private fun setData2(details: MutableList<HeartRateDetail>) {
        if (ListUtil.isNoEmpty(heartData) && ListUtil.isNoEmpty(details)) {
            // Orders details by startTime, earliest first. The comparator returns 1 on equal
            // times, so equal entries are never reported as equal.
            details.sortWith(kotlin.Comparator { o1, o2 ->
                val endTime = DateUtils.convertTimeToLong(o2.startTime, DateUtils.getFormaterYMDHMS())
                val startTime = DateUtils.convertTimeToLong(o1.startTime, DateUtils.getFormaterYMDHMS())
                val res = endTime - startTime
                if (res > 0) {
                    return@Comparator -1
                } else {
                    return@Comparator 1
                }
            })
            // Copies the per-day means so they can be overwritten with detail amounts without
            // touching monthHeartValList. This assumes heartData, monthDate and that list all have
            // one entry per day.
            val collectionList = monthHeartValList.toTypedArray()
            for (day in monthDate.indices) {
                val data = monthDate[day]
                val heartMonthPoint = heartData[day]
                // Only days with no local readings (0, 0) are filled from details. Because the
                // inner loop does not stop, the last matching entry, the latest after sorting,
                // sets the values.
                if (heartMonthPoint.minHeart == 0.0f && heartMonthPoint.maxHeart == 0.0f) {
                    for (dayInfo in details) {
                        // Takes the date part before the space, so it compares against monthDate's
                        // zero-padded year-month-day strings.
                        val split = dayInfo.startTime.split(" ")[0]
                        if (data == split) {
                            heartMonthPoint.minHeart = dayInfo.min.toFloat()
                            heartMonthPoint.maxHeart = dayInfo.max.toFloat()
                            if (heartMonthPoint.minHeart != heartMonthPoint.maxHeart) {
                                collectionList[day] = dayInfo.amount
                            }
                        }
                    }
                }
            }

            var templeted = 0
            for (i in 0 until collectionList.size) {
                // Days whose min equals max, which includes empty days, are not counted.
                if (heartData[i].minHeart == heartData[i].maxHeart) {
                    continue
                }
                if (collectionList[i] != 0) {
                    templeted++
                }
            }

            // Removing the old chart first keeps exactly one chart in the container.
            if (charView != null) {
                char_view_lt.removeView(charView)
            }
            charView = HeartRateMonthCharView(
                activity!!,
                R.drawable.month_heart_red_char_bar, R.drawable.month_heart_red_char_bar_click,
                R.drawable.heart_rate_red_rect, getResourcesColor(R.color.red_ff),
                arrayOf("220", "175", "130", "85", "40"),
                265, heartData, monthDate, xTimes
            )
            char_view_lt.addView(
                charView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 360f)
                )
            )

            if (ListUtil.isNoEmpty(heartData)) {
                val minList = ArrayList<Int>()
                val maxList = ArrayList<Int>()
                for (day in heartData) {
                    if (day.minHeart != day.maxHeart) {
                        minList.add(day.minHeart.toInt())
                        maxList.add(day.maxHeart.toInt())
                    }
                }
            }
        }
    }

    private fun setData() {
        // Both lists are rebuilt from scratch, one entry per monthDate day, so their indices line
        // up with the dates.
        heartData.clear()
        monthHeartValList.clear()
        for (day in monthDate.indices) {
            val data = monthDate[day]
            val heartRateSpec = ArrayList<HeartRateDayInfo>()
            val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, data)
            // A day counts as having data only when its day info exists and its heart-rate list is
            // non-empty. Otherwise it gets a (0, 0) point and a mean of 0.
            if (sportDayInfo != null && ListUtil.isNoEmpty(sportDayInfo.heartRateList)) {
                val heartRateList = sportDayInfo.heartRateList
                val hourList = ArrayList<Int>()
                val hourValList = ArrayList<Int>()
                for (d in heartRateList) {
                    hourList.add(d.time.hour)
                }
                // Keeps each hour once, in order of first appearance, so each hour gets a single
                // summed value.
                val result = deleteRepeat(hourList)
                for (h in result) {
                    var heartSum = 0
                    for (d in heartRateList) {
                        if (h == d.time.hour) {
                            heartSum += d.rateValue
                        }
                    }
                    LogUtils.i("月心率：${heartSum}")
                    hourValList.add(heartSum)
                    val hour = "${addZero(h)}:00"
                    heartRateSpec.add(
                        HeartRateDayInfo(
                            hour,
                            heartSum.toFloat()
                        )
                    )
                }
                // Example: readings 70 and 80 in hour 8 and 60 in hour 9 give hourly sums 150 and
                // 60. The point is min 60 and max 150, and the mean stored below is (150 + 60) / 2
                // = 105.
                heartData.add(
                    HeartMonthPoint(
                        getMin2(hourValList) * 1f,
                        getMax2(hourValList) * 1f,
                        day + 1
                    )
                )
                var sumVal = 0
                for (i in hourValList) {
                    sumVal += i
                }
                // hourValList has at least one entry here because heartRateList is non-empty, so
                // the division cannot be by zero. Integer division drops the fraction.
                monthHeartValList.add(sumVal / hourValList.size)
            } else {
                heartData.add(HeartMonthPoint(0.0f, 0.0f, day + 1))
                monthHeartValList.add(0)
            }
        }
        LogUtils.i("月心率heartData：$heartData")

        if (charView != null) {
            char_view_lt.removeView(charView)
        }
        // The chart receives the same heartData, monthDate and xTimes lists that setData just
        // refreshed.
        charView = HeartRateMonthCharView(
            activity!!,
            R.drawable.month_heart_red_char_bar, R.drawable.month_heart_red_char_bar_click,
            R.drawable.heart_rate_red_rect, getResourcesColor(R.color.red_ff),
            arrayOf("220", "175", "130", "85", "40"),
            265, heartData, monthDate, xTimes
        )
        char_view_lt.addView(
            charView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 360f)
            )
        )

        if (ListUtil.isNoEmpty(heartData)) {
            val minList = ArrayList<Int>()
            val maxList = ArrayList<Int>()
            for (day in heartData) {
                if (day.minHeart != day.maxHeart) {
                    minList.add(day.minHeart.toInt())
                    maxList.add(day.maxHeart.toInt())
                }
            }
        }
        getHeartDetail()
    }

    // Keeps the first occurrence of each value in its original order, for example [8, 8, 9, 8]
    // becomes [8, 9]. It uses a linear contains check for each element.
    private fun deleteRepeat(data: List<Int>): List<Int> {
        val result = ArrayList<Int>()
        for (i in data.indices) {
            if (!result.contains(data[i])) {
                result.add(data[i])
            }
        }
        return result
    }

    // Produces strings such as 2021-03-07. addZero leaves four-digit years unchanged and pads
    // single-digit months and days.
    private fun getMonthDateList(year: Int, month: Int, day: Int) {
        monthDate.clear()
        for (i in 1..day) {
            monthDate.add("${addZero(year)}-${addZero(month)}-${addZero(i)}")
        }
        LogUtils.i("month: $monthDate")
    }

    private fun getMonthDays(year: Int, month: Int): Int {
        LogUtils.i("日期 year: $year，month: $month")
        // Any month outside 1..12 yields 0, which makes getMonthDateList produce an empty list.
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            2 -> {
                // Gregorian rule: years divisible by 4 are leap years, except those divisible by
                // 100 and not by 400.
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) 29 else 28
            }
            4, 6, 9, 11 -> 30
            else -> 0
        }
    }

    private fun getXMonthList(month: Int) {
        val year = switchYear
        // The axis shows the first, middle and last day. A month outside 1..12 leaves xTimes
        // unchanged from the previous call.
        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> {
                xTimes = arrayListOf("1", "16", "31")
            }
            2 -> {
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    xTimes = arrayListOf("1", "15", "29")
                } else {
                    xTimes = arrayListOf("1", "15", "28")
                }
            }
            4, 6, 9, 11 -> {
                xTimes = arrayListOf("1", "15", "30")
            }
        }
    }

    private fun addZero(t: Int): String {
        // Pads only values below 10, so 7 becomes 07 and 12 stays 12.
        return if (t < 10) "0$t" else "$t"
    }

    private fun getMax(arr: ArrayList<HeartMonthPoint>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            // Works on a copy so heartData is untouched. The loop runs over a reversed snapshot,
            // so removals from the copy do not disturb the iteration.
            val clone = arr.clone() as ArrayList<HeartMonthPoint>
            val reversed = clone.reversed()
            for (day in reversed) {
                // Drops every day whose min equals max, which also covers the empty (0, 0) days.
                // The result is 0 if no day remains.
                if (day.minHeart == 0.0f && day.maxHeart == 0.0f || day.minHeart == day.maxHeart) {
                    clone.remove(day)
                }
            }
            if (ListUtil.isNoEmpty(clone)) {
                max = clone[0].maxHeart.toInt()
                for (i in 1 until clone.size) {
                    if (clone[i].maxHeart.toInt() > max)
                        max = clone[i].maxHeart.toInt()
                }
            }
        }
        return max
    }

    private fun getMin(arr: ArrayList<HeartMonthPoint>): Int {
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            // Same filtering as getMax, but it returns the smallest minHeart among the remaining
            // days, or 0 if none remain.
            val clone = arr.clone() as ArrayList<HeartMonthPoint>
            val reversed = clone.reversed()
            for (day in reversed) {
                if (day.minHeart == 0.0f && day.maxHeart == 0.0f || day.minHeart == day.maxHeart) {
                    clone.remove(day)
                }
            }
            if (ListUtil.isNoEmpty(clone)) {
                min = clone[0].minHeart.toInt()
                for (i in 1 until clone.size) {
                    if (clone[i].minHeart.toInt() < min)
                        min = clone[i].minHeart.toInt()
                }
            }
        }
        return min
    }

    private fun getMax2(arr: ArrayList<Int>): Int {
        // An empty list returns 0 rather than failing, so a day with no hourly sums would plot as
        // 0.
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            max = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] > max)
                    max = arr[i]
            }
        }
        return max
    }

    private fun getMin2(arr: ArrayList<Int>): Int {
        // Like getMax2, it returns 0 for an empty list. Otherwise it returns the smallest element,
        // for example [150, 60] gives 60.
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            min = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] < min)
                    min = arr[i]
            }
        }
        return min
    }
}

/*
 * Shows one calendar month of heart-rate data as a bar chart with one bar per day, plus a min–max
 * range label and a monthly average. initView picks the bound device flagged isLight, sets the
 * date range for the current month, builds the day list and x-axis labels, then calls setData.
 * setData draws from locally stored readings and then asks the presenter for server details over
 * the same range; setData2 later fills days that still have no range and redraws. The previous and
 * next buttons move switchYear and switchMonth and repeat this sequence. monthDate, heartData and
 * monthHeartValList are shared state that must stay index-aligned by day.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.HeartRateDayContract
import com.brasavel.maxcares.activity.entity.HeartMonthPoint
import com.brasavel.maxcares.activity.entity.HeartRateDayInfo
import com.brasavel.maxcares.activity.entity.HeartRateDetail
import com.brasavel.maxcares.activity.entity.HeartRateDetailData
import com.brasavel.maxcares.activity.presenter.HeartRateDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.HeartRateMonthCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import kotlinx.android.synthetic.main.fragment_heart_rate_month.*

class HeartRateMonthFragment : BaseFragment(), HeartRateDayContract.View {

    // The chart currently inside char_view_lt, kept so each redraw can remove it before adding a
    // new one.
    private var charView: HeartRateMonthCharView? = null
    // Midnight of the end date set in initView; the next button only moves to a month whose first
    // day is before this instant.
    private var fetureEndDateLong = 0L
    private var dataBaseUtils = DataBaseUtils.getInstance()
    // Holds the deviceName of the isLight device and is the key for local day lookups; it stays
    // empty if no device is flagged.
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    // One "yyyy-MM-dd" string per day of the shown month, with index 0 for the 1st.
    private var monthDate = mutableListOf<String>()
    // Three x-axis labels: the first, a middle and the last day of the month.
    private var xTimes = mutableListOf<String>()
    // Year and month on screen; initView replaces these defaults with the current date.
    private var switchYear = 2020
    private var switchMonth = 12
    // One chart point per entry of monthDate, with both values 0 for days without readings.
    private val heartData = mutableListOf<HeartMonthPoint>()
    // Per-day average of hourly values, 0 for days without readings, aligned with heartData.
    private val monthHeartValList = mutableListOf<Int>()
    companion object {
        fun getInstance() = instance
        // Every read of instance, and so every getInstance call, builds a new fragment.
        @get:JvmName("instanceValue")
        val instance: HeartRateMonthFragment
            get() = HeartRateMonthFragment()
    }

    override fun getPresenter(): HeartRateDayPresenter {
        // Builds and attaches a fresh presenter on each call, so every getHeartDetail request goes
        // through a new presenter.
        return HeartRateDayPresenter(activity!!).also { it.attach(this) }
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the base class overload, which takes its arguments in the opposite order.
        showLoading(resId, isShow)
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_heart_rate_month
    }

    override fun initView(view: View) {
        // If several bound devices are flagged isLight, the last one in the list wins.
        dataBaseUtils.bindDeviceList?.let {
            if (ListUtil.isNoEmpty(it)) {
                it.forEach {
                    if (it.isLight) {
                        macAddress = it.deviceName
                        deviceId = it.deviceId
                    }
                }
            }
        }
        switchYear = DateUtils.getCurrentYear()
        switchMonth = DateUtils.getCurrentMonth()
        // The start label goes back monthDay - 1 days and the end label forward by the month's
        // remaining days; on day 10 of a 30-day month that is 9 back and 20 forward.
        val monthDay = DateUtils.getMonthDayPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        start_date_tv.text = DateUtils.getPastDate(monthDay - 1, currentDate)
        end_date_tv.text = DateUtils.getFetureDate(getMonthDays(DateUtils.getCurrentYear(), switchMonth) - monthDay, currentDate)
        fetureEndDateLong = DateUtils.convertTimeToLong("${end_date_tv.text}" + " 00:00:00", DateUtils.formaterYMDHMS)
        // The day list must exist before setData, which walks it.
        getMonthDateList(switchYear, switchMonth, getMonthDays(switchYear, switchMonth))
        getXMonthList(switchMonth)
        setData()
    }
    override fun initData() {}

    private fun getHeartDetail() {
        val request = GetStepDetailRequest()
        // The request range is read back from the two labels, so they must be set before this
        // runs.
        request.startDate = "${start_date_tv.text}"
        request.endDate = "${end_date_tv.text}"
        request.type = 3
        getPresenter().getHeartRateDetail(deviceId, request)
    }

    override fun getHeartRateDetailSuccessful(data: HeartRateDetailData?) {
        // Hands the server details to setData2, which merges them into the chart built by setData.
        setData2(data!!.details)
    }
    // On failure the chart keeps only the locally built data.
    override fun getHeartRateDetailFailure(msg: String) {}

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.next_date_btn -> {
                var secendDate = 0L
                // The first day of the next month, wrapping December to January: 2020 and month 12
                // give "2021-01-01 00:00:00".
                secendDate = if (switchMonth + 1 == 13) {
                    DateUtils.convertTimeToLong("${switchYear + 1}-${addZero(1)}-${addZero(1)}" + " 00:00:00", DateUtils.formaterYMDHMS)
                } else {
                    DateUtils.convertTimeToLong("${switchYear}-${addZero(switchMonth + 1)}-${addZero(1)}" + " 00:00:00", DateUtils.formaterYMDHMS)
                }
                // This comparison keeps navigation from passing the month that was shown at
                // start-up.
                if (secendDate < fetureEndDateLong) {
                    switchMonth++
                    if (switchMonth== 13) {
                        switchMonth = 1
                        switchYear++
                    }
                    val monthDays = getMonthDays(switchYear, switchMonth)
                    // After navigation the labels always span from the 1st to the last day given
                    // by getMonthDays.
                    start_date_tv.text = "${switchYear}-${addZero(switchMonth)}-${addZero(1)}"
                    end_date_tv.text = "${switchYear}-${addZero(switchMonth)}-${addZero(monthDays)}"
                    getMonthDateList(switchYear, switchMonth, monthDays)
                    getXMonthList(switchMonth)
                    setData()
                }
            }
            R.id.previous_date_btn -> {
                // No lower limit here; January wraps to December of the previous year.
                switchMonth--
                if (switchMonth == 0) {
                    switchMonth = 12
                    switchYear--
                }
                val monthDays = getMonthDays(switchYear, switchMonth)
                start_date_tv.text = "${switchYear}-${addZero(switchMonth)}-${addZero(1)}"
                end_date_tv.text = "${switchYear}-${addZero(switchMonth)}-${addZero(monthDays)}"
                getMonthDateList(switchYear, switchMonth, monthDays)
                getXMonthList(switchMonth)
                setData()
            }
        }
    }


    // Fills the days without local data from the server details and redraws the chart
    private fun setData2(details: MutableList<HeartRateDetail>?) {
        // Skipped unless both lists hold data; heartData has one entry per monthDate entry, so
        // heartData[p] matches day s.
        if (ListUtil.isNoEmpty(heartData) && ListUtil.isNoEmpty(details)) {
            // Sorting by startTime means that if several details fall on one day, the latest one
            // is applied last and wins.
            details!!.sortWith(Comparator { p0, p1 ->
                DateUtils.convertTimeToLong(p0.startTime, DateUtils.formaterYMDHMS).compareTo(
                    DateUtils.convertTimeToLong(p1.startTime, DateUtils.formaterYMDHMS))
            })
            // A copy of the local daily averages; server amounts go only into this copy, and only
            // for days that got a real range.
            val maxMinList = monthHeartValList.toTypedArray()
            var sportNum = 0
            monthDate.forEachIndexed { p, s ->
                val monthHeartPoint =  heartData[p]
                // Days that already have a local range are never overwritten by server data.
                if (monthHeartPoint.minHeart == 0f && monthHeartPoint.maxHeart == 0f) {
                    details.forEach {
                        // Only the date part before the space is compared with the day string.
                        if (s == it.startTime.split(" ")[0]) {
                            monthHeartPoint.minHeart = it.min.toFloat()
                            monthHeartPoint.maxHeart = it.max.toFloat()
                            if (monthHeartPoint.minHeart != monthHeartPoint.maxHeart) {
                                maxMinList[p] = it.amount
                            }
                        }
                    }
                }
                // A day counts toward the average whenever it has a nonzero amount.
                if (maxMinList[p] != 0) {
                    sportNum++
                }
            }

            if (charView != null) {
                char_view_lt.removeView(charView)
            }
            // Y-axis labels from the top down, passed to the chart together with 265.
            var xFlags = arrayOf("220", "175", "130", "85", "40")
            charView = HeartRateMonthCharView(
                activity!!,
                R.drawable.month_heart_red_char_bar,
                R.drawable.month_heart_red_char_bar_click,
                R.drawable.heart_rate_red_rect,
                getResourcesColor(R.color.red_ff),
                xFlags,
                265, heartData, monthDate, xTimes
            )
            char_view_lt.addView(
                charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 360f))
            )
            // The sum runs over all days but is divided only by the count of nonzero days: 70, 0
            // and 80 give 150 / 2 = 75.
            val list = maxMinList
            var sum = 0
            list.forEach {
                sum += it
            }
            // With no data at all this gives 0 / 1 = 0 instead of a division by zero.
            if (sportNum == 0) {
                sportNum = 1
            }
            average_heart_rate_tv.text = "${sum / sportNum}"

            if (ListUtil.isNoEmpty(heartData)) {
                val minList = mutableListOf<Int>()
                val maxList = mutableListOf<Int>()
                heartData.forEach {
                    // Days with min equal to max, including empty 0/0 days, are left out, so an
                    // empty month shows "0-0".
                    if (it.minHeart != it.maxHeart) {
                        minList.add(it.minHeart.toInt())
                        maxList.add(it.maxHeart.toInt())
                    }
                }
                heart_rate_tv.text = "${getMin2(minList)}-${getMax2(maxList)}"
            }
        }
    }


    private fun setData() {
        // Clearing first, and adding exactly one entry per day in every branch below, keeps both
        // lists aligned with monthDate.
        heartData.clear()
        monthHeartValList.clear()
        var sportNum = 0
        monthDate.forEachIndexed { p, s ->
            var heartDayDayInfoList = mutableListOf<HeartRateDayInfo>()
            val sportInfo = dataBaseUtils.getSportDayInfo(macAddress, s)
            if (sportInfo != null) {
                if (ListUtil.isNoEmpty(sportInfo.heartRateList)) {
                    val rate = sportInfo.heartRateList
                    val deleteRepeat = mutableListOf<Int>()
                    val maxMinList = mutableListOf<Int>()
                    // Readings are averaged per hour, and the day's min and max are taken over those
                    // hourly averages. For example, 08:10 = 70, 08:40 = 72 and 09:05 = 65 give hourly
                    // averages 71 and 65, so min 65, max 71, and an average of (71+65)/2 = 68 with
                    // integer division.
                    for (j in rate.indices) {
                        // Collects the hour of every reading so each hour is averaged once.
                        deleteRepeat.add(rate[j].time.hour)
                    }
                    // Distinct hours in first-seen order.
                    val deleteRepeat2 = deleteRepeat(deleteRepeat)
                    deleteRepeat2.forEach { k ->
                        var amount = 0
                        var count = 0
                        for (j in rate.indices) {
                            if (k == rate[j].time.hour) {
                                amount += rate[j].rateValue
                                count++
                            }
                        }
                        // count is at least 1 because k came from these same readings.
                        amount /= count
                        LogUtils.i("月心率：$amount")
                        maxMinList.add(amount)
                        val timeOneHour = "${addZero(k)}:00"
                        heartDayDayInfoList.add(HeartRateDayInfo(timeOneHour, amount.toFloat()))
                    }
                    // Day number p + 1 is the day of the month, since monthDate starts at the 1st.
                    heartData.add(HeartMonthPoint(getMin2(maxMinList).toFloat(),
                        getMax2(maxMinList).toFloat(), p + 1))
                    var sum = 0
                    for (j in maxMinList.indices) {
                        sum += maxMinList[j]
                    }
                    // maxMinList cannot be empty here because the reading list was non-empty.
                    monthHeartValList.add(sum / maxMinList.size)
                    // sportNum counts only days with readings, so the monthly average ignores
                    // empty days.
                    sportNum++
                } else {
                    heartData.add(HeartMonthPoint(0f, 0f, p + 1))
                    monthHeartValList.add(0)
                }
            } else {
                heartData.add(HeartMonthPoint(0f, 0f, p + 1))
                monthHeartValList.add(0)
            }
        }
        LogUtils.i("月心率heartData：" + heartData)

        if (charView != null) {
            char_view_lt.removeView(charView)
        }
        var xFlags = arrayOf("220", "175", "130", "85", "40")
        charView = HeartRateMonthCharView(
            activity!!,
            R.drawable.month_heart_red_char_bar,
            R.drawable.month_heart_red_char_bar_click,
            R.drawable.heart_rate_red_rect,
            getResourcesColor(R.color.red_ff),
            xFlags,
            265, heartData, monthDate, xTimes
        )
        char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 360f)))
        var sum = 0
        for (j in monthHeartValList.indices) {
            sum += monthHeartValList[j]
        }
        if (sportNum == 0) {
            sportNum = 1
        }
        average_heart_rate_tv.text = "${sum / sportNum}"


        if (ListUtil.isNoEmpty(heartData)) {
            val minList = mutableListOf<Int>()
            val maxList = mutableListOf<Int>()
            heartData.forEach {
                if (it.minHeart != it.maxHeart) {
                    minList.add(it.minHeart.toInt())
                    maxList.add(it.maxHeart.toInt())
                }
            }
            heart_rate_tv.text = "${getMin2(minList)}-${getMax2(maxList)}"
        }
        // Each local rebuild, including after navigation, is followed by a server request for the
        // same range.
        getHeartDetail()
    }

    // Removes duplicates while keeping first-seen order; each contains check scans newList, so
    // cost grows with the square of the size.
    private fun deleteRepeat(data: MutableList<Int>) : MutableList<Int> {
        val newList = mutableListOf<Int>()
        for (i in data.indices) {
            if (!newList.contains(data[i])){
                newList.add(data[i])
            }
        }
        return newList
    }

    private fun getMonthDateList(y: Int, m: Int, dayNum: Int) {
        monthDate.clear()
        for (i in 1..dayNum) {
            // addZero leaves four-digit years unchanged and pads month and day to two digits.
            monthDate.add("${addZero(y)}-${addZero(m)}-${addZero(i)}")
        }
        LogUtils.i("month: $monthDate")
    }

    private fun getMonthDays(y: Int, m: Int) : Int {
        LogUtils.i("日期 year: $y，month: $m")
        // Any month outside 1 to 12 gives 0 days and so an empty monthDate.
        return when (m) {
            1, 3, 5, 7, 8, 10, 12 -> {
                31
            }
            4, 6, 9, 11 -> {
                30
            }
            2 -> {
                // Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
                if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) {
                    29
                } else {
                    28
                }
            }
            else -> 0
        }
    }

    private fun getXMonthList(m: Int) {
        // Uses switchYear for the leap check, so it must be updated before this is called.
        val y = switchYear
        // A month outside 1 to 12 leaves the previous labels in place.
        when(m) {
            1, 3, 5, 7, 8, 10, 12 -> {
                xTimes = mutableListOf("1", "16", "31")
            }
            2 -> {
                if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) {
                    // For example, February 2024 gets labels 1, 15 and 29.
                    xTimes = mutableListOf("1", "15", "29")
                } else {
                    xTimes = mutableListOf("1", "15", "28")
                }
            }
            4, 6, 9, 11 -> {
                xTimes = mutableListOf("1", "15", "30")
            }
        }
    }

    private fun addZero(t: Int): String {
        // Pads single digits: 5 becomes "05" and 12 stays "12".
        return if (t < 10) "0$t" else "$t"
    }

    private fun getMax(arr: MutableList<HeartMonthPoint>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            val newList = mutableListOf<HeartMonthPoint>()
            newList.addAll(arr)
            // Iterates a reversed copy, so removing from newList does not disturb the loop.
            newList.reversed().forEach {
                // Drops empty days and days whose min equals max before finding the largest
                // maxHeart; returns 0 if none remain.
                if ((it.minHeart == 0f && it.maxHeart == 0f) || (it.minHeart == it.maxHeart)) {
                    newList.remove(it)
                }
            }
            if (ListUtil.isNoEmpty(newList)) {
                max = newList[0].maxHeart.toInt()
                for (i in 1 until newList.size) {
                    if (newList[i].maxHeart.toInt() > max) {
                        max = newList[i].maxHeart.toInt()
                    }
                }
            }
        }
        return max
    }

    private fun getMin(arr: MutableList<HeartMonthPoint>): Int {
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            val newList = mutableListOf<HeartMonthPoint>()
            newList.addAll(arr)
            newList.reversed().forEach {
                // Same filtering as getMax, then finds the smallest minHeart; returns 0 if no day
                // qualifies.
                if ((it.minHeart == 0f && it.maxHeart == 0f) || (it.minHeart == it.maxHeart)) {
                    newList.remove(it)
                }
            }
            if (ListUtil.isNoEmpty(newList)) {
                min = newList[0].minHeart.toInt()
                for (i in 1 until newList.size) {
                    if (newList[i].minHeart.toInt() < min) {
                        min = newList[i].minHeart.toInt()
                    }
                }
            }
        }
        return min
    }

    private fun getMax2(arr: MutableList<Int>): Int {
        // Returns 0 for an empty list, which shows up as "0" in the range label.
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            max = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] > max) {
                    max = arr[i]
                }
            }
        }
        return max
    }

    private fun getMin2(arr: MutableList<Int>): Int {
        // Returns 0 for an empty list; otherwise the smallest element, e.g. 72, 65, 80 give 65.
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            min = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] < min) {
                    min = arr[i]
                }
            }
        }
        return min
    }


}

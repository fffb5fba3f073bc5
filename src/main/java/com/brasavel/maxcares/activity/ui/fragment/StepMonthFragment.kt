/*
 * Shows one month of daily step counts for a bound device as a bar chart, with a monthly total and
 * an average over the days that have steps. initView picks the device and today's month, fills the
 * start and end date labels, builds the day list and axis labels, then calls setStepData.
 * setStepData draws the chart from local database records and then requests server details for the
 * same range. A successful reply reaches setData2, which fills days that have no local steps and
 * redraws the chart. The previous and next buttons move switchYear and switchMonth and repeat the
 * same sequence, so monthDate, stepYList, dayList and dateList always describe the month being
 * shown, index by index.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.StepDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.StepDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.MonthStepCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

import kotlinx.android.synthetic.main.fragment_step_month.*

class StepMonthFragment : BaseFragment(), StepDayContract.View {
    // Builds a StepDayPresenter attached to this fragment as its view, so request results come
    // back through getStepDetailSuccessful and getStepDetailFailure; activity!! throws if the
    // fragment is not attached.
    override fun getPresenter(): StepDayPresenter = StepDayPresenter(activity!!).apply { attach(this@StepMonthFragment) }
    private val dataBaseUtils = DataBaseUtils.getInstance()
    // The deviceName of the chosen device, used as the key for database lookups; it stays empty
    // when no bound device has isLight set.
    private var macAddress = ""
    // The id of the chosen device, sent with the server request.
    private var deviceId = ""
    // Three x-axis labels set by getXMonthList; they must be set before a chart is built, because
    // the chart is given xTimes!!.
    private var xTimes: Array<String>? = null
    private var currentDate: String = ""
    // One yyyy-MM-dd string for each day of the shown month, in order; index i lines up with
    // stepYList, dayList and dateList.
    private var monthDate: MutableList<String> = mutableListOf()
    private var stepYList: MutableList<Int> = mutableListOf()
    private var dayList: MutableList<Int> = mutableListOf()
    private var dateList: MutableList<String> = mutableListOf()
    private var charView: MonthStepCharViewFrameLayout? = null
    // Year and month (1 to 12) being shown; they change only through initView and the two buttons.
    private var switchYear = 2020
    private var switchMonth = 12
    // Midnight at the start of the end-date label set by initView, in milliseconds; the next
    // button compares against it so it cannot move past that month.
    private var fetureEndDateLong = 0L

    override fun getContentViewResId(): Int {
        return R.layout.fragment_step_month
    }

    override fun initData() {

    }

    // Reads the range from the two date labels, so they must already hold the shown month before
    // this runs.
    private fun getStepDetail() {
        val request = GetStepDetailRequest()
        request.startDate = start_date_tv.text.toString()
        request.endDate = end_date_tv.text.toString()
        request.type = 3
        presenter.getStepDetail(deviceId, request)
    }

    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        // A null reply is ignored and the local-only chart stays on screen.
        data?.let { setData2(it) }
    }

    override fun getStepDetailFailure(msg: String) {

    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    override fun initView(mRoot: View) {
        val deviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(deviceList)) {
            // When several devices have isLight set, the last one in the list wins.
            deviceList.forEach {
                if (it.isLight) {
                    macAddress = it.deviceName
                    deviceId = it.deviceId
                }
            }
        }
        switchYear = DateUtils.getCurrentYear()
        switchMonth = DateUtils.getCurrentMonth()
        val day = DateUtils.getMonthDayPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        // The start label is day - 1 days before today and the end label is monthDays - day days
        // after it; if day is today's day of the month, the 10th of a 30-day month gives the 1st
        // and the 30th.
        start_date_tv.text = DateUtils.getPastDate(day - 1, currentDate)
        end_date_tv.text = DateUtils.getFetureDate(getMonthDays(
            DateUtils.getCurrentYear(), switchMonth) - day, currentDate)
        fetureEndDateLong = DateUtils.convertTimeToLong(end_date_tv.text.toString() + " 00:00:00", DateUtils.getFormaterYMDHMS())
        // The day list and axis labels must be built before setStepData, which reads monthDate and
        // passes xTimes to the chart.
        getMonthDateList(switchYear, switchMonth, getMonthDays(switchYear, switchMonth))
        getXMonthList(switchMonth)
        setStepData()
    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                switchMonth -= 1
                // Stepping back from January wraps to December of the year before, for example
                // 2021-01 becomes 2020-12.
                if (switchMonth == 0) {
                    switchMonth = 12
                    switchYear -= 1
                }
                val days = getMonthDays(switchYear, switchMonth)
                start_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(1)}"
                end_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(days)}"
                getMonthDateList(switchYear, switchMonth, days)
                getXMonthList(switchMonth)
                setStepData()
            }
            R.id.next_date_btn -> {
                // Only move forward while the next month starts before the end of the current month
                val nextLong = if (switchMonth + 1 == 13) {
                    DateUtils.convertTimeToLong("${switchYear + 1}-${addZero(1)}-${addZero(1)} 00:00:00", DateUtils.getFormaterYMDHMS())
                } else {
                    DateUtils.convertTimeToLong(
                        "$switchYear-${addZero(switchMonth + 1)}-${addZero(1)} 00:00:00",
                        DateUtils.getFormaterYMDHMS())
                }
                // Example: if the end limit is midnight on 2021-03-31, showing February gives
                // nextLong = 2021-03-01, which is earlier, so the month advances; showing March
                // gives 2021-04-01, which is not earlier, so the click does nothing.
                if (nextLong < fetureEndDateLong) {
                    switchMonth += 1
                    if (switchMonth == 13) {
                        switchMonth = 1
                        switchYear += 1
                    }
                    val days = getMonthDays(switchYear, switchMonth)
                    start_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(1)}"
                    end_date_tv.text = "$switchYear-${addZero(switchMonth)}-${addZero(days)}"
                    getMonthDateList(switchYear, switchMonth, days)
                    getXMonthList(switchMonth)
                    setStepData()
                }
            }

        }
    }

    // Runs only when both local daily totals and server details exist; days with no local steps
    // take the server amount, then the chart, total and average are rebuilt.
    private fun setData2(data: StepDistanceDetailInfo) {
        var monthTotalStep = 0
        var effectiveDayCount = 0
        val stepDetailList = data.details
        if (ListUtil.isNoEmpty(stepYList) && ListUtil.isNoEmpty(stepDetailList)) {
            // Ascending by start time
            stepDetailList.sortWith { o1, o2 ->
                DateUtils.convertTimeToLong(
                    o1.startTime,
                    DateUtils.getFormaterYMDHMS()).compareTo(
                    DateUtils.convertTimeToLong(
                        o2.startTime,
                        DateUtils.getFormaterYMDHMS()))
            }
            // Works on an array copy of the local totals, which lines up with monthDate because
            // setStepData adds one entry per date.
            val stepArray = stepYList.toTypedArray()
            // Fill days without local data from the server details
            for (index in 0 until monthDate.size) {
                val date = monthDate[index]
                // Only days with no local steps take the server amount. A detail matches when the
                // date part of its startTime equals the date string, and the last match in sorted
                // order wins.
                if (stepArray[index] == 0) {
                    stepDetailList.forEach {
                        if (date == it.startTime.substringBefore(" ")) {
                            stepArray[index] = it.amount
                        }
                    }
                }
            }

            // Rebuilds stepYList from the merged array while counting the total and the number of
            // days with non-zero steps.
            stepYList.clear()
            stepArray.forEach {
                stepYList.add(it)
                monthTotalStep += it
                if (it != 0) {
                    effectiveDayCount += 1
                }
            }

            // The old chart is removed before the new one is added, so the container only ever
            // holds one chart.
            if (charView != null) {
                char_view_lt.removeView(charView)
            }
            charView = MonthStepCharViewFrameLayout(
                activity!!, xTimes!!, stepYList, dayList, dateList,
                R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_yellow,
                R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps))
            char_view_lt.addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 360F).toInt()))
            total_step_tv.text = monthTotalStep.toString()
            // Keeps the division from failing on a month with no steps; the average is integer
            // division, so 10000 steps over 3 days shows 3333.
            if (effectiveDayCount == 0) effectiveDayCount = 1
            val average_step = monthTotalStep / effectiveDayCount
            LogUtils.i(
                "xxx 步数 月 setData2 monthTotalStep：$monthTotalStep, " +
                        "effectiveDayCount: $effectiveDayCount, " +
                        "average_step: $average_step")
            average_step_tv.text = "${getResourcesString(R.string.data_average)}:${average_step} ${getResourcesString(R.string.data_steps)}"
        }
    }

    // For each date, reads the local day record and groups its entries by the hour of getmTime,
    // summing steps per hour and then over the hours. The day total therefore equals the sum of
    // every entry's stepValue. A missing record or an empty list counts as 0. After drawing, it
    // always requests server details for the same range.
    private fun setStepData() {
        stepYList.clear()
        dayList.clear()
        dateList.clear()
        var monthTotalStep = 0
        var effectiveDayCount = 0
        monthDate.forEach {
            val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, it)
            if (sportDayInfo != null) {
                val dataList = sportDayInfo.fiveOriginDataList
                if (ListUtil.isNoEmpty(dataList)) {
                    val hourList: MutableList<Int> = mutableListOf()
                    for (index in dataList.indices) {
                        val data3 = dataList[index]
                        hourList.add(data3.getmTime().hour)
                    }
                    val finishHourList = deleteRepeat(hourList)
                    // Sum the steps of each distinct hour
                    val stepList: MutableList<Int> = mutableListOf()
                    finishHourList.forEach {
                        var totalStepByHourStep = 0
                        for (index in dataList.indices) {
                            val data6 = dataList[index]
                            if (it == data6.getmTime().hour) {
                                totalStepByHourStep += data6.stepValue
                            }
                        }
                        stepList.add(totalStepByHourStep)
                    }
                    var realTotalStep = 0
                    stepList.forEach { stepSum ->
                        realTotalStep += stepSum
                    }

                    monthTotalStep += realTotalStep
                    stepYList.add(realTotalStep)
                    if (realTotalStep != 0) effectiveDayCount += 1
                } else {
                    stepYList.add(0)
                }
            } else {
                stepYList.add(0)
            }
            // The day comes from the third part of the date, for example "2021-03-07" gives "07",
            // then 7, then 6 as a zero-based index.
            val day = it.split("-")[2]
            dayList.add(day.deleteZero() - 1)
            dateList.add(it)
        }
        if (charView != null) {
            char_view_lt.removeView(charView)
        }
        charView = MonthStepCharViewFrameLayout(
            activity!!, xTimes!!, stepYList, dayList, dateList,
            R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_yellow,
            R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps))
        char_view_lt.addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dip2px(activity, 360F).toInt()))
        total_step_tv.text = monthTotalStep.toString()
        if (effectiveDayCount == 0) effectiveDayCount = 1
        val average_step = monthTotalStep / effectiveDayCount
        LogUtils.i("xxx 步数 月 setStepData " +
                "monthTotalStep：$monthTotalStep, " +
                "effectiveDayCount: $effectiveDayCount, " +
                "average_step: $average_step")
        average_step_tv.text = "${getResourcesString(R.string.data_average)}:${average_step} ${getResourcesString(R.string.data_steps)}"
        // Runs last, after the local chart is on screen; a successful reply can then redraw the
        // chart through setData2.
        getStepDetail()
    }

    // Keeps the first occurrence of each value in its original order, so the hours come out in the
    // order they first appear in the data.
    private fun deleteRepeat(list: List<Int>): List<Int> {
        val resultList: MutableList<Int> = mutableListOf()
        for (i in list.indices) {
            if (!resultList.contains(list[i])) {
                resultList.add(list[i])
            }
        }
        return resultList
    }

    // Builds the dates from 1 to num, each part zero-padded by addZero; num comes from
    // getMonthDays, so an invalid month gives an empty list.
    private fun getMonthDateList(year: Int, month: Int, num: Int) {
        monthDate.clear()
        for (d in 1..num) {
            val date = "${addZero(year)}-${addZero(month)}-${addZero(d)}"
            monthDate.add(date)
        }
        LogUtils.i("month: $monthDate")
    }

    // Applies the Gregorian leap-year rule for February, for example 2024 gives 29, 1900 gives 28
    // and 2000 gives 29; months outside 1 to 12 give 0.
    private fun getMonthDays(year: Int, month: Int): Int {
        LogUtils.i("日期 year: $year，month: $month")
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> {
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    29
                } else {
                    28
                }
            }
            else -> 0
        }
    }

    // Labels the first, middle and last days of the month using the same leap-year rule as
    // getMonthDays; a month outside 1 to 12 leaves xTimes as it was.
    private fun getXMonthList(month: Int) {
        val year = switchYear
        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            4, 6, 9, 11 -> {
                xTimes = arrayOf("1", "15", "30")
            }
            2 -> {
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    xTimes = arrayOf("1", "15", "29")
                } else {
                    xTimes = arrayOf("1", "15", "28")
                }
            }
        }
    }

    // Drops a single leading zero before parsing, so "07" gives 7; text that is not a number
    // throws NumberFormatException.
    private fun String.deleteZero(): Int {
        if (this[0] == '0') {
            val length = this.length
            return this.substring(1, length).toInt()
        }
        return this.toInt()
    }

    // Pads values below 10 to two digits, for example 5 gives "05" and 12 gives "12".
    private fun addZero(t: Int): String = run { if (t < 10) "0$t" else "$t" }

    companion object {
        /**
         * Returns a new fragment on every call.
         */
        fun getInstance(): StepMonthFragment {
            return StepMonthFragment()
        }
    }
}

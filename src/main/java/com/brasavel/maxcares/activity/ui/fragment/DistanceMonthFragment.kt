/*
 * Shows one month of distance as a bar chart with a total and a per-day average, and lets the user
 * step back through months and forward no further than the current one. initView reads the unit
 * setting and the lit bound device, sets the date range, then runs a chain that each button press
 * repeats for the new month: getMonthDateList fills monthDate, getXMonthList picks axis labels,
 * and setDistanceData builds daily values from the local database, draws the chart and asks the
 * presenter for server details. The success callback setData2 fills days that stayed at zero and
 * redraws. monthDate and stepYList are shared by these steps and must keep one entry per day, in
 * the same order.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.DistanceDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.DistanceDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.MonthDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils

class DistanceMonthFragment : BaseFragment(), DistanceDayContract.View {
    private val dataBaseUtils: DataBaseUtils = DataBaseUtils.getInstance()
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    /**
     * One "yyyy-MM-dd" string per day of the shown month; setDistanceData and setData2 both index
     * against it.
     */
    private val monthDate: MutableList<String> = mutableListOf()
    /**
     * Daily distance values in km or miles, parallel to monthDate; this same list is handed to the
     * chart view.
     */
    private val stepYList: MutableList<Double> = mutableListOf()
    /**
     * Zero-based day indexes, so "07" is stored as 6.
     */
    private val dayList: MutableList<Int> = mutableListOf()
    private val dateList: MutableList<String> = mutableListOf()
    /**
     * Year and month (1 to 12) of the shown month, moved together by the buttons.
     */
    private var switchYear: Int = 2020
    private var switchMonth: Int = 12
    /**
     * Three x-axis labels for the first, middle and last day of the month.
     */
    private var xTimes: Array<String>? = null
    private var charView: MonthDistanceCharViewFrameLayout? = null
    private var isMetricUnit = false
    private var unitStr = ""
    /**
     * Attaches this fragment as the presenter's view so getStepDetailSuccessful and
     * getStepDetailFailure receive the server result.
     */
    override fun getPresenter(): DistanceDayPresenter {
        return DistanceDayPresenter(activity!!).apply { attach(this@DistanceMonthFragment) }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_distance_month
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        // The preference defaults to metric when it has never been saved.
        isMetricUnit =
            SharedPreferencesUtils.getParam(activity!!, BlueToothCode.IS_METRIC, true) as Boolean
        unitStr =
            if (isMetricUnit) getResourcesString(R.string.activity_km) else getResourcesString(R.string.activity_mile)
        requireView().findViewById<AppCompatTextView>(R.id.distance_unit_tv).text = unitStr
        // If more than one bound device is lit, the last one in the list supplies macAddress and
        // deviceId.
        val bindDevice = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDevice)) {
            for (item in bindDevice) {
                if (item.isLight) {
                    macAddress = item.deviceName
                    deviceId = item.deviceId
                }
            }
        }
        switchYear = DateUtils.getCurrentYear()
        switchMonth = DateUtils.getCurrentMonth()
        val dayOfMonth: Int = DateUtils.getMonthDayPosition()
        currentDate =
            DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        // Goes back dayOfMonth - 1 days and forward monthDays - dayOfMonth days from today, so
        // when getMonthDayPosition gives the day of the month, these are the month's first and
        // last days.
        requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text =
            DateUtils.getPastDate(dayOfMonth - 1, currentDate)
        requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text =
            DateUtils.getFetureDate(
                getMonthDays(DateUtils.getCurrentYear(), switchMonth) - dayOfMonth,
                currentDate
            )
        // Midnight at the start of the range's end day; the next button compares against this and
        // never moves to a month that begins on or after it.
        fetureEndDateLong =
            DateUtils.convertTimeToLong(
                requireView().findViewById<AppCompatTextView>(
                    R.id.end_date_tv
                ).text.toString() + " 00:00:00", DateUtils.formaterYMDHMS
            )
        // monthDate and xTimes must be set before setDistanceData, which reads both.
        getMonthDateList(switchYear, switchMonth, getMonthDays(switchYear, switchMonth))
        getXMonthList(switchMonth)
        setDistanceData()
    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // Month 1 wraps to month 12 of the previous year.
                switchMonth--
                if (switchMonth == 0) {
                    switchYear--
                    switchMonth = 12
                }
                // The labels are written before the data reload because getDistanceDetail reads
                // its request range back from these two text views.
                val days = getMonthDays(switchYear, switchMonth)
                requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text =
                    "$switchYear" + "-" + addZero(
                        switchMonth
                    ) + "-" + addZero(1)
                requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text =
                    "$switchYear" + "-" + addZero(
                        switchMonth
                    ) + "-" + addZero(
                        days
                    )
                getMonthDateList(switchYear, switchMonth, days)
                getXMonthList(switchMonth)
                setDistanceData()
            }
            R.id.next_date_btn -> {
                // Only move forward while the next month starts before the current month's end
                val next: Long = if (switchMonth + 1 == 13) {
                    DateUtils.convertTimeToLong(
                        "${switchYear + 1}" + "-" + addZero(1) + "-" + addZero(
                            1
                        ) + " 00:00:00", DateUtils.formaterYMDHMS
                    )
                } else {
                    DateUtils.convertTimeToLong(
                        "$switchYear" + "-" + addZero(
                            switchMonth + 1
                        ) + "-" + addZero(1) + " 00:00:00", DateUtils.formaterYMDHMS
                    )
                }
                // The first day of the current month is before the stored end day, so moving to
                // the current month is allowed, while the month after it begins after that day and
                // is refused.
                if (next < fetureEndDateLong) {
                    switchMonth++
                    if (switchMonth == 13) {
                        switchMonth = 1
                        switchYear++
                    }
                    val days = getMonthDays(switchYear, switchMonth)
                    requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text =
                        "$switchYear" + "-" + addZero(
                            switchMonth
                        ) + "-" + addZero(1)
                    requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text =
                        "$switchYear" + "-" + addZero(
                            switchMonth
                        ) + "-" + addZero(
                            days
                        )
                    getMonthDateList(switchYear, switchMonth, days)
                    getXMonthList(switchMonth)
                    setDistanceData()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Stays 0 until initView sets it.
     */
    private var fetureEndDateLong = 0L

    /**
     * Needs stepYList already filled by setDistanceData with one value per monthDate entry,
     * because array is indexed by monthDate's positions.
     */
    private fun setData2(data: StepDistanceDetailInfo) {
        val stepDetailList = data.details
        if (ListUtil.isNoEmpty(stepYList) && ListUtil.isNoEmpty(stepDetailList)) {
            // Orders details by start time, earliest first: the comparator returns -1 when o2 is
            // later than o1, and 1 otherwise, ties included.
            stepDetailList.sortWith(Comparator { o1, o2 ->
                when {
                    DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS) -
                            DateUtils.convertTimeToLong(
                                o1.startTime,
                                DateUtils.formaterYMDHMS
                            ) > 0 -> -1
                    else -> 1
                }
            })
            val array: Array<Double> = stepYList.toTypedArray()
            // Fill days without local data from the server details
            for ((i, v) in monthDate.withIndex()) {
                // Only days with no local distance are taken from the server; when several details
                // share a date, the last one in sorted order wins.
                if (array[i] == 0.0) {
                    for (item in stepDetailList) {
                        if (v == item.startTime.split(" ")[0]) {
                            if (isMetricUnit) {
                                // amount is divided by 1000, and also by 1.609344 (km per mile)
                                // for miles; e.g. 3218.688 gives 3.218688 km or 2.0 miles before
                                // rounding.
                                array[i] =
                                    StringUtils.decimalAcquisition(
                                        item.amount.toDouble() / 1000.0
                                    ).toDouble()
                            } else {
                                array[i] =
                                    StringUtils.decimalAcquisition(
                                        item.amount.toDouble() / 1000.0 / 1.609344
                                    )
                                        .toDouble()
                            }
                        }
                    }
                }
            }
            // Rebuilds stepYList in place, so the list object passed to the chart stays the same
            // one.
            stepYList.clear()
            var total = 0.0
            var index = 0
            for (item in array) {
                stepYList.add(item)
                if (item != 0.0) {
                    // Only non-zero days count toward the average.
                    index++
                    total += item
                }
            }
            if (charView != null) {
                requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
            }
            charView = MonthDistanceCharViewFrameLayout(
                activity!!,
                xTimes!!,
                stepYList,
                dayList,
                dateList,
                R.drawable.day_char_view_bar,
                R.drawable.day_char_view_bar_click_green,
                R.drawable.distance_green_rect,
                getResourcesColor(R.color.green_65c),
                unitStr
            )
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(
                charView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(
                        activity,
                        360f
                    )
                )
            )
            requireView().findViewById<AppCompatTextView>(R.id.total_distance_tv).text =
                StringUtils.decimalAcquisition(total).toString()
            // With no non-zero day the divisor is 1, so the average shows 0 rather than NaN; days
            // of 3.2 and 4.8 give a total of 8.0 and an average of 4.0.
            val position = if (index == 0) 1 else index
            requireView().findViewById<AppCompatTextView>(R.id.average_distance_tv).text =
                getResourcesString(
                    R.string.data_average
                ) + ":" + StringUtils.decimalAcquisition(
                    total / position.toDouble()
                ) + " " + unitStr
        }
    }

    /**
     * Builds the month from the local database only: each day's five-minute records are grouped by
     * hour, each hour's distance is summed and rounded, and the hours add up to the day's value.
     */
    private fun setDistanceData() {
        stepYList.clear()
        dayList.clear()
        dateList.clear()
        var totalSteps = 0.0
        // Counts days that have local records, even when their total is zero, and serves as the
        // average's divisor.
        var index = 0
        for (date in monthDate) {
            val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, date)
            if (sportDayInfo != null) {
                val splitList = sportDayInfo.fiveOriginDataList
                if (ListUtil.isNoEmpty(splitList)) {
                    for (item in splitList) {
                        LogUtils.i("距离月本地 originData3：" + item.calValue)
                    }
                    val timeData: MutableList<Int> = mutableListOf()
                    for (i in 0 until splitList.size) {
                        // Keeps only the hour of each record, so records are grouped by hour of
                        // the day.
                        timeData.add(splitList[i].getmTime().hour)
                    }
                    // Sum the distance per hour of the day
                    val monthDayData: MutableList<Double> = mutableListOf()
                    for (k in deleteRepeat(timeData)) {
                        var monthSteps = 0.0
                        for (index2 in 0 until splitList.size) {
                            val originData = splitList[index2]
                            if (k == originData.getmTime().hour) {
                                // Miles are made by dividing disValue by 1.609344.
                                monthSteps += if (isMetricUnit) {
                                    originData.disValue
                                } else {
                                    originData.disValue / 1.609344
                                }
                            }
                        }
                        monthSteps = StringUtils.decimalAcquisition(monthSteps)
                        // After rounding, any hour whose text starts with "0.0", such as 0.04, is
                        // stored as 0.0.
                        if ("$monthSteps".substring(0, 3) == "0.0") {
                            monthDayData.add(0.0)
                        } else {
                            monthDayData.add(monthSteps)
                        }
                    }
                    var tempData = 0.0
                    for (i in monthDayData) {
                        tempData += i
                    }
                    stepYList.add(tempData)
                    totalSteps += tempData
                    index++
                } else {
                    stepYList.add(0.0)
                }
            } else {
                stepYList.add(0.0)
            }
            // The day part of the date, e.g. "07" becomes 7 and then the index 6.
            dayList.add(deleteZero(date.split("-")[2]) - 1)
            dateList.add(date)
        }
        // The previous chart is removed before a new one is added, so the frame holds at most one
        // chart.
        if (charView != null) {
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
        }
        charView = MonthDistanceCharViewFrameLayout(
            activity!!,
            xTimes!!,
            stepYList,
            dayList,
            dateList,
            R.drawable.day_char_view_bar,
            R.drawable.day_char_view_bar_click_green,
            R.drawable.distance_green_rect,
            getResourcesColor(R.color.green_65c),
            unitStr
        )
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(
            charView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 360f)
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.total_distance_tv).text =
            StringUtils.decimalAcquisition(totalSteps).toString()
        val position = if (index == 0) 1 else index
        requireView().findViewById<AppCompatTextView>(R.id.average_distance_tv).text =
            getResourcesString(R.string.data_average) + ":" + StringUtils.decimalAcquisition(
                totalSteps / position.toDouble()
            ) + " " + unitStr
        // Called last so that setData2, which runs on success, finds stepYList already complete
        // for this month.
        getDistanceDetail()
    }

    private fun getDistanceDetail() {
        val startDate =
            requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString()
        val endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString()
        val request = GetStepDetailRequest()
        request.startDate = startDate
        request.endDate = endDate
        // The request range comes from the two date text views, so they must match the shown month
        // before this runs.
        request.type = 3
        presenter.getStepDetail(deviceId, request)
    }

    /**
     * Removes duplicates and keeps first-seen order; e.g. [9, 9, 10, 9] becomes [9, 10].
     */
    private fun deleteRepeat(data: List<Int>): List<Int> {
        val list: MutableList<Int> = mutableListOf()
        for (i in data.indices) {
            if (!list.contains(data[i])) {
                list.add(data[i])
            }
        }
        return list
    }

    /**
     * Days run from 1 to days; a month count of 0 leaves monthDate empty.
     */
    private fun getMonthDateList(year: Int, month: Int, days: Int) {
        monthDate.clear()
        for (item in 1..days) {
            monthDate.add(
                "${addZero(year)}" + "-" + addZero(month) + "-" + addZero(
                    item
                )
            )
        }
        LogUtils.i("month: $monthDate")
    }

    private fun getMonthDays(year: Int, month: Int): Int {
        LogUtils.i("日期 year: $year，month: $month")
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> {
                // Applies the Gregorian leap-year rule: divisible by 4 but not by 100, or
                // divisible by 400.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
            }
            else -> 0
        }
    }

    /**
     * A month outside 1 to 12 leaves xTimes as it was, and the chart code later asserts it is
     * non-null.
     */
    private fun getXMonthList(month: Int) {
        val year: Int = switchYear
        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            2 -> {
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    xTimes = arrayOf("1", "15", "29")
                } else {
                    xTimes = arrayOf("1", "15", "28")
                }
            }
            4, 6, 9, 11 -> {
                xTimes = arrayOf("1", "15", "30")
            }
            else -> {
            }
        }
    }

    /**
     * Strips a single leading zero before parsing; "10" parses unchanged.
     */
    private fun deleteZero(str: String): Int {
        return if (str[0] == '0') {
            Integer.valueOf(str.substring(1, str.length))
        } else {
            Integer.valueOf(str)
        }
    }

    /**
     * Pads only numbers below 10 to two digits, so a four-digit year passes through unchanged.
     */
    private fun addZero(t: Int): String {
        return if (t < 10) {
            "0$t"
        } else t.toString() + ""
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        // Passes the server details into setData2 and asserts the result is non-null.
        setData2(data!!)
    }

    /**
     * On failure the chart built from local data stays as it is.
     */
    override fun getStepDetailFailure(msg: String) {

    }

    companion object {
        fun getInstance(): DistanceMonthFragment {
            return DistanceMonthFragment()
        }
    }
}

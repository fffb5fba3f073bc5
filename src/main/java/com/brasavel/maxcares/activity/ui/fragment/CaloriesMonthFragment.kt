/*
 * Shows one calendar month of calorie totals as a bar chart, with a total and a daily average,
 * first from the local database and then from the network. initView picks the bound device, sets
 * the current month and its date range, and calls getMonthDateList, getXMonthList and
 * setCaloriesData in that order. The previous and next buttons repeat that sequence for another
 * month. setCaloriesData fills stepYList, dayList and dateList with one entry per day of
 * monthDate, draws the chart and then requests the same date range from the presenter. The
 * presenter's success callback reaches setData2, which fills in only the days that are still zero
 * and redraws.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.CalorieDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.CalorieDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.MonthDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import java.util.Collections

class CaloriesMonthFragment : BaseFragment(), CalorieDayContract.View {

    /**
     * Chart currently attached to char_view_lt; it is removed before each replacement so only one
     * chart is shown at a time.
     */
    private var charView: MonthDistanceCharViewFrameLayout? = null
    /**
     * X-axis labels for the shown month, set by getXMonthList; they must be set before a chart is
     * built, because both builders dereference them with !!.
     */
    private var xTimes: Array<String>? = null
    private var dataBaseUtils = DataBaseUtils.getInstance()
    /**
     * Device name of the last bound device flagged isLight, used as the key for local sport-day
     * lookups; it stays empty if no device matches.
     */
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    /**
     * Dates of the shown month as yyyy-MM-dd strings; stepYList, dayList and dateList are kept
     * index-aligned with it.
     */
    private val monthDate: MutableList<String> = ArrayList()
    private val stepYList: MutableList<Double> = ArrayList()
    private val dayList: MutableList<Int> = ArrayList()
    private val dateList: MutableList<String> = ArrayList()
    /**
     * Year and month currently shown; initView overwrites these defaults with the current date.
     */
    private var switchYear = 2020
    private var switchMonth = 12
    /**
     * Midnight of the current month's end date, as epoch milliseconds; the next button cannot move
     * to a month starting on or after it.
     */
    private var fetureEndDateLong: Long = 0

    override fun initView(view: View) {
        // When several devices are flagged isLight, the loop keeps the last one.
        var bindDeviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            for (deviceInfo in bindDeviceList) {
                if (deviceInfo.isLight) {
                    macAddress = deviceInfo.deviceName
                    deviceId = deviceInfo.deviceId
                }
            }
        }
        switchYear = DateUtils.getCurrentYear()
        switchMonth = DateUtils.getCurrentMonth()
        var monthDayPosition = DateUtils.getMonthDayPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        // Start of the range is today moved back by monthDayPosition - 1 days, and the end is
        // today moved forward by the days remaining in the month.
        view.findViewById<AppCompatTextView>(R.id.start_date_tv).text = DateUtils.getPastDate(monthDayPosition - 1, currentDate)
        view.findViewById<AppCompatTextView>(R.id.end_date_tv).text = DateUtils.getFetureDate(getMonthDays(DateUtils.getCurrentYear(), switchMonth) - monthDayPosition, currentDate)
        // Parses the end-date label at 00:00:00 with the same formatter used by the next button,
        // so the two timestamps can be compared.
        fetureEndDateLong = DateUtils.convertTimeToLong("${view.findViewById<AppCompatTextView>(R.id.end_date_tv).text} 00:00:00", DateUtils.formaterYMDHMS)
        // The order matters: the date list and axis labels must exist before setCaloriesData reads
        // monthDate and xTimes.
        getMonthDateList(switchYear, switchMonth, getMonthDays(switchYear, switchMonth))
        getXMonthList(switchMonth)
        setCaloriesData()
    }

    private fun getCaloriesDetail() {
        var stepDetailRequest = GetStepDetailRequest()
        // The request range is read back from the date labels, so the labels must be updated
        // before this runs.
        stepDetailRequest.startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString()
        stepDetailRequest.endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString()
        stepDetailRequest.type = 3
        presenter.getStepDetail(deviceId, stepDetailRequest)
    }

    /**
     * Builds the presenter with the host activity and attaches this fragment as its view;
     * activity!! throws if the fragment is not attached.
     */
    override fun getPresenter(): CalorieDayPresenter = CalorieDayPresenter(this@CaloriesMonthFragment.activity!!).apply { attach(this@CaloriesMonthFragment) }

    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        setData2(data!!)
    }

    override fun getStepDetailFailure(msg: String) {

    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the base class overload, which takes the same arguments in the opposite
        // order.
        showLoading(resId, isShow)
    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // Steps back one month, wrapping January to December of the previous year, and
                // shows the whole of that month from day 01 to its last day.
                switchMonth -= 1
                if (switchMonth == 0) {
                    switchMonth = 12
                    switchYear -= 1
                }
                var monthDays = getMonthDays(switchYear, switchMonth)
                requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = "${switchYear}-${addZero(switchMonth)}-${addZero(1)}"
                requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = "${switchYear}-${addZero(switchMonth)}-${addZero(monthDays)}"
                getMonthDateList(switchYear, switchMonth, monthDays)
                getXMonthList(switchMonth)
                setCaloriesData()
            }
            R.id.next_date_btn -> {
                // Works out midnight on the first day of the following month, rolling over to
                // January of the next year after December.
                var tempMonth = switchMonth + 1
                var tempTime = if (tempMonth == 13) {
                    DateUtils.convertTimeToLong("${switchYear + 1}-${addZero(1)}-${addZero(1)} 00:00:00", DateUtils.formaterYMDHMS)
                } else {
                    DateUtils.convertTimeToLong("${switchYear}-${addZero(switchMonth + 1)}-${addZero(1)} 00:00:00", DateUtils.formaterYMDHMS)
                }
                // Example: with the current month December 2020, the end bound is 2020-12-31. From
                // November, 2020-12-01 is earlier than that, so the view advances. From December,
                // 2021-01-01 is not earlier, so nothing changes.
                if (tempTime < fetureEndDateLong) {
                    switchMonth += 1
                    if (switchMonth == 13) {
                        switchMonth = 1
                        switchYear += 1
                    }
                    var monthDays = getMonthDays(switchYear, switchMonth)
                    requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = "${switchYear}-${addZero(switchMonth)}-${addZero(1)}"
                    requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = "${switchYear}-${addZero(switchMonth)}-${addZero(monthDays)}"
                    getMonthDateList(switchYear, switchMonth, monthDays)
                    getXMonthList(switchMonth)
                    setCaloriesData()
                }
            }
        }
    }

    /**
     * 网络 设置数据
     *
     * @param data
     */
    private fun setData2(data: StepDistanceDetailInfo) {
        // Runs only when local values and server details both exist; otherwise the chart drawn by
        // setCaloriesData stays as it is.
        var totleKcal = 0.0
        var validEntriesCount = 0
        var details = data.details
        if (ListUtil.isNoEmpty(stepYList) && ListUtil.isNoEmpty(details)) {
            //按时间升序
            Collections.sort(details, Comparator { o1, o2 ->
                var firstSelectDate: Long = DateUtils.convertTimeToLong(o1.startTime, DateUtils.formaterYMDHMS)
                var secondSelectDate: Long = DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS)
                firstSelectDate.compareTo(secondSelectDate)
            })
            // Indexing this copy by monthDate positions relies on setCaloriesData having added
            // exactly one value per day.
            var tempStepYList: Array<Double> = stepYList.toTypedArray()

            var i = 0
            var size = monthDate.size
            while (i < size) {
                var itemDate = monthDate[i]
                // Local values take precedence; only days with no local calories are filled from
                // server details whose start date matches the day.
                if (tempStepYList!![i] == 0.0) {
                    for (stepMonthDetailInfo in details) {
                        if (itemDate == stepMonthDetailInfo.startTime.split(" ")[0]) {
                            // The server amount is divided by 1000, so 2350 becomes 2.35 before
                            // rounding. Because the details are sorted ascending, the latest
                            // matching entry wins.
                            tempStepYList!![i] = StringUtils.decimalAcquisition(stepMonthDetailInfo.amount / 1000f.toDouble())
                        }
                    }
                }
                i++
            }
            stepYList.clear()
            // Rebuilds stepYList from the merged values and sums only the non-zero days, so empty
            // days do not lower the average.
            for (osteoporosis in tempStepYList) {
                stepYList.add(osteoporosis)
                if (osteoporosis != 0.0) {
                    validEntriesCount++
                    totleKcal += osteoporosis
                }
            }
            if (charView != null) {
                requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
            }
            charView = MonthDistanceCharViewFrameLayout(activity!!, xTimes!!,
                    stepYList, dayList, dateList, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_red,
                    R.drawable.kcal_red_rect, getResourcesColor(R.color.red_e20), getResourcesString(R.string.activity_kcal),
            )
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(activity, 360f)))
            requireView().findViewById<AppCompatTextView>(R.id.total_kcal_tv).text = (StringUtils.decimalAcquisition(totleKcal)).toString()
            // Prevents division by zero; with no data, the average shows as 0.
            if (validEntriesCount == 0) {
                validEntriesCount = 1
            }
            // The average here is formatted with saveDoubleOne, whereas setCaloriesData uses
            // decimalAcquisition.
            requireView().findViewById<AppCompatTextView>(R.id.average_kcal_tv).text = getResourcesString(R.string.data_average) + ":" +
                    StringUtils.saveDoubleOne(totleKcal / validEntriesCount) + " " + getResourcesString(R.string.activity_kcal)
        }

    }

    private fun setCaloriesData() {
        // Clears all three parallel lists so that they are rebuilt in step with the current
        // monthDate.
        stepYList.clear()
        dayList.clear()
        dateList.clear()
        var totalCal = 0.0
        var index = 0

        var monthDay: String
        var iterator = monthDate.iterator()
        while (iterator.hasNext()) {
            monthDay = iterator.next()
            // A day with no stored record, or with an empty origin list, gets 0.0 so that the
            // index stays aligned with its date.
            var sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, monthDay)
            if (sportDayInfo != null) {
                var originDataList = sportDayInfo.fiveOriginDataList
                if (!ListUtil.isNoEmpty(originDataList)) {
                    stepYList.add(0.0)

                } else {
                    for (originData in originDataList) {
                        LogUtils.i("卡路里月本地 originData3：${originData.calValue}")
                    }
                    // Groups the day's samples by hour: it collects distinct hours in first-seen
                    // order, sums calValue per hour and rounds each hourly sum. For example,
                    // samples at 9, 9 and 10 with 1.2, 0.3 and 2.0 give hours [9, 10], sums [1.5,
                    // 2.0] and a day total of 3.5.
                    var timeList: MutableList<Int> = ArrayList()
                    for (i in originDataList.indices) {
                        timeList.add(originDataList[i].getmTime().hour)
                    }
                    timeList = deleteRepeat(timeList)
                    var calEveryHour: MutableList<Double> = ArrayList()
                    var stepAll = 0.0
                    for (timeItem in timeList) {
                        var energy = 0.0
                        for (i in originDataList.indices) {
                            var originData = originDataList[i]
                            if (timeItem == originData.getmTime().hour) {
                                energy += originData.calValue
                            }
                        }
                        calEveryHour.add(StringUtils.decimalAcquisition(energy))
                    }
                    for (itemCal in calEveryHour) {
                        stepAll += itemCal
                    }
                    totalCal += stepAll
                    stepYList.add(stepAll)
                    // Counts only days with non-zero calories, which is the divisor for the
                    // average below.
                    if (stepAll != 0.0) {
                        index++
                    }
                }
            } else {
                stepYList.add(0.0)
            }
            // Stores the day of the month as a zero-based index, so "2020-02-07" gives 6.
            dayList.add(deleteZero(monthDay.split("-")[2]) - 1)
            dateList.add(monthDay)
        }


        if (charView != null) {
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
        }
        charView = MonthDistanceCharViewFrameLayout(activity!!, xTimes!!,
                stepYList, dayList, dateList,
                R.drawable.day_char_view_bar,
                R.drawable.day_char_view_bar_click_red,
                R.drawable.kcal_red_rect,
                getResourcesColor(R.color.red_e20),
                getResourcesString(R.string.activity_kcal),
        )
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(activity, 360f)))
        requireView().findViewById<AppCompatTextView>(R.id.total_kcal_tv).text = StringUtils.decimalAcquisition(totalCal).toString()
        if (index == 0) {
            index = 1
        }
        requireView().findViewById<AppCompatTextView>(R.id.average_kcal_tv).text = getResourcesString(R.string.data_average) + ":" +
                StringUtils.decimalAcquisition(totalCal / index) + " " + getResourcesString(R.string.activity_kcal)

        // Issues the network request only after local data is drawn, so setData2 can fill the
        // remaining zero days.
        getCaloriesDetail()
    }

    /**
     * Removes duplicates while keeping first-occurrence order; each contains check scans the
     * growing result list.
     */
    private fun deleteRepeat(timeList: MutableList<Int>): MutableList<Int> {
        var timeTempList: MutableList<Int> = ArrayList()
        for (i in timeList.indices) {
            if (!timeTempList.contains(timeList[i])) {
                timeTempList.add(timeList[i])
            }
        }
        return timeTempList
    }

    /**
     * 获取一个月中每天的日期
     *
     * @param year
     * @param month
     * @param day
     */
    private fun getMonthDateList(year: Int, month: Int, day: Int) {
        // Example: (2020, 2, 29) produces 2020-02-01 through 2020-02-29.
        monthDate.clear()
        for (i in 1..day) {
            monthDate.add(addZero(year) + "-" + addZero(month) + "-" + addZero(i))
        }
        LogUtils.i("month: $monthDate")
    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    private fun getMonthDays(year: Int, month: Int): Int {
        // Uses the Gregorian leap rule, so 2000 gives 29 and 1900 gives 28 for February; a month
        // outside 1 to 12 returns 0.
        LogUtils.i("日期 year: $year，month: $month")
        var days = 0
        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> {
                days = 31
            }
            4, 6, 9, 11 -> {
                days = 30
            }
            2 -> {
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29
                } else {
                    days = 28
                }
            }
        }
        return days
    }

    private fun getXMonthList(month: Int) {
        // The leap-year check reads switchYear rather than a parameter, so switchYear must already
        // be updated for the month passed in.
        val year = switchYear
        when (month) {
            // The labels are the first, middle and last day of the month; an out-of-range month
            // leaves xTimes unchanged.
            1, 3, 5, 7, 8, 10, 12 ->

                xTimes = arrayOf("1", "16", "31")
            4, 6, 9, 11 -> xTimes = arrayOf("1", "15", "30")
            2 -> xTimes = if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                arrayOf("1", "15", "29")
            } else {
                arrayOf("1", "15", "28")
            }
        }
    }

    private fun deleteZero(str: String): Int {
        // Drops a single leading zero, so "07" gives 7 and "10" gives 10; it expects a non-empty
        // string.
        return if (str[0] == '0') {
            str.substring(1, str.length).toInt()
        } else {
            str.toInt()
        }
    }

    /**
     * 补零
     * @param t
     */
    private fun addZero(t: Int): String {
        // Pads single-digit values to two characters, so 3 becomes "03" and 12 stays "12".
        return if (t < 10) {
            "0$t"
        } else {
            t.toString()
        }
    }

    override fun initData() {

    }

    override fun getContentViewResId(): Int = R.layout.fragment_kcal_month

    companion object {
        /**
         * Returns a new fragment on every call.
         */
        fun getInstance(): CaloriesMonthFragment {
            return CaloriesMonthFragment()
        }
    }
}

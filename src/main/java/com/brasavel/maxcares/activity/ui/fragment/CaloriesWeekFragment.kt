/*
 * Shows one week of calorie totals as a bar chart, with a total and a per-day average. initView
 * finds the bound device, sets the week's start and end dates, fills weekDate and calls
 * setCaloriesData. That method builds stepYList from the local database, draws the chart, then
 * asks the presenter for the server's detail. The presenter answers through
 * getStepDetailSuccessful, and setData2 fills the days that are still zero and redraws. weekDate
 * and stepYList line up by index, and setData2 relies on setCaloriesData having filled stepYList
 * for the same week first.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.CalorieDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.CalorieDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.WeekDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import kotlinx.android.synthetic.main.fragment_kcal_week.*

class CaloriesWeekFragment : BaseFragment(), CalorieDayContract.View {

    // Kept so the old chart can be removed before a new one is added, which leaves one chart in
    // char_view_lt.
    private var charView: WeekDistanceCharViewFrameLayout? = null
    // Midnight of the current week's end date, in millis. The next button never moves to a week
    // whose start is at or after it.
    private var fetureEndDateLong: Long = 0
    private var dataBaseUtils: DataBaseUtils = DataBaseUtils.getInstance()
    // Takes the deviceName of a bound device with isLight set and is used as the database key. It
    // stays empty if no device matches.
    private var macAddress: String = ""
    private var deviceId: String = ""
    private var currentDate: String = ""
    // Seven date strings, one for each day from start_date_tv onward.
    private var weekDate: MutableList<String> = ArrayList()
    // One calorie value per entry of weekDate, at the same index.
    private var stepYList: MutableList<Double> = ArrayList()

    companion object {
        fun getInstance(): CaloriesWeekFragment {
            return CaloriesWeekFragment()
        }
    }

    override fun getPresenter(): CalorieDayPresenter {
        // Attaching routes the presenter's callbacks back to this fragment. activity!! throws if
        // the fragment is not attached.
        return CalorieDayPresenter(this.activity!!).apply {
            attach(this@CaloriesWeekFragment)
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_kcal_week
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        val bindDeviceList = dataBaseUtils.getBindDeviceList()
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            // When several devices are light, the last one in the list wins.
            bindDeviceList.forEach {
                if (it.isLight) {
                    macAddress = it.deviceName
                    deviceId = it.deviceId
                }
            }
        }
        // Taken as the number of days since the week's first day. With 2, the start is today minus
        // 2 and the end is today plus 4, which spans seven days.
        val weekPosition = DateUtils.getWeekPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        start_date_tv.text = DateUtils.getPastDate(weekPosition, currentDate)
        end_date_tv.text = DateUtils.getFetureDate(7 - weekPosition - 1, currentDate)
        fetureEndDateLong = DateUtils.convertTimeToLong(end_date_tv.text.toString() + " 00:00:00", DateUtils.formaterYMDHMS)
        getWeekDateList(start_date_tv.text.toString())
        setCaloriesData()
    }

    private fun getCaloriesDetail() {
        var request = GetStepDetailRequest()
        request.startDate = start_date_tv.text.toString()
        request.endDate = end_date_tv.text.toString()
        request.type = 2
        presenter.getStepDetail(deviceId, request)
    }

    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        // A null response throws here.
        setData2(data!!)
    }

    // On failure the chart keeps the values from the local database only.
    override fun getStepDetailFailure(msg: String) {
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // The base method takes its arguments in the reverse order.
        this.showLoading(resId, isShow)
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.next_date_btn -> {
                // For the current week, start plus 7 is one day past fetureEndDateLong, so the
                // week does not move. From the week before, start plus 7 is earlier than it, so
                // the move is allowed.
                if (DateUtils.convertTimeToLong(DateUtils.getFetureDate(7, start_date_tv.text.toString()) + " 00:00:00", DateUtils.formaterYMDHMS) < fetureEndDateLong) {
                    start_date_tv.text = DateUtils.getFetureDate(7, start_date_tv.text.toString())
                    end_date_tv.text = DateUtils.getFetureDate(7, end_date_tv.text.toString())
                    getWeekDateList(start_date_tv.text.toString())
                    setCaloriesData()
                }
            }
            R.id.previous_date_btn -> {
                // Going back has no lower limit.
                start_date_tv.text = DateUtils.getPastDate(7, start_date_tv.text.toString())
                end_date_tv.text = DateUtils.getPastDate(7, end_date_tv.text.toString())
                getWeekDateList(start_date_tv.text.toString())
                setCaloriesData()
            }
        }
    }

    private fun setData2(data: StepDistanceDetailInfo) {
        val details = data.details
        // If either list is empty, nothing changes and the local chart stays as drawn.
        if (ListUtil.isNoEmpty(stepYList) && ListUtil.isNoEmpty(details)) {
            // Orders details by startTime, earliest first, so the break below takes the earliest
            // record for a day. Equal times compare as equal and keep their order.
            details.sortWith(Comparator { o1, o2 -> DateUtils.convertTimeToLong(o1.startTime, DateUtils.formaterYMDHMS).compareTo(DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS)) })
            // Copied to an array so days can be replaced by index before stepYList is rebuilt.
            // This assumes setCaloriesData added one value for each day of weekDate.
            val stepYArray = stepYList.toTypedArray()
            // Days without local data take the server's value for that day
            for (index in weekDate.indices) {
                val day = weekDate[index]
                LogUtils.i("步数周 stepYArray[$index]: ${stepYArray[index]}")
                // Only days that are exactly zero are replaced. Days with any local value keep it.
                if (stepYArray[index] == 0.0) {
                    for (detail in details) {
                        // Compares the date part before the first space with the day string.
                        if (detail.startTime.split(" ")[0].equals(day)) {
                            // The amount is divided by 1000 before decimalAcquisition, so 2500
                            // becomes 2.5.
                            stepYArray[index] = StringUtils.decimalAcquisition(detail.amount / 1000.0)
                            break
                        }
                    }
                }
            }

            // Rebuilds the list in day order. It sums and counts only the non-zero days.
            stepYList.clear()
            var result: Double = 0.0
            var count = 0
            stepYArray.forEach {
                stepYList.add(it)
                if (it != 0.0) {
                    count++
                    result += it
                }
            }

            LogUtils.i("步数周 stepYList ${stepYList}")

            if (charView != null) {
                char_view_lt.removeView(charView)
            }
            charView = WeekDistanceCharViewFrameLayout(this.activity!!, stepYList, weekDate, R.drawable.day_char_view_bar,
                    R.drawable.day_char_view_bar_click_red, R.drawable.kcal_red_rect, this.getResourcesColor(R.color.red_e20),
                    this.getResourcesString(R.string.activity_kcal))
            char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))

            total_kcal_tv.text = StringUtils.decimalAcquisition(result).toString()
            // Avoids dividing by zero. With no data the average shows 0.
            if (count == 0) {
                count = 1
            }
            // Zero days are left out of the average. A total of 300 over 3 non-zero days gives
            // 100.
            average_kcal_tv.text = this.getResourcesString(R.string.data_average) + ":" +
                    StringUtils.decimalAcquisition(result / count) + " " + this.getResourcesString(R.string.activity_kcal)
        }
    }

    private fun setCaloriesData() {
        var result: Double = 0.0
        stepYList.clear()
        var count = 0
        for (day in weekDate) {
            // A missing record or an empty list still adds 0.0 below, which keeps the days aligned
            // with weekDate.
            val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, day)
            if (sportDayInfo != null) {
                val fiveOriginDataList = sportDayInfo.fiveOriginDataList
                if (ListUtil.isNoEmpty(fiveOriginDataList)) {
                    val timeList = ArrayList<Int>()
                    // Records are grouped by the hour of their time. Each hour's calValue sum goes
                    // through decimalAcquisition, and then the hours are added up. Records at 9:00
                    // (1.2), 9:05 (0.3) and 10:00 (0.5) give 1.5 and 0.5, so the day is 2.0.
                    for (index in fiveOriginDataList.indices) {
                        timeList.add(fiveOriginDataList[index].getmTime().hour)
                    }

                    val distinctTimeList = deleteRepeat(timeList)
                    val calList = ArrayList<Double>()
                    for (time in distinctTimeList) {
                        var calValue = 0.0
                        for (i in fiveOriginDataList.indices) {
                            val dataBean3 = fiveOriginDataList[i]
                            if (time == dataBean3.getmTime().hour) {
                                calValue += dataBean3.calValue
                            }
                        }
                        calList.add(StringUtils.decimalAcquisition(calValue))
                    }
                    var cal = 0.0
                    for (calValue in calList) {
                        cal += calValue
                    }
                    result += cal
                    stepYList.add(cal)
                    if (cal != 0.0) {
                        count++
                    }
                } else {
                    stepYList.add(0.0)
                }
            } else {
                stepYList.add(0.0)
            }
        }

        if (charView != null) {
            char_view_lt.removeView(charView)
        }
        charView = WeekDistanceCharViewFrameLayout(this.activity!!, stepYList, weekDate, R.drawable.day_char_view_bar,
                R.drawable.day_char_view_bar_click_red, R.drawable.kcal_red_rect, this.getResourcesColor(R.color.red_e20),
                this.getResourcesString(R.string.activity_kcal))
        char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))

        total_kcal_tv.text = StringUtils.decimalAcquisition(result).toString()
        if (count == 0) {
            count = 1
        }
        average_kcal_tv.text = this.getResourcesString(R.string.data_average) + ":" +
                StringUtils.decimalAcquisition(result / count) + " " + this.getResourcesString(R.string.activity_kcal)

        // Requested after the local chart is drawn. The response redraws it with the server's
        // values filled in.
        getCaloriesDetail()
    }

    // Keeps the first copy of each value in the order it first appears.
    private fun deleteRepeat(data: List<Int>): List<Int> {
        val list = ArrayList<Int>()
        for (i in data.indices) {
            if (!list.contains(data[i])) {
                list.add(data[i])
            }
        }
        return list
    }

    // Clears the list, then adds seven dates in a row, starting with date itself.
    private fun getWeekDateList(date: String) {
        this.weekDate.clear()
        for (i in 0..6) {
            this.weekDate.add(DateUtils.getFetureDate(i, date))
        }

        LogUtils.i("week: " + this.weekDate)
    }


}

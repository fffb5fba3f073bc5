/*
 * Shows one week of walking distance as a bar chart, with the week's total and daily average.
 * initView reads the unit setting, picks the lit bound device, fixes the week around today, fills
 * weekDate with seven dates and calls setDistanceData. That method sums local database records
 * into one value per day, draws the chart, and then asks the presenter for server details. On
 * success, setData2 fills days that are still zero from the server and redraws. The buttons move
 * the week by seven days and repeat the same path, but never past the current week.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.DistanceDayContract
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.DistanceDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.WeekDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import kotlinx.android.synthetic.main.fragment_distance_week.*

class DistanceWeekFragment : BaseFragment(), DistanceDayContract.View {


    companion object {
        fun getInstance() = DistanceWeekFragment()
    }

    // Kept so the previous chart can be taken out of char_view_lt before a new one is added;
    // otherwise charts would pile up.
    private var charView: WeekDistanceCharViewFrameLayout? = null
    // Midnight of the current week's last date, in millis, set once in initView; the next button
    // uses it as the upper bound.
    private var fetureEndDateLong = 0L
    private var isMetricUnit = false

    private val dataBaseUtils = DataBaseUtils.getInstance()

    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    // The seven yyyy-MM-dd strings of the shown week; stepYList holds one distance per entry at
    // the same index.
    private var weekDate = mutableListOf<String>()
    private var stepYList = mutableListOf<Double>()

    private var unitStr = ""

    // Builds the presenter on the host activity and attaches this fragment, so the request results
    // come back through getStepDetailSuccessful and getStepDetailFailure.
    override fun getPresenter(): DistanceDayPresenter {
        return DistanceDayPresenter(activity!!).apply {
            attach(this@DistanceWeekFragment)
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_distance_week
    }

    override fun initView(view: View) {

        // Defaults to metric when nothing is stored; the flag also decides whether distances are
        // divided by 1.609344.
        isMetricUnit = SharedPreferencesUtils.getParam(activity!!, BlueToothCode.IS_METRIC, true) as Boolean
        if (isMetricUnit) {
            unitStr = getResourcesString(R.string.activity_km)
        } else {
            unitStr = getResourcesString(R.string.activity_mile)
        }

        distance_unit_tv.text = unitStr

        val bindDeviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            // If several devices are lit, the last one in the list wins; if none is lit,
            // macAddress and deviceId stay empty.
            for (deviceInfo in bindDeviceList) {
                if (deviceInfo.isLight) {
                    macAddress = deviceInfo.deviceName
                    deviceId = deviceInfo.deviceId
                }
            }
        }
        // Start goes back dateWeek days and end goes forward 7 - dateWeek - 1 days, so with today
        // the span is seven days; for dateWeek 2 that is 2 back and 4 forward.
        val dateWeek = DateUtils.getWeekPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        start_date_tv.text = DateUtils.getPastDate(dateWeek, currentDate)
        end_date_tv.text = DateUtils.getFetureDate(7 - dateWeek - 1, currentDate)
        fetureEndDateLong = DateUtils.convertTimeToLong(end_date_tv.text.toString() + " 00:00:00", DateUtils.formaterYMDHMS)


        getWeekDateList(start_date_tv.text.toString())//计算当前周对应日期

        setDistanceData()
    }

    override fun initData() {
    }

    private fun getDistanceDetail() {
        val stepDetailRequest = GetStepDetailRequest().apply {
            startDate = start_date_tv.text.toString()
            endDate = end_date_tv.text.toString()
            // The request covers the dates currently shown, so it must run after start_date_tv and
            // end_date_tv are updated.
            type = 2
        }

        presenter.getStepDetail(deviceId, stepDetailRequest)
    }

    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        setData2(data!!)
    }

    // On failure the chart drawn from local data stays as it is.
    override fun getStepDetailFailure(msg: String) {

    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            // Allowed only while start plus seven days is before the current week's end; from the
            // current week, start + 7 is past that end, so the tap does nothing.
            R.id.next_date_btn -> {
                //不能翻到当前周之后
                if (DateUtils.convertTimeToLong(DateUtils.getFetureDate(7, start_date_tv.text.toString()) + " 00:00:00", DateUtils.formaterYMDHMS) < fetureEndDateLong) {
                    start_date_tv.text = DateUtils.getFetureDate(7, start_date_tv.text.toString())
                    end_date_tv.text = DateUtils.getFetureDate(7, end_date_tv.text.toString())
                    getWeekDateList(start_date_tv.text.toString())//计算当前周对应日期

                    setDistanceData()
                }

            }

            // No lower bound: earlier weeks can always be opened, and days without records show as
            // zero.
            R.id.previous_date_btn -> {
                start_date_tv.text = DateUtils.getPastDate(7, start_date_tv.text.toString())
                end_date_tv.text = DateUtils.getPastDate(7, end_date_tv.text.toString())
                getWeekDateList(start_date_tv.text.toString())//计算当前周对应日期

                setDistanceData()

            }
        }
    }

    // Runs only when local values exist and the server sent details; it never replaces a nonzero
    // local value.
    private fun setData2(data: StepDistanceDetailInfo) {
        val details = data.details
        if (ListUtil.isNoEmpty(stepYList) && ListUtil.isNoEmpty(details)) {
            // Sorts in place by start time, so the first match found below is the earliest record
            // on that date.
            details.sortWith(Comparator { d1, d2 ->
                DateUtils.convertTimeToLong(d1.startTime, DateUtils.formaterYMDHMS).compareTo(
                    DateUtils.convertTimeToLong(d2.startTime, DateUtils.formaterYMDHMS))

            })
            //为0的数据项使用服务端返回数据填充
            val stepYArray = stepYList.toTypedArray()
            for (index in weekDate.indices) {
                val dataTime = weekDate[index]
                LogUtils.i("步数周 stepYArray[$index]: ${stepYArray[index]}")
                // A day is filled only if its local value is exactly 0.0, from the first detail
                // whose date part (before the space) equals that day.
                if (stepYArray[index] == 0.0) {
                    for (data in details) {
                        if (dataTime == data.startTime.split(" ")[0]) {
                            if (isMetricUnit) {
                                // The amount is divided by 1000, and by 1.609344 more for miles,
                                // e.g. 2500 gives 2.5 km or about 1.553 miles before rounding.
                                stepYArray[index] = StringUtils.decimalAcquisition(data.amount / 1000.0)
                            } else {
                                stepYArray[index] = StringUtils.decimalAcquisition(data.amount / 1000.0 / 1.609344)
                            }
                            break
                        }
                    }
                }
            }

            // Here count holds only nonzero days, so the average ignores empty days.
            stepYList.clear()
            var total = 0.0
            var count = 0
            for (num in stepYArray) {
                stepYList.add(num)
                if (num != 0.0) {
                    total += num
                    count++
                }
            }
            LogUtils.i("步数周 stepYList $stepYList")
            if (null != charView) {
                char_view_lt.removeView(charView as View)
            }
            charView = WeekDistanceCharViewFrameLayout(activity!!, stepYList, weekDate,
                    R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_green, R.drawable.distance_green_rect, getResourcesColor(R.color.green_65c),unitStr)
            char_view_lt.addView(charView as View, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(activity, 360f)))

            total_distance_tv.text = StringUtils.decimalAcquisition(total).toString()
            val days = if (count == 0) 1 else count//计算平均值分母避免为0
            average_distance_tv.text = "${getResourcesString(R.string.data_average)}:" + StringUtils.decimalAcquisition(total / days) + " " + unitStr

        }

    }

    // Forwards to the base overload, which takes its arguments in the reverse order.
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)

    }

    // Draws from local data first and only then sends the server request, so setData2 always finds
    // one entry per date in stepYList.
    private fun setDistanceData() {
        stepYList.clear()

        var total = 0.0
        var count = 0
        for (date in weekDate) {
            // Each date is looked up by macAddress, so an empty address finds nothing and every
            // day shows 0.0.
            val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, date)
            if (null != sportDayInfo) {
                val originDataList = sportDayInfo.fiveOriginDataList
                if (ListUtil.isNoEmpty(originDataList)) {
                    for (originData3 in originDataList) {
                        LogUtils.i("距离周本地 originData3：${originData3.disValue}")
                    }
                    //存储每条数据对应的小时
                    val hourList: MutableList<Int> = mutableListOf()

                    for (i in originDataList.indices) {
                        // Records are grouped by hour of day; the unique hours keep the order in
                        // which they first appear.
                        hourList.add(originDataList[i].getmTime().hour)
                    }
                    //时间数据去重
                    val hourDeleteRepeatList = deleteRepeat(hourList)
                    //存储一天每小时的数据
                    val stepList: MutableList<Number> = mutableListOf()
                    var stepCount = 0.0
                    var dayStepCount = 0.0//一天的总距离

                    for (hour in hourDeleteRepeatList) {
                        for (j in originDataList.indices) {
                            if (hour == originDataList[j].getmTime().hour) {
                                if (isMetricUnit) {
                                    stepCount += originDataList[j].disValue
                                } else {
                                    stepCount += originDataList[j].disValue / 1.609344
                                }
                            }
                        }
                        // An hourly sum whose text starts with "0.0" counts as zero, e.g. 0.04
                        // turns into "0.04" and is dropped, while 0.12 is kept.
                        val round = StringUtils.decimalAcquisition(stepCount)
                        val str = round.toString().substring(0, 3)
                        if (str == "0.0") {
                            stepList.add(0.0)
                        } else {
                            stepList.add(round)
                        }
                        stepCount = 0.0
                    }
                    for (step in stepList) {
                        dayStepCount += step.toDouble()
                    }

                    total += dayStepCount
                    stepYList.add(dayStepCount)
                    // Counts every day that has records, even if the hourly sums all came to zero.
                    count++

                } else {
                    stepYList.add(0.0)
                }

            } else
                stepYList.add(0.0)

        }

        // The chart is rebuilt with full width (-1) and a fixed 360dp height each time the week
        // changes.
        if (null != charView) {
            char_view_lt.removeView(charView as View)
        }
        charView = WeekDistanceCharViewFrameLayout(activity!!, stepYList, weekDate,
                R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_green, R.drawable.distance_green_rect, getResourcesColor(R.color.green_65c),unitStr)
        char_view_lt.addView(charView as View, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(activity, 360f)))
        total_distance_tv.text = StringUtils.decimalAcquisition(total).toString()

        val days = if (count == 0) 1 else count//计算平均值分母避免为0
        average_distance_tv.text = "${getResourcesString(R.string.data_average)}:" + StringUtils.decimalAcquisition(total / days) + " " + unitStr

        //加载服务端数据
        getDistanceDetail()
    }

    // Keeps the first occurrence of each hour, in input order; contains makes this quadratic,
    // which stays small for the 24 possible hours.
    private fun deleteRepeat(data: List<Int>): List<Int> {
        val newHourList = mutableListOf<Int>()
        for (i in data.indices) {
            if (!newHourList.contains(data[i])) {
                newHourList.add(data[i])
            }
        }
        return newHourList
    }

    // Builds seven dates from the given start date at offsets 0 to 6, so the start text must be
    // updated before this is called.
    private fun getWeekDateList(date: String) {
        weekDate.clear()

        for (day in 0..6) {
            weekDate.add(DateUtils.getFetureDate(day, date))
        }

        LogUtils.i("week: $weekDate")
    }


}

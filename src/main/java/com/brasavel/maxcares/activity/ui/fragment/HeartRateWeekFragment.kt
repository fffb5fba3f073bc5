/*
 * Displays one week of heart-rate data as a chart, with the week's average and its overall min-max
 * range, and lets the user page backward or forward by whole weeks. initView chooses the device
 * and the week around today, and getWeekDateList fills weekDate. setData then builds one chart
 * point per day from the local database, draws the chart and asks the presenter for server
 * details. The success callback passes those details to setData2, which fills days that had no
 * local readings and redraws. weekDate, heartData and weekHeartValList stay index-aligned per day,
 * so getWeekDateList must run before setData, and setData before setData2.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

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
import com.brasavel.maxcares.activity.widget.HeartRateWeekCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.evmero.protocol.model.datas.HalfHourRateData
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class HeartRateWeekFragment : HeartRateDayContract.View, BaseFragment() {

    /**
     * The chart currently attached to char_view_lt. Both redraws remove it before adding a new
     * one, so charts do not stack in the FrameLayout.
     */
    private var charView: HeartRateWeekCharView? = null
    /**
     * Midnight of the first week's end date, as epoch millis. The next button compares against it
     * so paging cannot go past that first week.
     */
    private var fetureEndDateLong: Long = 0

    /**
     * Each call builds a new presenter and attaches this fragment as its view; the !! throws if
     * the fragment has no activity.
     */
    override fun getPresenter() = HeartRateDayPresenter(activity!!).apply {
        attach(this@HeartRateWeekFragment)
    }

    override fun initView(view: View?) {

        // When several bound devices have isLight set, the last one in the list supplies the name
        // and id.
        var bindDeviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            for (info in bindDeviceList) {
                if (info.isLight) {
                    macAddress = info.deviceName
                    deviceId = info.deviceId
                }
            }
        }

        val weekPosition = DateUtils.getWeekPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = DateUtils.getPastDate(weekPosition, currentDate)
        // Start is weekPosition days before today and end is 6 - weekPosition days after, so the
        // two dates are seven dates apart inclusive; with weekPosition 2, today minus 2 through
        // today plus 4.
        requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = DateUtils.getFetureDate(7 - weekPosition - 1, currentDate)

        // The end date label is parsed back with a midnight time so the next button can compare it
        // with the millis it computes.
        fetureEndDateLong = DateUtils.convertTimeToLong(requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString() + " 00:00:00", DateUtils.formaterYMDHMS)


        getWeekDateList(requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString())

        setData()
    }

    private fun getHeartDetail() {
        val request = GetStepDetailRequest()
        request.startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString()
        request.endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString()
        // The type value is sent as given; the dates are the two labels, so the request covers
        // exactly the shown week.
        request.type = 2
        presenter.getHeartRateDetail(deviceId, request)
    }


    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the base-class overload, which takes the resource id first.
        showLoading(resId, isShow)
    }

    override fun getHeartRateDetailSuccessful(data: HeartRateDetailData?) {
        // A null response throws here; otherwise the server details go on to setData2.
        setData2(data!!.details)
    }

    /**
     * Failures change nothing, so the chart keeps showing local data only.
     */
    override fun getHeartRateDetailFailure(msg: String) {

    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = DateUtils.getPastDate(7, requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString())
                requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = DateUtils.getPastDate(7, requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString())
                getWeekDateList(requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString())
                setData()
            }

            R.id.next_date_btn -> {
                // Moving forward is allowed only while the next start date falls before the first
                // week's end. From the week before it, the next start equals that week's start,
                // which passes; from the first week itself, start plus 7 lies after its end and
                // the click is ignored.
                if (DateUtils.convertTimeToLong(DateUtils.getFetureDate(7, requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString()) + " 00:00:00", DateUtils.formaterYMDHMS) < fetureEndDateLong) {

                    requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = DateUtils.getFetureDate(7, requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString())
                    requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = DateUtils.getFetureDate(7, requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString())
                    getWeekDateList(requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString())
                    setData()

                }
            }
        }
    }

    /**
     * Needs heartData from setData, since heartData[i] is read for each weekDate index; empty
     * local points or empty details leave the screen unchanged.
     */
    private fun setData2(details: MutableList<HeartRateDetail>) {
        if (ListUtil.isNoEmpty(heartData) && ListUtil.isNoEmpty(details)) {
            // Ascending by startTime, ties keeping their order. Because the loop below does not
            // stop at the first match, the latest record for a date wins.
            details.sortWith(Comparator { o1, o2 -> DateUtils.convertTimeToLong(o1.startTime, DateUtils.formaterYMDHMS).compareTo(DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS)) })


            // These are recomputed here because fill-ins from the server change both the sum and
            // the count of days with data.
            var weekHeartValSum = 0
            var dataValidDay = 0
            for (i in 0 until weekDate.size) {
                var date = weekDate[i]
                val monthHeartDayMonthPoint = heartData[i]
                // Only days without local readings (both bounds zero) take server values, so local
                // data always has priority.
                if (monthHeartDayMonthPoint.minHeart == 0f && monthHeartDayMonthPoint.maxHeart == 0f) {
                    for (it in details) {
                        // Server startTime is date and time separated by a space; the date part
                        // must match the weekDate string exactly.
                        if (date == it.startTime.split(" ")[0]) {
                            monthHeartDayMonthPoint.minHeart = it.min.toFloat()
                            monthHeartDayMonthPoint.maxHeart = it.max.toFloat()
                            weekHeartValList[i] = it.amount
                        }
                    }
                }
                // A day counts toward the average when its value is nonzero, whether it came from
                // local data or the server.
                if (weekHeartValList[i] != 0) dataValidDay++
            }


            charView?.let {
                requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(it)
            }
            // Axis labels from top to bottom, falling in steps of 45.
            var numDescription = arrayOf("220", "175", "130", "85", "40")

            // A fresh chart is built from the updated heartData and the same weekDate.
            this@HeartRateWeekFragment.charView = HeartRateWeekCharView(activity!!, R.drawable.month_heart_red_char_bar, R.drawable.month_heart_red_char_bar_click, R.drawable.heart_rate_red_rect, getResourcesColor(R.color.red_ff), numDescription, 265, heartData, weekDate)

            requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView!!, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
            weekHeartValList.forEach { day ->
                weekHeartValSum += day
            }


            // Integer average over days with data; with no such day the sum is 0 and the divisor
            // is forced to 1, giving 0.
            var average = weekHeartValSum / if (dataValidDay == 0) 1 else dataValidDay

            requireView().findViewById<AppCompatTextView>(R.id.average_heart_rate_tv).text = average.toString()

            if (ListUtil.isNoEmpty(heartData)) {
                requireView().findViewById<AppCompatTextView>(R.id.heart_rate_tv).text = "${getMin(heartData)}-${getMax(heartData)}"
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.heart_rate_tv).text = "0-0"
            }
        }
    }

    override fun initData() {

    }

    /**
     * Local database access; getSportDayInfo reads each day's stored readings from it.
     */
    private var dataBaseUtils = DataBaseUtils.getInstance()
    /**
     * Filled from the bound device's name and used as the key for local day lookups.
     */
    private var macAddress: String = ""
    private var deviceId: String = ""
    private var currentDate: String = ""
    /**
     * The seven date strings of the shown week; position i is day i + 1 in the chart points.
     */
    private var weekDate = arrayListOf<String>()

    private val heartData = mutableListOf<HeartMonthPoint>()
    /**
     * Per-day average heart rate, 0 for days without data, in the same order as heartData.
     */
    private val weekHeartValList = mutableListOf<Int>()


    /**
     * Rebuilds every per-day value from scratch for the current weekDate, redraws, then requests
     * server details, so each week change also triggers one network request.
     */
    private fun setData() {
        heartData.clear()
        weekHeartValList.clear()


        var weekHeartValSum = 0

        var dataValidDay = 0
        for (i in 0 until weekDate.size) {
            var dataValid = false
            var date = weekDate[i]
            // 添加每天的心率数据到 List 中

            val heartRateDayInfoList = mutableListOf<HeartRateDayInfo>()
            val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, date)
            // A day counts as valid only when it has a stored record with at least one half-hour
            // reading.
            if (sportDayInfo != null && ListUtil.isNoEmpty(sportDayInfo.heartRateList)) {

                dataValid = true

                val heartRateList: List<HalfHourRateData> = sportDayInfo.heartRateList

                var hours = mutableListOf<Int>()

                var heartRatePointList = mutableListOf<Int>()
                heartRateList.forEach { data ->
                    hours.add(data.time.hour)
                }

                // Readings are grouped per hour in first-seen order, and each hour's rateValue
                // entries are averaged. For example, 70 and 72 within hour 9 give "09:00" with 71.
                deleteRepeat(hours).forEach { i ->
                    var temp = 0
                    var count = 0
                    heartRateList.forEach { data ->
                        if (i == data.time.hour) {
                            temp += data.rateValue
                            count++
                        }

                    }
                    // count is at least 1 here, since each hour comes from the same reading list.
                    temp /= count
                    heartRatePointList.add(temp)

                    // Hourly points are labelled like "09:00". Days without readings get no
                    // entries.
                    heartRateDayInfoList.add(HeartRateDayInfo(StringBuilder().append(addZero(i)).append(":00").toString(), temp.toFloat()))
                }


                // The day's chart point spans the smallest and largest hourly averages. The third
                // argument is the 1-based day index.
                heartData.add(HeartMonthPoint(getMin2(heartRatePointList).toFloat(), getMax2(heartRatePointList).toFloat(), i + 1))

                var d = 0
                heartRatePointList.forEach {

                    d += it

                }

                // The day value is the integer mean of the hourly averages; hourly points 71 and
                // 80 give 75. The list size is at least 1 because the day had readings.
                weekHeartValList.add(d / heartRatePointList.size)


            } else {
                // Empty days still add a zero point and a zero value so that indexes stay aligned
                // with weekDate.
                heartData.add(HeartMonthPoint(0f, 0f, i + 1))
                weekHeartValList.add(0)
            }

            if (dataValid) dataValidDay++

        }

        LogUtils.i("周心率heartData：" + heartData)
        charView?.let {
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(it)
        }
        var numDescription = arrayOf("220", "175", "130", "85", "40")

        this@HeartRateWeekFragment.charView = HeartRateWeekCharView(activity!!, R.drawable.month_heart_red_char_bar, R.drawable.month_heart_red_char_bar_click, R.drawable.heart_rate_red_rect, getResourcesColor(R.color.red_ff), numDescription, 265, heartData, weekDate)

        // The chart fills the width and is 360 dp tall.
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView!!, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
        weekHeartValList.forEach { day ->
            weekHeartValSum += day
        }


        var average = weekHeartValSum / if (dataValidDay == 0) 1 else dataValidDay

        requireView().findViewById<AppCompatTextView>(R.id.average_heart_rate_tv).text = average.toString()

        if (ListUtil.isNoEmpty(heartData)) {
            // With points (60,90), (0,0), (70,70) and (55,100), the empty and flat days are
            // skipped and the label reads "55-100".
            requireView().findViewById<AppCompatTextView>(R.id.heart_rate_tv).text = "${getMin(heartData)}-${getMax(heartData)}"
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.heart_rate_tv).text = "0-0"
        }

        getHeartDetail()
    }

    /**
     * Keeps the first occurrence of each value in its original order; [9, 9, 10, 9] returns [9,
     * 10].
     */
    private fun deleteRepeat(hours: List<Int>): List<Int> {
        var mHours = mutableListOf<Int>()


        for (i in 0 until hours.size) {
            if (!mHours.contains(hours[i])) {
                mHours.add(hours[i])
            }
        }

        return mHours

    }


    /**
     * Builds seven dates from dateStr onward; the clear keeps stale dates from a previous week out
     * of the list.
     */
    private fun getWeekDateList(dateStr: String) {
        weekDate.clear()
        for (i in 0..6) {
            weekDate.add(DateUtils.getFetureDate(i, dateStr))

        }
        LogUtils.i("week: $weekDate")

    }

    private fun addZero(t: Int): String {

        // Pads single digits so 9 becomes "09", while 14 stays "14".
        return if (t < 10) "0$t" else "$t"

    }


    /**
     * 获取心率最大值
     */
    private fun getMax(arr: MutableList<HeartMonthPoint>): Int {
        // Returns 0 when no usable point remains.
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            var temp: MutableList<HeartMonthPoint> = mutableListOf()
            temp.addAll(arr)
            // Iterates a reversed snapshot, so removing from temp does not disturb the loop. A day
            // is dropped when it has no data (both bounds 0) or its bounds are equal.
            temp.reversed().forEach {
                if (it.minHeart == 0f && it.maxHeart == 0f || it.minHeart == it.maxHeart) {
                    temp.remove(it)
                }
            }
            if (ListUtil.isNoEmpty(temp)) {
                max = temp[0].maxHeart.toInt()
                for (i in 1 until temp.size) {
                    if (temp[i].maxHeart.toInt() > max)
                        max = temp[i].maxHeart.toInt()
                }
            }
        }
        return max
    }

    /**
     * 获取心率最小值
     */
    private fun getMin(arr: MutableList<HeartMonthPoint>): Int {
        // Mirrors getMax over the same filtered points, returning 0 when none remain.
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            var temp: MutableList<HeartMonthPoint> = mutableListOf()
            temp.addAll(arr)
            temp.reversed().forEach {
                if (it.minHeart == 0f && it.maxHeart == 0f || it.minHeart == it.maxHeart) {
                    temp.remove(it)
                }
            }
            if (ListUtil.isNoEmpty(temp)) {
                min = temp[0].minHeart.toInt()
                for (i in 1 until temp.size) {
                    if (temp[i].minHeart.toInt() < min)
                        min = temp[i].minHeart.toInt()
                }
            }
        }
        return min
    }

    /**
     * Returns 0 for an empty list, which would also be the chart's upper bound for a day with no
     * hourly averages.
     */
    private fun getMax2(arr: MutableList<Int>): Int {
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


    /**
     * Returns 0 for an empty list; otherwise the smallest hourly average.
     */
    private fun getMin2(arr: MutableList<Int>): Int {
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


    override fun getContentViewResId(): Int {
        return R.layout.fragment_heart_rate_week
    }

    companion object {
        /**
         * Returns a new instance on every call; no instance is cached.
         */
        fun getInstance(): HeartRateWeekFragment {
            return HeartRateWeekFragment()
        }
    }
}

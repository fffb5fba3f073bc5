/*
 * Shows a seven-day sleep chart and weekly averages for the bound device flagged isLight, first
 * from the local database and then filled in from server data. initView picks the device and the
 * week that holds today, getWeekDateList fills the seven date strings, and setData rebuilds every
 * per-day list from stored sleep lines, draws the chart, sets the averages and then asks the
 * presenter for server details. getSleepDetailSuccessful hands the reply to setData2, which fills
 * only days still at zero and redraws. The previous and next buttons shift both dates by seven
 * days and rerun the same path, while the sleep-line helpers turn each character run of a line
 * into a segment with a type label and a minute count, kept index-aligned.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.SleepDayContract
import com.brasavel.maxcares.activity.entity.SleepDayInfo
import com.brasavel.maxcares.activity.entity.SleepDetail
import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.presenter.SleepDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.WeekDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import kotlinx.android.synthetic.main.fragment_sleep_week.*

class SleepWeekFragment : BaseFragment(), SleepDayContract.View {

    // The chart now inside char_view_lt; setData and setData2 remove it before adding a rebuilt
    // one, so only one chart is shown at a time.
    private var charView: WeekDistanceCharViewFrameLayout? = null

    // Millisecond value of midnight on the last day of the week that holds today, set once in
    // initView; onClick uses it as the upper bound for moving forward.
    private var fetureEndDateLong = 0L

    private var dateBaseUtils = DataBaseUtils.getInstance()

    // Device name and id of the bound device flagged isLight; the name keys the local database
    // lookup and the id the server request. Both stay empty when no such device is bound.
    private var macAddress = ""
    private var deviceId = ""

    private var currentDate = ""

    // The seven date strings of the shown week, first day onward; each list below holds one entry
    // per date at the same index.
    private val weekDate = mutableListOf<String>()
    // Per-day total sleep in hours, where 0.0 means no data and is what setData2 looks for, and
    // the formatted total, which is empty when a day has no stage data.
    private val weekSleepHourList = mutableListOf<Double>()
    private val weekSleepTimeList = mutableListOf<String>()

    // Per-day minutes of each stage, summed over all records of that day; days at zero are left
    // out of the stage averages.
    private val weekDeepMinuteList = mutableListOf<Double>()
    private val weekLightMinuteList = mutableListOf<Double>()
    private val weekWakeMinuteList = mutableListOf<Double>()
    private val weekRemMinuteList = mutableListOf<Double>()

    companion object {
        // Returns a new fragment on each call; no instance is cached.
        fun getInstance(): SleepWeekFragment {
            return SleepWeekFragment()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_sleep_week
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        average_sleep_title_tv.text = getResourcesString(R.string.data_average) + getResourcesString(R.string.cardTitle_sleep) + ":"

        val bindDeviceList = dateBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDeviceList)){
            // The loop runs over the whole list without stopping, so when several devices are
            // flagged isLight the last one wins.
            for (bindDevice in bindDeviceList) {
                if (bindDevice.isLight) {
                    macAddress = bindDevice.deviceName
                    deviceId = bindDevice.deviceId
                }
            }
        }

        val weekPosition = DateUtils.getWeekPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())

        // The two offsets plus today make seven days: weekPosition 2 gives offsets of 2 and 7 - 2
        // - 1 = 4.
        start_date_tv.text = DateUtils.getPastDate(weekPosition, currentDate)
        end_date_tv.text = DateUtils.getFetureDate(7 - weekPosition - 1, currentDate)

        // Parsed once here and never changed by navigation, so it keeps marking the end of the
        // week that holds today.
        fetureEndDateLong = DateUtils.convertTimeToLong(end_date_tv.text.toString() + " 00:00:00", DateUtils.getFormaterYMDHMS())

        getWeekDateList(start_date_tv.text.toString())
        setData()
    }

    // Requests the server's details for the shown range with type 2 and the device id; the reply
    // reaches getSleepDetailSuccessful or getSleepDetaillFailure.
    private fun getSleepDetail() {
        val getStepDetailRequest = GetStepDetailRequest()
        getStepDetailRequest.startDate = start_date_tv.text.toString()
        getStepDetailRequest.endDate = end_date_tv.text.toString()
        getStepDetailRequest.type = 2
        presenter.getSleepDetail(deviceId, getStepDetailRequest)
    }

    override fun getSleepDetailSuccessful(data: SleepDetailData?) {
        setData2(data)
    }

    // On failure the local values from setData stay on screen.
    override fun getSleepDetaillFailure(msg: String) {

    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the base method, which takes its parameters in the opposite order.
        showLoading(resId, isShow)
    }

    override fun getPresenter(): SleepDayPresenter {
        // Builds a presenter for the host activity and attaches this fragment as its view before
        // returning it.
        return SleepDayPresenter(requireActivity()).apply {
            attach(this@SleepWeekFragment)
        }
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            // Going back has no lower bound: both dates move seven days earlier and the week is
            // rebuilt.
            R.id.previous_date_btn ->{
                start_date_tv.text = DateUtils.getPastDate(7, start_date_tv.text.toString())
                end_date_tv.text = DateUtils.getPastDate(7, end_date_tv.text.toString())

                getWeekDateList(start_date_tv.text.toString())
                setData()
            }

            R.id.next_date_btn -> {
                // Moves forward only when the new first day is before midnight of the current
                // week's last day. From the current week, start plus 7 falls after that day, so
                // the button does nothing; from the week before, it lands on the current week's
                // first day and is allowed.
                if ((DateUtils.convertTimeToLong(DateUtils.getFetureDate(7, start_date_tv.text.toString())+" 00:00:00", DateUtils.getFormaterYMDHMS()) < fetureEndDateLong)){
                    start_date_tv.text = DateUtils.getFetureDate(7, start_date_tv.text.toString())
                    end_date_tv.text = DateUtils.getFetureDate(7, end_date_tv.text.toString())

                    getWeekDateList(start_date_tv.text.toString())
                    setData()
                }
            }
        }
    }

    // Fills weekDate with startDate and the six following days; it must run before setData, which
    // walks these dates.
    private fun getWeekDateList(startDate: String) {
        weekDate.clear()
        for (i in 0..6) {
            weekDate.add(DateUtils.getFetureDate(i, startDate))
        }
        LogUtils.i("week: $weekDate")
    }

    // Merges server details into days that setData left at 0.0 hours, then redraws the chart and
    // recomputes the averages.
    private fun setData2(sleepDetailData: SleepDetailData?) {
        if (sleepDetailData == null) return

        val details = sleepDetailData.details
        // Needs setData to have filled the per-day lists, because they are indexed below by
        // weekDate position.
        if (ListUtil.isNoEmpty(weekSleepHourList) && ListUtil.isNoEmpty(details)) {
            // Sorts in place by start time, so when several details end on the same date, each
            // overwrites the last and the one that starts latest is kept.
            details.sortWith { o1: SleepDetail, o2: SleepDetail ->
                DateUtils.convertTimeToLong(o1.startTime, DateUtils.getFormaterYMDHMS())
                    .compareTo(DateUtils.convertTimeToLong(o2.startTime, DateUtils.getFormaterYMDHMS()))
            }
            val weekDateSize = weekDate.size
            for (i in 0 until weekDateSize) {
                val date = weekDate[i]
                // Checked once before the inner loop, so only days with no local sleep are filled,
                // and every matching detail of that date is still applied in turn.
                if (weekSleepHourList[i] == 0.0) {
                    for (sleepDetail in details) {
                        // Keeps the date part before the space; it must match the weekDate format
                        // to land on a day.
                        val endTime = sleepDetail.endTime.split(" ")[0]
                        if (date == endTime) {
                            LogUtils.i("睡眠开始时间 date : $date, endTime : $endTime")
                            val sleepsStrs = mutableListOf<String>()
                            val sleepMinutes = mutableListOf<Int>()
                            val line = sleepDetail.line
                            val isSleepPrecision = sleepDetail.sleepType == 1
                            sleepsStrs.addAll(getSleepSortList(line, isSleepPrecision))
                            sleepMinutes.addAll(getSleepMinutes(line, isSleepPrecision))
                            // totalTime is in minutes: 450 gives 450 / 60 = 7 and 450 % 60 = 30,
                            // shown padded as 07 and 30 with the hour and minute labels.
                            weekSleepTimeList[i] = "${addZero(sleepDetail.totalTime / 60)}${getResourcesString(R.string.alarm_hour)} ${addZero(sleepDetail.totalTime % 60)}${getResourcesString(R.string.alarm_m)}"

                            weekDeepMinuteList[i] = sleepDetail.deepTime.toDouble()
                            weekLightMinuteList[i] = sleepDetail.lightTime.toDouble()
                            weekWakeMinuteList[i] = sleepDetail.wakeupTime.toDouble()
                            weekRemMinuteList[i] = sleepDetail.remTime.toDouble()
                            weekSleepHourList[i] = sleepDetail.totalTime / 60.0
                        }
                    }
                }
            }

            if (charView != null) char_view_lt.removeView(charView)
            charView = WeekDistanceCharViewFrameLayout(requireActivity(), weekSleepHourList, weekSleepTimeList, weekDate, R.drawable.sleep_week_purple_char_bar, R.drawable.sleep_week_purple_char_bar_click, R.drawable.sleep_purple_rect, getResourcesColor(R.color.purple_66), "")
            char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireActivity(), 360F)))

            var weeklySleepHours = 0.0
            var num = 0
            // Averages only over days with sleep: days of 420 and 480 minutes give 900 / 2 = 450
            // minutes, shown as 7 and 30.
            for (weekSleepHour in weekSleepHourList) {
                if (weekSleepHour != 0.0) {
                    num++
                    weeklySleepHours += weekSleepHour * 60
                }
            }

            // With no sleep days the divisor becomes 1, so the average is 0 rather than NaN.
            if (num == 0) num = 1
            val average = weeklySleepHours / num
            hour_tv.text = (average / 60).toInt().toString()
            min_tv.text = (average % 60).toInt().toString()


            // Each stage average divides that stage's weekly sum by the days where it is non-zero;
            // deep minutes 90, 0 and 120 give 210 / 2 = 105, shown as 1 and 45 without zero
            // padding.
            var weekDeepMinute = 0.0
            var weekDeepSize = 0
            for (minute in weekDeepMinuteList) {
                weekDeepMinute += minute
                if (minute != 0.0) weekDeepSize++
            }
            if (weekDeepSize == 0) weekDeepSize = 1
            var weekLightMinute = 0.0
            var weekLightSize = 0
            for (minute in weekLightMinuteList) {
                weekLightMinute += minute
                if (minute != 0.0) weekLightSize++
            }
            if (weekLightSize == 0) weekLightSize = 1
            var weekWakeMinute = 0.0
            var weekWakeSize = 0
            for (minute in weekWakeMinuteList) {
                weekWakeMinute += minute
                if (minute != 0.0) weekWakeSize++
            }
            if (weekWakeSize == 0) weekWakeSize = 1
            var weekRemMinute = 0.0
            var weekRemSize = 0
            for (minute in weekRemMinuteList) {
                weekRemMinute += minute
                if (minute != 0.0) weekRemSize++
            }
            if (weekRemSize == 0) weekRemSize = 1

            deep_sleep_time.text = "${(weekDeepMinute / weekDeepSize / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekDeepMinute / weekDeepSize % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
            light_sleep_time.text = "${(weekLightMinute / weekLightSize / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekLightMinute / weekLightSize % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
            wake_up_sleep_time.text = "${(weekWakeMinute / weekWakeSize / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekWakeMinute / weekWakeSize % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
            rem_sleep_time.text = "${(weekRemMinute / weekRemSize / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekRemMinute / weekRemSize % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
        }
    }

    // Rebuilds every per-day list from the local database for the dates in weekDate, redraws the
    // chart, sets the averages and last requests the server data that setData2 merges.
    private fun setData(){
        weekSleepHourList.clear()
        weekDeepMinuteList.clear()
        weekLightMinuteList.clear()
        weekWakeMinuteList.clear()
        weekRemMinuteList.clear()
        weekSleepTimeList.clear()
        // Sum of the four stage totals over the week, used for the overall average; minutes
        // labelled extral_sleep add to a day's hours but not to this sum.
        var weeklySleepMinute = 0.0
        for (date in weekDate){
            // One day may have several stored records; their segments are appended one after
            // another to the day's lists.
            val sleepDayInfoList = dateBaseUtils.getSleepDayInfoList(macAddress, date)
            val sleepsStrs = mutableListOf<String>()
            val sleepsDateStrs = mutableListOf<String>()
            val sleepMinutes = mutableListOf<Int>()

            if (ListUtil.isNoEmpty(sleepDayInfoList)){
                for (sleepDayInfo: SleepDayInfo in sleepDayInfoList){
                    val sleepLines: String
                    val endTime: String
                    if (sleepDayInfo.isSleepPrecision){
                        sleepLines = sleepDayInfo.sleepPrecisionData.sleepLine
                        endTime = sleepDayInfo.sleepPrecisionData.sleepDown.colck
                    } else {
                        sleepLines = sleepDayInfo.sleepData.sleepLine
                        endTime = sleepDayInfo.sleepData.sleepDown.colck
                    }

                    // Labels and minutes come from the same sorted run positions, so both lists
                    // stay the same length and index-aligned, which the stage loop below relies
                    // on.
                    sleepsStrs.addAll(getSleepSortList(sleepLines, sleepDayInfo.isSleepPrecision))

                    val sleepsDateStr = mutableListOf<String>()
                    sleepsDateStr.add(endTime)
                    val sleepMinutesList = getSleepMinutes(sleepLines, sleepDayInfo.isSleepPrecision)
                    // Builds a clock time for each segment: the first is the record's sleepDown
                    // colck value and each next one adds the previous segment's minutes. With
                    // 22:30 and minutes 30 and 60 this gives 22:30, 23:00 and 00:00, and removing
                    // the last entry leaves one start per segment. These times are only logged.
                    for (i in sleepMinutesList.indices) {
                        if (i == 0) {
                            val startTime = endTime
                            val startHour = deleteZero(startTime.split(":")[0])
                            val startMin = deleteZero(startTime.split(":")[1])
                            sleepsDateStr.add(minuteToTime(startHour * 60 + startMin, sleepMinutesList[i]))
                        } else {
                            val startTime = sleepsDateStr[i]
                            val startHour = deleteZero(startTime.split(":")[0])
                            val startMin = deleteZero(startTime.split(":")[1])
                            sleepsDateStr.add(minuteToTime(startHour * 60 + startMin, sleepMinutesList[i]))
                        }
                    }

                    sleepMinutes.addAll(sleepMinutesList)
                    sleepsDateStr.removeAt(sleepsDateStr.size - 1)
                    sleepsDateStrs.addAll(sleepsDateStr)
                }

                LogUtils.i("睡眠类型sleepsStrs: ${sleepsStrs} ，" + " size：${sleepsStrs.size}")
                LogUtils.i("睡眠时间sleepMinutes: ${sleepMinutes} ，" + " size：${sleepMinutes.size}")
                LogUtils.i("睡眠时间Date: ${sleepsDateStrs}，" + " size：${sleepsDateStrs.size}")

                // A day's hours count every segment, including those labelled extral_sleep.
                if (ListUtil.isNoEmpty(sleepMinutes)) {
                    var minute = 0.0
                    for (sleepMinute in sleepMinutes) minute += sleepMinute

                    weekSleepHourList.add(minute / 60)
                } else {
                    weekSleepHourList.add(0.0)
                }

                if (ListUtil.isNoEmpty(sleepsStrs)){
                    val size = sleepsStrs.size
                    var deepTotalSleepMinute = 0.0
                    var lightTotalSleepMinute = 0.0
                    var wakeTotalSleepMinute = 0.0
                    var remTotalSleepMinute = 0.0
                    for (i in 0 until size){
                        val sleepStr = sleepsStrs[i]
                        // Stages are matched by label text, so labels equal to none of these four
                        // strings, such as extral_sleep, count toward no stage.
                        if (sleepStr == resources.getString(R.string.data_DeepSleep)) {
                            deepTotalSleepMinute += sleepMinutes[i]
                        } else if (sleepStr == resources.getString(R.string.data_lightSleep)) {
                            lightTotalSleepMinute += sleepMinutes[i]
                        } else if (sleepStr == resources.getString(R.string.data_wakeUp)) {
                            wakeTotalSleepMinute += sleepMinutes[i]
                        } else if (sleepStr == resources.getString(R.string.data_rem)) {
                            remTotalSleepMinute += sleepMinutes[i]
                        }
                    }

                    weekDeepMinuteList.add(deepTotalSleepMinute)
                    weekLightMinuteList.add(lightTotalSleepMinute)
                    weekWakeMinuteList.add(wakeTotalSleepMinute)
                    weekRemMinuteList.add(remTotalSleepMinute)

                    val totalSleepMinute = deepTotalSleepMinute + lightTotalSleepMinute + wakeTotalSleepMinute + remTotalSleepMinute

                    weeklySleepMinute += totalSleepMinute
                    weekSleepTimeList.add("${addZero((totalSleepMinute / 60).toInt())}${getResourcesString(R.string.alarm_hour)} ${addZero((totalSleepMinute % 60).toInt())}${getResourcesString(R.string.alarm_m)}")
                } else {
                    weekDeepMinuteList.add(0.0)
                    weekLightMinuteList.add(0.0)
                    weekWakeMinuteList.add(0.0)
                    weekRemMinuteList.add(0.0)
                    weekSleepTimeList.add("")
                }
            }else {
                weekSleepHourList.add(0.0)

                weekDeepMinuteList.add(0.0)
                weekLightMinuteList.add(0.0)
                weekWakeMinuteList.add(0.0)
                weekRemMinuteList.add(0.0)
                weekSleepTimeList.add("")
            }
        }

        // Removes the previous chart before adding a new one at full width and 360 dp height.
        if (charView != null) char_view_lt.removeView(charView)
        charView = WeekDistanceCharViewFrameLayout(requireActivity(), weekSleepHourList, weekSleepTimeList, weekDate, R.drawable.sleep_week_purple_char_bar, R.drawable.sleep_week_purple_char_bar_click, R.drawable.sleep_purple_rect, getResourcesColor(R.color.purple_66), "")
        char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireActivity(), 360F)))

        // The divisor counts days with non-zero hours; a day whose segments are all extral_sleep
        // is counted here but adds nothing to weeklySleepMinute.
        var num = 0
        for (weekSleepHour in weekSleepHourList) {
            if (weekSleepHour != 0.0) {
                num++
            }
        }
        if (num == 0) num = 1
        val average = weeklySleepMinute / num
        hour_tv.text = (average / 60).toInt().toString()
        min_tv.text = (average % 60).toInt().toString()


        var weekDeepMinute = 0.0
        var weekDeepSize = 0
        for (minute in weekDeepMinuteList){
            weekDeepMinute +=minute
            if (minute != 0.0) weekDeepSize++
        }
        if (weekDeepSize == 0) weekDeepSize = 1
        var weekLightMinute = 0.0
        var weekLightSize = 0
        for (minute in weekLightMinuteList){
            weekLightMinute +=minute
            if (minute != 0.0) weekLightSize++
        }
        if (weekLightSize == 0) weekLightSize = 1
        var weekWakeMinute = 0.0
        var weekWakeSize = 0
        for (minute in weekWakeMinuteList){
            weekWakeMinute +=minute
            if (minute != 0.0) weekWakeSize++
        }
        if (weekWakeSize == 0) weekWakeSize = 1
        var weekRemMinute = 0.0
        var weekRemSize = 0
        for (minute in weekRemMinuteList){
            weekRemMinute +=minute
            if (minute != 0.0) weekRemSize ++
        }
        if (weekRemSize == 0) weekRemSize = 1

        deep_sleep_time.text= "${(weekDeepMinute/weekDeepSize/60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekDeepMinute/weekDeepSize%60).toInt()}${getResourcesString(R.string.alarm_m)}"
        light_sleep_time.text= "${(weekLightMinute/weekLightSize/60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekLightMinute/weekLightSize%60).toInt()}${getResourcesString(R.string.alarm_m)}"
        wake_up_sleep_time.text= "${(weekWakeMinute/weekWakeSize/60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekWakeMinute/weekWakeSize%60).toInt()}${getResourcesString(R.string.alarm_m)}"
        rem_sleep_time.text= "${(weekRemMinute/weekRemSize/60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(weekRemMinute/weekRemSize%60).toInt()}${getResourcesString(R.string.alarm_m)}"

        // The request is made only after the local pass, so the lists that setData2 indexes are
        // already filled for this week.
        getSleepDetail()
    }

    /**
     * @param minute1 基础分钟数
     * @param minute2 叠加分钟数
     * @fun   计算时间 10:20  120min    return  12:20
     */
    private fun minuteToTime(minute1: Int, minute2: Int): String {
        // Adds the minutes and wraps the hour by one day: 23:30 plus 90 gives 1410 + 90 = 1500,
        // hour 25 becomes 1, returning 01:00. Only one day is subtracted, so results are in range
        // only for sums under 48 hours.
        val all = minute1 + minute2
        var hour = all / 60
        val min = all % 60

        if (hour > 23) hour -= 24

        return "${addZero(hour)}:${addZero(min)}"
    }

    /**
     * 补零
     */
    private fun addZero(t: Int): String {
        // Pads 0 to 9 with a leading zero, so 7 gives 07; 10 and above are unchanged.
        return if (t < 10) "0$t" else "$t"
    }

    /**
     * 去掉开头的0
     */
    private fun deleteZero(str: String): Int {
        // Drops one leading 0 before parsing, so 08 gives 8 and 00 gives 0; an empty string throws
        // on the first character.
        return if (str.toCharArray()[0] == '0') {
            str.substring(1, str.length).toInt()
        } else
            str.toInt()
    }


    /**
     * 根据睡眠线，按位置顺序计算每一段睡眠的分钟数
     * */
    private fun getSleepMinutes(sleepLine: String, isSleepPrecision: Boolean): List<Int> {

        // Gathers the start and end index of every run of every known type and sorts them. Runs
        // never overlap, so the sorted array reads start, end, start, end in line order and each
        // pair is one segment. Characters of no known type belong to no run and are left out. A
        // non-precise 0011000 gives runs 0..1, 2..3 and 4..6, so minutes 10, 10 and 15.
        val sleepTypeLists = getSleepTypeList(sleepLine, isSleepPrecision)

        val allSleepPosList = ArrayList<Int>()
        for (sleepTypeMap in sleepTypeLists) {
            for ((_, sleepPosList) in sleepTypeMap) {
                allSleepPosList.addAll(sleepPosList)
            }
        }

        val sleepPosArray = allSleepPosList.toIntArray()
        sleepPosArray.sort() //对数组进行排序输出


        val sleepMinutes: MutableList<Int> = mutableListOf()
        for (i in 0 until sleepPosArray.size / 2) {
            val j = i * 2
            val minutes = getSleepMinutes(sleepPosArray[j], sleepPosArray[j + 1], isSleepPrecision)
            sleepMinutes.add(minutes)
        }

        return sleepMinutes
    }

    /**
     * 根据睡眠线，按位置顺序得到每一段睡眠的类型名称
     * */
    private fun getSleepSortList(sleepLine: String, isSleepPrecision: Boolean): List<String> {

        // Uses the same sorted positions as getSleepMinutes, so the name at each index belongs to
        // the minute count at that index; for a non-precise 0011000 the starts 0, 2 and 4 give
        // light, deep and light.
        val sleepTypeLists = getSleepTypeList(sleepLine, isSleepPrecision)

        val allSleepPosList = ArrayList<Int>()
        for (sleepTypeMap in sleepTypeLists) {
            for ((_, sleepPosList) in sleepTypeMap) {
                allSleepPosList.addAll(sleepPosList)
            }
        }

        val sleepPosArray = allSleepPosList.toIntArray()
        sleepPosArray.sort() //对数组进行排序输出

        val sleepMethodNames = mutableListOf<String>()

        for (i in 0 until sleepPosArray.size / 2) {
            val j = i * 2
            if (isSleepPrecision) {
                when (getSleepType(sleepPosArray[j], sleepLine, isSleepPrecision)) {
                    0 -> sleepMethodNames.add(getResourcesString(R.string.data_DeepSleep)) //深睡

                    1 -> sleepMethodNames.add(getResourcesString(R.string.data_lightSleep)) //浅睡

                    2 -> sleepMethodNames.add(getResourcesString(R.string.data_rem)) //快速眼动

                    4 -> sleepMethodNames.add(getResourcesString(R.string.data_wakeUp)) //觉醒

                    5 -> sleepMethodNames.add(getResourcesString(R.string.extral_sleep)) //旧包无法精确睡眠类型
                }
            } else {
                when (getSleepType(sleepPosArray[j], sleepLine, isSleepPrecision)) {
                    0 -> sleepMethodNames.add(getResourcesString(R.string.data_lightSleep))

                    1 -> sleepMethodNames.add(getResourcesString(R.string.data_DeepSleep))

                    2 -> sleepMethodNames.add(getResourcesString(R.string.data_wakeUp)) //觉醒

                    5 -> sleepMethodNames.add(getResourcesString(R.string.extral_sleep)) //旧包无法精确睡眠类型

                }
            }
        }

        return sleepMethodNames
    }

    // Returns the key of the type whose position list holds x, rebuilding the whole type list on
    // each call; it returns 0 when x is in no list.
    private fun getSleepType(x: Int, sleepLine: String, isSleepPrecision: Boolean): Int {
        //通过位置拿到睡眠的方式
        val sTL = getSleepTypeList(sleepLine, isSleepPrecision)
        for (listMap in sTL) {
            for ((key, value) in listMap) {
                if (value.contains(x)) return key
            }
        }
        return 0
    }

    private fun getSleepTypeList(sleepLine: String, isSleepPrecision: Boolean): List<Map<Int, List<Int>>> {
        val sleepTypeLists: MutableList<Map<Int, List<Int>>> = mutableListOf()

        if (isSleepPrecision) {
            for (i in 0..4) {
                when (i) {
                    0 -> {
                        val deepSleepWorkMap = getSleepTypeMap(sleepLine, '0', 0)
                        if (deepSleepWorkMap.isNotEmpty()) sleepTypeLists.add(deepSleepWorkMap)
                    }
                    1 -> {
                        val lightSleepWorkMap = getSleepTypeMap(sleepLine, '1', 1)
                        if (lightSleepWorkMap.isNotEmpty()) sleepTypeLists.add(lightSleepWorkMap)
                    }
                    2 -> {
                        val wareSleepWorkMap = getSleepTypeMap(sleepLine, '4', 4)
                        if (wareSleepWorkMap.isNotEmpty()) sleepTypeLists.add(wareSleepWorkMap)
                    }
                    3 -> {
                        val remSleepWorkMap = getSleepTypeMap(sleepLine, '2', 2)
                        if (remSleepWorkMap.isNotEmpty()) sleepTypeLists.add(remSleepWorkMap)
                    }
                    4 -> {
                        val extraWorkMap = getSleepTypeMap(sleepLine, '5', 5)
                        if (extraWorkMap.isNotEmpty()) sleepTypeLists.add(extraWorkMap)
                    }
                }
            }
        } else {
            for (i in 0..3) {
                when (i) {
                    0 -> {
                        val lightSleepWorkMap = getSleepTypeMap(sleepLine, '1', 1)
                        if (lightSleepWorkMap.isNotEmpty()) sleepTypeLists.add(lightSleepWorkMap)
                    }
                    1 -> {
                        val deepSleepWorkMap = getSleepTypeMap(sleepLine, '0', 0)
                        if (deepSleepWorkMap.isNotEmpty()) sleepTypeLists.add(deepSleepWorkMap)
                    }
                    2 -> {
                        val wareSleepWorkMap = getSleepTypeMap(sleepLine, '2', 2)
                        if (wareSleepWorkMap.isNotEmpty()) sleepTypeLists.add(wareSleepWorkMap)
                    }
                    3 -> {
                        val extraWorkMap = getSleepTypeMap(sleepLine, '5', 5)
                        if (extraWorkMap.isNotEmpty()) sleepTypeLists.add(extraWorkMap)
                    }
                }
            }
        }

        return sleepTypeLists
    }

    /**
     * 不同睡眠类型清洗工作【提取出位置】Map<睡眠类型,List<位置>>
     *
     * 精确睡眠中的睡眠类型：
     * Deep ：'0',      0
     * Light：'1'，     1
     * Rem  ：'2'      2
     * Ware ：'4'      4
     * OtherError: '5'  5
     */
    private fun getSleepTypeMap(sleepLine: String, c: Char, sleepType: Int): Map<Int, List<Int>> {
        // Records where each run of c starts and ends, inclusive, as consecutive pairs; 0011000
        // with 0 gives 0, 1, 4, 6.
        val sleepTypeMap = mutableMapOf<Int, List<Int>>()

        val sleepPosList = ArrayList<Int>()

        var isBegin = false
        for (i in sleepLine.indices) {
            val isOpen = sleepLine[i] == c
            if (isOpen) {
                if (!isBegin) {
                    sleepPosList.add(i)
                    isBegin = true
                }// 取开始位置
                // A run that reaches the last character is closed here, since no later mismatch
                // would close it; a single matching last character adds the same index twice,
                // giving a one-unit run.
                if (i == (sleepLine.length - 1)) {
                    if (isBegin) {
                        sleepPosList.add(i)
                    }
                }
            } else if (isBegin) {
                // The first mismatch after a run closes it at the previous index.
                sleepPosList.add(i - 1)//取结束位置
                isBegin = false
            }
        }

        // An empty map means c does not occur, and getSleepTypeList then skips it.
        if (ListUtil.isNoEmpty(sleepPosList)) sleepTypeMap[sleepType] = sleepPosList //如果当前类型存在，则加入总列表

        return sleepTypeMap
    }

    /**
     * 根据开始和结束的位置计算分钟数
     *  精确睡眠 1位=1分钟   普通睡眠 1位=5分钟
     *  */
    private fun getSleepMinutes(startIndex: Int, endIndex: Int, isSleepPrecision: Boolean): Int {
        // The end index is inclusive, so 4..6 spans 3 units: 3 minutes for precise lines and 15
        // for others.
        return if (isSleepPrecision) (endIndex + 1 - startIndex)//精准睡眠时间值
        else (endIndex + 1 - startIndex) * 5//非精准睡眠时间值
    }
}

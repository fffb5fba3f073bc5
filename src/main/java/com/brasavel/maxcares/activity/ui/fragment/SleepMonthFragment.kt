/*
 * Shows one month of sleep for a bound device. It builds one "yyyy-MM-dd" entry per day of the
 * chosen month, reads each day's stored sleep records, and splits each record's sleep line into
 * runs of stage codes. The minutes for each stage go into parallel per-day lists, which feed a bar
 * chart and the average texts. After this local pass, setData asks the presenter for server sleep
 * details over the same date range, and getSleepDetailSuccessful fills in only the days whose
 * local hours are zero, then redraws. The previous and next buttons move switchYear and
 * switchMonth and rerun getMonthDateList, getXMonthList and setData in that order, because setData
 * reads both monthDate and xTimes.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.SleepDayContract
import com.brasavel.maxcares.activity.entity.SleepDetail
import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.presenter.SleepDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.MonthDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

/**
 * Acts as the sleep contract View, so the presenter it creates can report server results back
 * through getSleepDetailSuccessful or getSleepDetaillFailure.
 */
class SleepMonthFragment : BaseFragment(), SleepDayContract.View {

    /**
     * Database helper used for two reads: the bound device list in initView, and each day's sleep
     * records in setData.
     */
    private var dateBaseUtils = DataBaseUtils.getInstance()
    /**
     * Filled in initView from the deviceName of the bound device whose isLight is true, and used
     * as the key for the local sleep query; it stays empty when no such device exists.
     */
    private var macAddress = ""
    /**
     * Filled from the same device as macAddress and sent with the server sleep-detail request.
     */
    private var deviceId = ""

    private var currentDate = "" // 当前日期

    /**
     * One "yyyy-MM-dd" string per day of the displayed month, in day order; its index j is the
     * index used by every per-day list below.
     */
    private var monthDate: MutableList<String> = mutableListOf()
    /**
     * Three x-axis labels for the chart (first, middle and last day); null until getXMonthList
     * runs, and setData dereferences it with !!.
     */
    private var xTimes: Array<String>? = null
    /**
     * 每天在当月中的索引（日期 - 1）
     */
    private var dayList: MutableList<Int> = mutableListOf()

    /**
     * Copy of the month's date strings, rebuilt in setData alongside dayList and handed to the
     * chart.
     */
    private var dateList: MutableList<String> = mutableListOf()

    override fun initData() {
      }

    override fun initView(view: View) {
        // Title text is the "average" string followed by the sleep card title and a colon.
        var tv = requireView().findViewById<AppCompatTextView>(R.id.average_sleep_title_tv)
        tv.text = "${getResourcesString(R.string.data_average)}${getResourcesString(R.string.cardTitle_sleep)}:"

        val bindDeviceList = dateBaseUtils.getBindDeviceList()

        // If several bound devices have isLight set, the last one in the list wins, because each
        // match overwrites both fields.
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            for (bindDeviceModelDb in bindDeviceList) {
                if (bindDeviceModelDb.isLight) {
                    macAddress = bindDeviceModelDb.deviceName
                    deviceId = bindDeviceModelDb.deviceId
                }
            }
        }

        // The displayed month starts as the current year and month; onClick moves switchYear and
        // switchMonth from here.
        switchYear = DateUtils.getCurrentYear()
        val currentMonth = DateUtils.getCurrentMonth()
        switchMonth = currentMonth
        // The start label is moved monthDayPosition - 1 days back from today and the end label
        // (month length - monthDayPosition) days ahead. When monthDayPosition is today's day of
        // the month, these are the first and last days of the month: on the 10th of a 30-day month
        // that is 9 days back and 20 days ahead.
        val monthDayPosition = DateUtils.getMonthDayPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())

        requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = DateUtils.getPastDate(monthDayPosition - 1, currentDate)
        requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = DateUtils.getFetureDate(getMonthDays(DateUtils.getCurrentYear(), currentMonth) - monthDayPosition, currentDate)
        // Timestamp of the current month's last day at 00:00, used by the next button as the upper
        // limit so the view cannot move past the current month.
        fetureEndDateLong = DateUtils.convertTimeToLong(requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString() + " 00:00:00", DateUtils.formaterYMDHMS)
        // Must run before setData, which iterates monthDate.
        getMonthDateList(switchYear, switchMonth, getMonthDays(switchYear, switchMonth))

        // 横坐标
        getXMonthList(currentMonth)

        // Reads local data and draws the chart; it ends by requesting server data for the same
        // range.
        setData()
    }

    /**
     * ButterKnife routes both arrow buttons here; each branch updates the month, relabels the
     * range and rebuilds the chart.
     */
    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // Going back from January wraps to December of the previous year (month 1 → 0 →
                // 12, year - 1); there is no lower limit.
                switchMonth--
                if (switchMonth == 0) {
                    switchMonth = 12
                    switchYear--
                }
                //获得天数
                val days = getMonthDays(switchYear, switchMonth)
                // From now on the labels are built directly as the first and last day of the
                // switched month, and getSleepDetail later reads them as the request range.
                requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = "$switchYear-${addZero(switchMonth)}-${addZero(1)}"
                requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = "$switchYear-${addZero(switchMonth)}-${addZero(days)}"

                getMonthDateList(switchYear, switchMonth, days)

                getXMonthList(switchMonth)
                setData()
            }
            R.id.next_date_btn -> {
                // type holds the timestamp of the first day of the next month at 00:00; from
                // December it is January 1 of switchYear + 1.
                val type = if (switchMonth + 1 == 13) DateUtils.convertTimeToLong("${switchYear + 1}-${addZero(1)}-${addZero(1)} 00:00:00", DateUtils.formaterYMDHMS) else DateUtils.convertTimeToLong("$switchYear-${addZero(switchMonth+1)}-${addZero(1)} 00:00:00", DateUtils.formaterYMDHMS)

                // Moving forward is allowed only while that day is before fetureEndDateLong. With
                // June as the current month, the limit is June 30 00:00: from May, June 1 passes,
                // but from June, July 1 does not, so the button does nothing.
                if (type < fetureEndDateLong) {
                    switchMonth++
                    if (switchMonth == 13) {
                        switchMonth = 1
                        switchYear++
                    }
                    //获得天数
                    val days = getMonthDays(switchYear, switchMonth)
                    requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text = "$switchYear-${addZero(switchMonth)}-${addZero(1)}"
                    requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text = "$switchYear-${addZero(switchMonth)}-${addZero(days)}"

                    getMonthDateList(switchYear, switchMonth, days)

                    getXMonthList(switchMonth)
                    setData()
                }
            }
        }
    }

    /**
     * 获得切换后这个月的天数
     */
    private fun getMonthDays(year: Int, month: Int): Int {
        // Gregorian leap rule, since && binds tighter than ||: divisible by 4 and not by 100, or
        // divisible by 400. So 2024 gives 29, 1900 gives 28 and 2000 gives 29. A month outside
        // 1..12 leaves days at 0.
        LogUtils.i("日期 year: $year，month: $month")
        var days = 0
        when (month) {
            1 -> {
                days = 31
            }
            2 -> {
                days = if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    29
                } else {
                    28
                }
            }
            3 -> {
                days = 31
            }
            4 -> {
                days = 30
            }
            5 -> {
                days = 31
            }
            6 -> {
                days = 30
            }
            7 -> {
                days = 31
            }
            8 -> {
                days = 31
            }
            9 -> {
                days = 30
            }
            10 -> {
                days = 31
            }
            11 -> {
                days = 30
            }
            12 -> {
                days = 31
            }
        }
        return days
    }

    /**
     * Clears monthDate and refills it for days 1..monthDays; a monthDays of 0 leaves it empty, and
     * setData then has nothing to iterate.
     */
    private fun getMonthDateList(year: Int, month: Int, monthDays: Int) {
        // 日期
        monthDate.clear()
        for (day in 1..monthDays) {
            monthDate.add("${addZero(year)}-${addZero(month)}-${addZero(day)}")
        }
        LogUtils.i("month: $monthDate")
    }

    // 切换的月份
    private var switchYear = 2020
    /**
     * The displayed month (1..12), paired with switchYear; initView overwrites both with the
     * current year and month before either is read.
     */
    private var switchMonth = 12
    /**
     * Set once in initView and compared against the next month's start in onClick.
     */
    private var fetureEndDateLong = 0L

    /**
     * 设置横坐标的刻度
     */
    private fun getXMonthList(month: Int) {
        // February's labels follow switchYear, not a year parameter; callers pass a month that
        // matches switchYear. For each month the labels are day 1, a middle day (15 or 16) and the
        // last day, e.g. a leap February gives "1", "15", "29".
        val year = switchYear
        when (month) {
            1 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            2 -> {
                xTimes = if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    arrayOf("1", "15", "29")
                } else {
                    arrayOf("1", "15", "28")
                }
            }
            3 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            4 -> {
                xTimes = arrayOf("1", "15", "30")
            }
            5 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            6 -> {
                xTimes = arrayOf("1", "15", "30")
            }
            7 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            8 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            9 -> {
                xTimes = arrayOf("1", "15", "30")
            }
            10 -> {
                xTimes = arrayOf("1", "16", "31")
            }
            11 -> {
                xTimes = arrayOf("1", "15", "30")
            }
            12 -> {
                xTimes = arrayOf("1", "16", "31")
            }
        }
    }

    /**
     * 两个分钟数相加后转换为 HH:mm
     */
    private fun minuteToTime(month: Int, m: Int): String {
        // Adds m minutes to the minute count passed as month and formats the sum as HH:mm. Hours
        // are not wrapped at 24: 1410 (23:30) plus 60 gives 1470, which becomes "24:30".
        val lTime: Int = month + m
        val hour: Int = lTime / 60
        val min: Int = lTime % 60
        return "${addZero(hour)}:${addZero(min)}"
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07", 12 stays "12"; setData uses it
     * for clock parts and the per-day duration text.
     */
    private fun addZero(t: Int): String {
        return if (t < 10) {
            "0$t"
        } else t.toString()
    }

    /**
     * Strips one leading '0' before parsing, so "08" gives 8 and "12" gives 12; str must be
     * non-empty, since str[0] throws otherwise.
     */
    private fun deleteZero(str: String): Int {

        return if (str[0] == '0') {
            val s = str.substring(1, str.length)
            s.toInt()
        } else {
            str.toInt()
        }
    }


    /**
     * Scans sleepLine for maximal runs of the character type and records each run's start and end
     * index. For "0011011" with type '1', this gives [2, 3, 5, 6]. The result maps typeKey to that
     * list, or is an empty map when no run exists.
     */
    private fun getSleepTypeMap(sleepLine: String, type: Char, typeKey: Int): Map<Int, List<Int>> {
        val map: MutableMap<Int, List<Int>> = linkedMapOf()
        val alist: MutableList<Int> = mutableListOf()
        var startRecord = false
        for (i in sleepLine.indices) {
            if (sleepLine[i] == type) {
                if (!startRecord) {
                    alist.add(i)
                    startRecord = true
                }
                // Closes a run that reaches the end of the string; a single matching last
                // character adds its index twice, e.g. "01" with '1' gives [1, 1].
                if (i == sleepLine.length - 1 && startRecord) {
                    alist.add(i)
                }
            } else {
                if (startRecord) {
                    // The character before the first non-matching one ends the run.
                    alist.add(i - 1)
                    startRecord = false
                }
            }
        }
        if (ListUtil.isNoEmpty(alist))
            map[typeKey] = alist
        return map
    }

    /**
     * 获取睡眠分钟
     */
    private fun getSleepMinutes(sleepLine: String, isSleepPrecision: Boolean): MutableList<Int> {
        // Collects the boundaries of every stage run and sorts them. Runs never overlap, so the
        // sorted array pairs up as (start, end) for consecutive runs in line order, and each pair
        // becomes a duration. For "0011" in precise mode, '0' gives [0, 1] and '1' gives [2, 3];
        // sorted [0, 1, 2, 3] yields [2, 2]. Characters whose code getSleepTypeList does not scan
        // for are skipped.
        val sleepTypeMap = getSleepTypeList(sleepLine, isSleepPrecision)
        val aIntlist: MutableList<Int> = mutableListOf()
        for (typeMap in sleepTypeMap) {
            for (key in typeMap.keys) {
                aIntlist.addAll(typeMap[key]!!)
            }
        }
        val ss = aIntlist.toIntArray()
        // Sorting is needed because the maps group indices by stage, not by position in the line.
        ss.sort()

        val sleepTimeList: MutableList<Int> = mutableListOf()
        for (i in 0 until ss.size / 2) {
            sleepTimeList.add(getSleepMinutes(ss[2 * i], ss[2 * i + 1], isSleepPrecision))
        }
        return sleepTimeList
    }

    /**
     * 获取睡眠类型列表
     */
    private fun getSleepSortList(sleepLine: String, isSleepPrecision: Boolean): MutableList<String> {
        // Uses the same sorted boundaries as getSleepMinutes(sleepLine, …), so entry i here labels
        // the run whose duration is entry i there. setData depends on that pairing when it sums
        // minutes per stage.
        val sleepTypeMap = getSleepTypeList(sleepLine, isSleepPrecision)

        val aIntlist: MutableList<Int> = mutableListOf()
        for (typeMap in sleepTypeMap) {
            for (key in typeMap.keys) {
                aIntlist.addAll(typeMap[key]!!)
            }
        }
        val ss = aIntlist.toIntArray()
        ss.sort()

        val sleepSortList: MutableList<String> = mutableListOf()
        // Stage codes map differently per mode. Precise: 0 deep, 1 light, 2 rem, 4 wake, 5 extra.
        // Otherwise: 0 light, 1 deep, 2 wake, 5 extra. Every key that getSleepTypeList produces in
        // each mode has a branch, so this list has one entry per run.
        if (isSleepPrecision) {
            for (i in 0 until ss.size / 2) {
                // A run's stage is looked up by its start index, which belongs to exactly one
                // stage's boundary list.
                when (getSleepType(ss[2 * i], sleepLine, isSleepPrecision)) {
                    0 -> {
                        sleepSortList.add(getResourcesString(R.string.data_DeepSleep))
                    }
                    1 -> {
                        sleepSortList.add(getResourcesString(R.string.data_lightSleep))
                    }
                    2 -> {
                        sleepSortList.add(getResourcesString(R.string.data_rem))
                    }
                    4 -> {
                        sleepSortList.add(getResourcesString(R.string.data_wakeUp))
                    }
                    5 -> {
                        sleepSortList.add(getResourcesString(R.string.extral_sleep))
                    }
                }
            }
        } else {
            for (i in 0 until ss.size / 2) {
                when (getSleepType(ss[2 * i], sleepLine, isSleepPrecision)) {
                    0 -> {
                        sleepSortList.add(getResourcesString(R.string.data_lightSleep))
                    }
                    1 -> {
                        sleepSortList.add(getResourcesString(R.string.data_DeepSleep))
                    }
                    2 -> {
                        sleepSortList.add(getResourcesString(R.string.data_wakeUp))
                    }
                    5 -> {
                        sleepSortList.add(getResourcesString(R.string.extral_sleep))
                    }
                }
            }
        }
        return sleepSortList
    }

    /**
     * Rebuilds the stage maps on every call and returns the first key whose boundary list contains
     * x; it falls back to 0 when no list does.
     */
    private fun getSleepType(x: Int, sleepLine: String, isSleepPrecision: Boolean): Int {
        val sleepTypeList = getSleepTypeList(sleepLine, isSleepPrecision)
        for (sleepType in sleepTypeList) {
            for (key in sleepType.keys) {
                if (sleepType[key]!!.contains(x)) {
                    return key
                }
            }
        }
        return 0
    }

    /**
     * 提取 睡眠状态集合 里面的值
     */
    private fun getSleepTypeList(sleepLine: String, isSleepPrecision: Boolean): MutableList<Map<Int, List<Int>>> {
        // Builds one single-entry map per stage code present in the line, skipping codes with no
        // runs. Precise mode scans codes 0, 1, 4, 2 and 5; otherwise 1, 0, 2 and 5, so a '4' in a
        // non-precise line is ignored.
        val sleepTypeMap: MutableList<Map<Int, List<Int>>> = mutableListOf()
        if (isSleepPrecision) {
            for (i in 0..4) {

                when (i) {
                    0 -> {
                        val map = getSleepTypeMap(sleepLine, '0', 0)
                        if (!map.isEmpty()){
                            sleepTypeMap.add(map)
                        }
                    }
                    1 -> {
                        val map = getSleepTypeMap(sleepLine, '1', 1)
                        if (!map.isEmpty())
                        sleepTypeMap.add(map)
                    }
                    2 -> {
                        val map = getSleepTypeMap(sleepLine, '4', 4)
                        if (!map.isEmpty()) {
                            sleepTypeMap.add(map)
                        }
                    }
                    3 -> {
                        val map = getSleepTypeMap(sleepLine, '2', 2)
                        if (!map.isEmpty()) {
                            sleepTypeMap.add(map)
                        }
                    }
                    4 -> {
                        val map = getSleepTypeMap(sleepLine, '5', 5)
                        if (!map.isEmpty())
                        sleepTypeMap.add(map)
                    }
                }
            }
        } else {
            for (i in 0..3) {
                when (i) {
                    0 -> {
                        val map = getSleepTypeMap(sleepLine, '1', 1)
                        if (!map.isEmpty()) {
                            sleepTypeMap.add(map)
                        }
                    }
                    1 -> {
                        val map = getSleepTypeMap(sleepLine, '0', 0)
                        if (!map.isEmpty())
                        sleepTypeMap.add(map)
                    }
                    2 -> {
                        val map = getSleepTypeMap(sleepLine, '2', 2)
                        if (!map.isEmpty()) {
                            sleepTypeMap.add(map)
                        }
                    }
                    3 -> {
                        val map = getSleepTypeMap(sleepLine, '5', 5)
                        if (!map.isEmpty())
                        sleepTypeMap.add(map)
                    }
                }
            }
        }

        return sleepTypeMap
    }

    /**
     * 注意  非精准睡眠的颗粒度是5分钟
     */
    private fun getSleepMinutes(startIndex: Int, endIndex: Int, isSleepPrecision: Boolean): Int {
        // Run length is inclusive of both ends; non-precise lines count 5 minutes per character. A
        // run from 10 to 13 is 4 minutes precise and 20 minutes otherwise.
        return if (isSleepPrecision) {
            endIndex + 1 - startIndex
        } else {
            (endIndex + 1 - startIndex) * 5
        }
    }

    /**
     * The chart currently attached to char_view_lt; it is kept so the next redraw can remove it
     * before adding a new one.
     */
    private var charView:MonthDistanceCharViewFrameLayout? = null

    /**
     * Clears every per-day list, then appends exactly one entry per date to each, so index j
     * always matches monthDate[j] and setData2 can overwrite entries by index.
     */
    private fun setData() {
        dayList.clear()
        dateList.clear()
        monthSleepHourList.clear()
        weekSleepTimeList.clear()
        monthDeepMinuteList.clear()
        monthLightMinuteList.clear()
        monthWakeMinuteList.clear()
        monthRemMinuteList.clear()

        // 计算 平均睡眠
        var averageSleepTimeMinute:Double = 0.0

        for (j in monthDate.indices) {
            val mDate = monthDate[j]
            // A day can hold several sleep records; their runs are appended into the same day
            // lists.
            val monthData = dateBaseUtils.getSleepDayInfoList(macAddress, mDate)

            val sleepsStrs: MutableList<String> = mutableListOf()
            val sleepMinutes: MutableList<Int> = mutableListOf()
            val dateTime: MutableList<String> = mutableListOf()

            if (ListUtil.isNoEmpty(monthData)) {
                for (sleepDayInfo in monthData) {
                    val sleepLine: String
                    val colck: String
                    // Each record carries either precise or normal data, and the sleep line and
                    // sleep-down clock are taken from whichever one isSleepPrecision selects.
                    if (sleepDayInfo.isSleepPrecision) {
                        sleepLine = sleepDayInfo.sleepPrecisionData.sleepLine
                        colck = sleepDayInfo.sleepPrecisionData.sleepDown.colck
                    } else {
                        sleepLine = sleepDayInfo.sleepData.sleepLine
                        colck = sleepDayInfo.sleepData.sleepDown.colck
                    }
                    val sleepSortList = getSleepSortList(sleepLine, sleepDayInfo.isSleepPrecision)

                    sleepsStrs.addAll(sleepSortList)
                    val dateTimes: MutableList<String> = mutableListOf("")
                    // The list starts with the sleep-down clock "HH:mm", and each later entry is
                    // the previous start plus that run's minutes.
                    dateTimes[0] = colck
                    val aMins = getSleepMinutes(sleepLine, sleepDayInfo.isSleepPrecision)
                    // With colck "23:10" and aMins [30, 45]: i = 0 gives 1390 + 30, which is
                    // "23:40", and i = 1 gives "23:40" + 45, which is "24:25".
                    for (i in aMins.indices) {
                        if (i == 0) {
                            dateTimes.add(
                                    minuteToTime(deleteZero(colck.split(":")[0]) * 60 + deleteZero(colck.split(":")[1]), aMins[i])
                            )
                        } else {
                            dateTimes.add(
                                    minuteToTime(deleteZero(dateTimes[i].split(":")[0]) * 60 + deleteZero(dateTimes[i].split(":")[1]), aMins[i])
                            )
                        }
                    }
                    sleepMinutes.addAll(aMins)
                    // Dropping the last entry leaves one start time per run, e.g. ["23:10",
                    // "23:40"].
                    dateTimes.removeAt(dateTimes.size - 1)
                    dateTime.addAll(dateTimes)
                }
                LogUtils.i("睡眠类型sleepsStrs: " + sleepsStrs.toString() + " ， size：${sleepsStrs.size}")
                LogUtils.i("睡眠时间sleepMinutes: " + sleepMinutes.toString() + " ， size：${sleepMinutes.size}")
                LogUtils.i("睡眠时间Date: " + dateTime.toString() + "， size：${dateTime.size}")
                // Day hours are the sum of every run's minutes over 60, including wake and extra
                // runs; 480 minutes gives 8.0.
                if (ListUtil.isNoEmpty(sleepMinutes)) {
                    var total = 0

                    for (number in sleepMinutes) {
                        total += number
                    }

                    monthSleepHourList.add(total.toDouble() / 60)
                } else {
                    monthSleepHourList.add(0.0)
                }

                // Stage totals are found by comparing each label with the same string resources;
                // extra-sleep runs match none of the four branches and are not counted in any
                // stage.
                if (ListUtil.isNoEmpty(sleepsStrs)) {
                    var deepSleepMinute = 0.0
                    var lightSleepMinute = 0.0
                    var wakupSleepMinute = 0.0
                    var remSleepMinute = 0.0

                    for (i in sleepsStrs.indices) {
                        val each = sleepsStrs[i]
                        if (each == resources.getString(R.string.data_DeepSleep)) {
                            deepSleepMinute += sleepMinutes[i]
                        } else if (each == resources.getString(R.string.data_lightSleep)) {
                            lightSleepMinute += sleepMinutes[i]
                        } else if (each == resources.getString(R.string.data_wakeUp)) {
                            wakupSleepMinute += sleepMinutes[i]
                        } else if (each == resources.getString(R.string.data_rem)) {
                            remSleepMinute += sleepMinutes[i]
                        }
                    }

                    monthDeepMinuteList.add(deepSleepMinute)
                    monthLightMinuteList.add(lightSleepMinute)
                    monthWakeMinuteList.add(wakupSleepMinute)
                    monthRemMinuteList.add(remSleepMinute)

                    val totalSleepMinute: Double = deepSleepMinute + lightSleepMinute + wakupSleepMinute + remSleepMinute
                    // Day text is padded hours and minutes of the four-stage total; 485 minutes
                    // becomes "08" + hour unit + " 05" + minute unit.
                    weekSleepTimeList.add("${addZero((totalSleepMinute / 60).toInt())}${getResourcesString(R.string.alarm_hour)} ${addZero((totalSleepMinute % 60).toInt())}${getResourcesString(R.string.alarm_m)}")
                } else {
                    monthDeepMinuteList.add(0.0)
                    monthLightMinuteList.add(0.0)
                    monthWakeMinuteList.add(0.0)
                    monthRemMinuteList.add(0.0)

                    // An empty text keeps the day slot so weekSleepTimeList stays aligned with
                    // monthDate.
                    weekSleepTimeList.add("")
                }
            }else{
                monthSleepHourList.add(0.0)
                monthDeepMinuteList.add(0.0)
                monthLightMinuteList.add(0.0)
                monthWakeMinuteList.add(0.0)
                monthRemMinuteList.add(0.0)

                weekSleepTimeList.add("")
            }

            // Zero-based day of the month: "2024-03-07" gives 6.
            dayList.add(deleteZero(mDate.split("-")[2]) - 1)
            dateList.add(mDate)

            // 累计每天的睡眠分钟
            averageSleepTimeMinute += (monthDeepMinuteList[j] + monthLightMinuteList[j] + monthWakeMinuteList[j] + monthRemMinuteList[j])
        }

        // Removes the previous chart before adding a new one, so redraws do not stack views inside
        // char_view_lt.
        if (charView != null) {
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
        }
        // Needs xTimes set by getXMonthList; the chart receives the per-day hours, day indices,
        // dates and texts along with bar drawables and a color.
        charView = MonthDistanceCharViewFrameLayout(requireActivity(),xTimes!!, monthSleepHourList, dayList,dateList, weekSleepTimeList, R.drawable.sleep_week_purple_char_bar, R.drawable.sleep_week_purple_char_bar_click, R.drawable.sleep_purple_rect, getResourcesColor(R.color.purple_66),"")
        // Chart height is 360 dp converted to pixels; the width fills the parent.
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireActivity(), 360F)))

        // Counts days with nonzero hours; only those days divide the total.
        var size = 0
        for (time in monthSleepHourList) {
            if (time == 0.0) {
            } else {
                size++
            }
        }

        if (size == 0) {
            size = 1 // 除数不能为0
        }

        // Total stage minutes 1500 over 3 days with data gives 500, which shows as hour "8" and
        // minute "20".
        val averageSleepTimeMinute1 = averageSleepTimeMinute / size

        requireView().findViewById<AppCompatTextView>(R.id.hour_tv).text = (averageSleepTimeMinute1 / 60).toInt().toString()  // 小时
        requireView().findViewById<AppCompatTextView>(R.id.min_tv).text = (averageSleepTimeMinute1 % 60).toInt().toString()    // 分钟

        // 深睡
        var dS = 0.0
        // Each stage is averaged over the days where that stage is nonzero, so the four averages
        // need not add up to the overall average.
        var deepSleep = 0
        for (each in monthDeepMinuteList) {
            dS += each
            if (each != 0.0) {
                deepSleep++
            }
        }
        // deepSleep : 有睡眠数据的天数
        if (deepSleep == 0) {
            deepSleep = 1
        }
        val deepSleepTimeMinute = dS / deepSleep
        // 浅睡
        var lS = 0.0
        var lightSleep = 0
        for (each in monthLightMinuteList) {
            lS += each
            if (each != 0.0) {
                lightSleep++
            }
        }
        if (lightSleep == 0) {
            lightSleep = 1
        }
        val lightSleepTimeMinute = lS / lightSleep

        // 清醒
        var wS = 0.0
        var wakupSleep = 0
        for (each in monthWakeMinuteList) {
            wS += each
            if (each != 0.0) {
                wakupSleep++
            }
        }
        if (wakupSleep == 0) {
            wakupSleep = 1
        }
        val wakupSleepTimeMinute = wS / wakupSleep

        // rem
        var rS = 0.0
        var remSleep = 0
        for (each in monthRemMinuteList) {
            rS += each
            if (each != 0.0) {
                remSleep++
            }
        }
        if (remSleep == 0) {
            remSleep = 1
        }
        val remSleepTimeMinute = rS / remSleep

        // Stage texts show unpadded hours and minutes, unlike the padded per-day chart texts.
        requireView().findViewById<AppCompatTextView>(R.id.deep_sleep_time).text = "${(deepSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(deepSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
        requireView().findViewById<AppCompatTextView>(R.id.light_sleep_time).text = "${(lightSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(lightSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
        requireView().findViewById<AppCompatTextView>(R.id.wake_up_sleep_time).text = "${(wakupSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(wakupSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
        requireView().findViewById<AppCompatTextView>(R.id.rem_sleep_time).text = "${(remSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(remSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"

        // Server data is requested only after the local lists are complete, because setData2 fills
        // gaps in them by index.
        getSleepDetail()
    }

    /**
     * Layout inflated by BaseFragment for this fragment.
     */
    override fun getContentViewResId(): Int {
        return R.layout.fragment_sleep_month
    }

    // 每天的睡眠小时数
    private val monthSleepHourList = mutableListOf<Double>()

    // 每天的睡眠时长文本
    private val weekSleepTimeList: MutableList<String> = mutableListOf()

    /**
     * These four lists hold per-day stage minutes in monthDate order, next to monthSleepHourList
     * and weekSleepTimeList; setData rebuilds them and setData2 overwrites entries from the
     * server.
     */
    private val monthDeepMinuteList = mutableListOf<Double>() // 深睡
    private val monthLightMinuteList = mutableListOf<Double>() // 浅睡
    private val monthWakeMinuteList = mutableListOf<Double>() // 清醒
    private val monthRemMinuteList = mutableListOf<Double>() // rem

    /**
     * The request range is read back from the date labels, which hold "yyyy-MM-dd" texts, so it
     * must run after the labels are set for the displayed month.
     */
    private fun getSleepDetail() {
        val getStepDetailRequest = GetStepDetailRequest()
        getStepDetailRequest.startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv).text.toString()
        getStepDetailRequest.endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv).text.toString()
        getStepDetailRequest.type = 3
        // The result comes back through getSleepDetailSuccessful or getSleepDetaillFailure on this
        // fragment.
        getPresenter().getSleepDetail(deviceId, getStepDetailRequest)
    }

    /**
     * Each call creates a new presenter and attaches this fragment as its view; activity!! throws
     * if the fragment is detached.
     */
    override fun getPresenter(): SleepDayPresenter {
        return SleepDayPresenter(activity!!).apply {
            this.attach(this@SleepMonthFragment)
        }
    }

    override fun getSleepDetailSuccessful(data: SleepDetailData?) {
          // Passes the server response to setData2, which merges it into the local per-day lists.
          setData2(data!!)
    }

    /**
     * Does nothing unless setData has already filled monthSleepHourList and the response contains
     * details.
     */
    private fun setData2(sleepDetailData: SleepDetailData?) {
        if (null != sleepDetailData) {
            val sleepList = sleepDetailData.details
            if (ListUtil.isNoEmpty(monthSleepHourList) && ListUtil.isNoEmpty(sleepList)) {

                // Sorts details by parsed startTime; when several end on the same date, the one
                // starting later is applied last and its values remain.
                sleepList.sortWith(Comparator<SleepDetail>{ o1, o2 ->
                    DateUtils.convertTimeToLong(o1!!.startTime, DateUtils.formaterYMDHMS).compareTo(DateUtils.convertTimeToLong(o2!!.startTime, DateUtils.formaterYMDHMS))
                })
                for (i in monthDate.indices) {
                    val date = monthDate[i]
                    // 本地没有睡眠数据的日期用服务器数据补充
                        if (monthSleepHourList[i] == 0.0) {
                        // Only days with zero local hours take server values, matched on the date
                        // part of endTime ("yyyy-MM-dd HH:mm:ss" split at the space).
                        for (j in sleepList.indices) {
                            var endTime = sleepList[j].endTime.split(" ")[0]
                            if (date == endTime) {

                                LogUtils.i("睡眠开始时间 date : $date, endTime : $endTime")

                                val sleepsStrs: MutableList<String> = mutableListOf()
                                val sleepMinutes: MutableList<Int> = mutableListOf()
                                var line = ""
                                // Each stage digit above 4 is written as "5", so "0136" becomes
                                // "0135"; a non-digit character makes toInt throw.
                                for (each in sleepList[j].line) {
                                    line += if (each.toString().toInt() > 4) "5" else each.toString()
                                }
                                // A sleepType of 1 selects the precise code mapping for the server
                                // line.
                                val sleepSortList = getSleepSortList(line, sleepList[j].sleepType == 1)

                                sleepsStrs.addAll(sleepSortList)

                                val aMins = getSleepMinutes(line, sleepList[j].sleepType == 1)

                                sleepMinutes.addAll(aMins)

                                // Server totals replace the day's values; a totalTime of 450 gives
                                // 7.5 hours and the text "07" + hour unit + " 30" + minute unit.
                                monthSleepHourList[i] = sleepList[j].totalTime.toDouble() / 60
                                weekSleepTimeList[i] = "${addZero(sleepList[j].totalTime / 60)}${getResourcesString(R.string.alarm_hour)} ${addZero(sleepList[j].totalTime % 60)}${getResourcesString(R.string.alarm_m)}"

                                // Stage minutes come straight from the server fields rather than
                                // from the decoded line.
                                monthDeepMinuteList[i] = sleepList[j].deepTime.toDouble() //  deepSleepMinute
                                monthLightMinuteList[i] = sleepList[j].lightTime.toDouble() // lightSleepMinute
                                monthWakeMinuteList[i] = sleepList[j].wakeupTime.toDouble() // wakupSleepMinute
                                monthRemMinuteList[i] = sleepList[j].remTime.toDouble() // remSleepMinute
                            }
                        }
                    }
                }

                // Redraws with the merged lists, using the same remove-then-add step as setData.
                if (charView != null) {
                    requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
                }
                charView = MonthDistanceCharViewFrameLayout(requireActivity(),xTimes!!, monthSleepHourList, dayList,dateList, weekSleepTimeList, R.drawable.sleep_week_purple_char_bar, R.drawable.sleep_week_purple_char_bar_click, R.drawable.sleep_purple_rect, getResourcesColor(R.color.purple_66),"")
                requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireActivity(), 360F)))

                // Unlike setData, which sums the four stage minutes, this average uses each day's
                // hours times 60. Days of 8.0 and 7.5 hours with all others zero give 900 / 2 =
                // 450, shown as "7" and "30".
                var size = 0
                var averageSleepTimeMinute:Double = 0.0

                for (time in monthSleepHourList) {
                    if (time == 0.0) {
                    } else {
                        size++
                        averageSleepTimeMinute += time * 60
                    }
                }

                if (size == 0) {
                    size = 1 // 除数不能为0
                }

                averageSleepTimeMinute /= size

                requireView().findViewById<AppCompatTextView>(R.id.hour_tv).text = (averageSleepTimeMinute / 60).toInt().toString()  // 小时
                requireView().findViewById<AppCompatTextView>(R.id.min_tv).text = (averageSleepTimeMinute % 60).toInt().toString()    // 分钟

                // 深睡
                var dS = 0.0
                // Same per-stage averaging as in setData, now over the merged lists.
                var deepSleep = 0
                for (each in monthDeepMinuteList) {
                    dS += each
                    if (each != 0.0) {
                        deepSleep++
                    }
                }
                // deepSleep : 有睡眠数据的天数
                if (deepSleep == 0) {
                    deepSleep = 1
                }
                val deepSleepTimeMinute = dS / deepSleep
                // 浅睡
                var lS = 0.0
                var lightSleep = 0
                for (each in monthLightMinuteList) {
                    lS += each
                    if (each != 0.0) {
                        lightSleep++
                    }
                }
                if (lightSleep == 0) {
                    lightSleep = 1
                }
                val lightSleepTimeMinute = lS / lightSleep

                // 清醒
                var wS = 0.0
                var wakupSleep = 0
                for (each in monthWakeMinuteList) {
                    wS += each
                    if (each != 0.0) {
                        wakupSleep++
                    }
                }
                if (wakupSleep == 0) {
                    wakupSleep = 1
                }
                val wakupSleepTimeMinute = wS / wakupSleep

                // rem
                var rS = 0.0
                var remSleep = 0
                for (each in monthRemMinuteList) {
                    rS += each
                    if (each != 0.0) {
                        remSleep++
                    }
                }
                if (remSleep == 0) {
                    remSleep = 1
                }
                val remSleepTimeMinute = rS / remSleep

                // Overwrites the stage texts that setData wrote with the merged averages.
                requireView().findViewById<AppCompatTextView>(R.id.deep_sleep_time).text = "${(deepSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(deepSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
                requireView().findViewById<AppCompatTextView>(R.id.light_sleep_time).text = "${(lightSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(lightSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
                requireView().findViewById<AppCompatTextView>(R.id.wake_up_sleep_time).text = "${(wakupSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(wakupSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
                requireView().findViewById<AppCompatTextView>(R.id.rem_sleep_time).text = "${(remSleepTimeMinute / 60).toInt()}${getResourcesString(R.string.alarm_hour)} ${(remSleepTimeMinute % 60).toInt()}${getResourcesString(R.string.alarm_m)}"
            }
        }
    }

    /**
     * On failure the locally computed chart and averages stay as they are.
     */
    override fun getSleepDetaillFailure(msg: String) {
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the base loading helper, which takes its arguments in the opposite order.
        showLoading(resId, isShow);
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state is set up in initView.
         */
        fun getInstance(): SleepMonthFragment {
            val fragment = SleepMonthFragment()

            return fragment
        }
    }
}

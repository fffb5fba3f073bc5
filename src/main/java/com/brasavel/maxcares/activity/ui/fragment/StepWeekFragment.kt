/*
 * Shows one week of daily step counts for the bound device as a bar chart, with the week's total
 * and a per-day average. initView picks the device, writes the current week's first and last dates
 * into the start and end text views, builds weekDate from the start date and calls setStepData.
 * setStepData charts the counts stored locally, then asks the presenter for server details over
 * the range held in those same text views. On success, setData2 fills the days that have no local
 * count from the server records and redraws. The date text views are the shared state: the
 * previous/next buttons move both dates by seven days and rebuild everything in that order.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.StepDayContract
import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.brasavel.maxcares.activity.entity.StepDetail
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.StepDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.WeekCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class StepWeekFragment : BaseFragment(), StepDayContract.View {

    companion object {
        fun getInstance(): StepWeekFragment {
            return StepWeekFragment()
        }
    }

    private val dataBaseUtils = DataBaseUtils.getInstance()
    private var macAddress: String = ""
    private var deviceId: String = ""
    /**
     * The chart view currently in the container, kept so that each redraw can remove it before
     * adding its replacement.
     */
    private var charView: WeekCharViewFrameLayout? = null
    private var currentDate = ""
    /**
     * Seven consecutive dates from the start date; index i here matches index i in stepYList and
     * in the chart.
     */
    private val weekDate = mutableListOf<String>()
    /**
     * One step total per entry of weekDate, with 0 for a day that has no data.
     */
    private val stepYList = mutableListOf<Int>()
    /**
     * Midnight of the current week's end date in milliseconds; the next button never moves past
     * the week that contains it.
     */
    private var fetureEndDateLong = 0L

    override fun getContentViewResId(): Int {
        return R.layout.fragment_step_week
    }

    override fun initData() {
    }

    override fun initView(rootView: View) {
        // The loop has no break, so the last device with isLight set supplies both ids; if none
        // has it, both stay empty strings.
        val deviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(deviceList)) {
            deviceList.forEach {
                if (it.isLight) {
                    macAddress = it.deviceName
                    deviceId = it.deviceId
                }
            }
        }
        // The week runs from day days before today to 7 - day - 1 days after it, seven days
        // inclusive; for example, day 2 gives today minus 2 through today plus 4.
        var day = DateUtils.getWeekPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        var startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv)
        startDate.text = DateUtils.getPastDate(day, currentDate)
        var endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv)
        endDate.text = DateUtils.getFetureDate(7 - day - 1, currentDate)
        // The date text has no time part, so " 00:00:00" is appended to fit formaterYMDHMS.
        fetureEndDateLong = DateUtils.convertTimeToLong(endDate.text.toString() + " 00:00:00", DateUtils.formaterYMDHMS)
        // weekDate must be filled before setStepData, which walks it to build stepYList.
        getWeekDateList(startDate.text.toString())
        setStepData()
    }

    private fun getStepDetail() {
        val request = GetStepDetailRequest()
        var startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv)
        // The request range is whatever the two text views show at this moment, so callers update
        // them before setStepData runs.
        request.startDate = startDate.text.toString()
        var endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv)
        request.endDate = endDate.text.toString()
        request.type = 2
        presenter.getStepDetail(deviceId, request)
    }

    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        LogUtils.i("xxx getStepDetailSuccessful")
        setData2(data!!)
    }

    override fun getStepDetailFailure(msg: String) {
    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                var startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv)
                // Both ends move by seven days, so the range always keeps its seven-day span.
                startDate.text = DateUtils.getPastDate(7, startDate.text.toString())
                var endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv)
                endDate.text = DateUtils.getPastDate(7, endDate.text.toString())
                getWeekDateList(startDate.text.toString())
                setStepData()
            }
            R.id.next_date_btn -> {
                var startDate = requireView().findViewById<AppCompatTextView>(R.id.start_date_tv)
                // The week after the shown one is allowed only if its start is strictly before
                // fetureEndDateLong. From last week, the next start is this week's start, six days
                // before the end, so the move goes through; from this week, the next start is the
                // end plus one day, so the click does nothing.
                var nextDate = DateUtils.convertTimeToLong(DateUtils.getFetureDate(7, startDate.text.toString()) + " 00:00:00", DateUtils.formaterYMDHMS)
                if (nextDate < fetureEndDateLong) {
                    startDate.text = DateUtils.getFetureDate(7, startDate.text.toString())
                    var endDate = requireView().findViewById<AppCompatTextView>(R.id.end_date_tv)
                    endDate.text = DateUtils.getFetureDate(7, endDate.text.toString())
                    getWeekDateList(startDate.text.toString())
                    setStepData()
                }
            }
        }
    }

    private fun setData2(data: StepDistanceDetailInfo) {
        LogUtils.i("xxx 步数 周 setData2")
        if (ListUtil.isNoEmpty(data.details)) {
            for (index in data.details.indices) {
                LogUtils.i("xxx 步数 周 setData2 网络 date: ${data.details[index].startTime} , sportDayInfo： ${data.details[index]}")
            }
        } else {
            LogUtils.i("xxx 步数 周 setData2 null")
        }
        var details = data.details
        // If either list is empty, the chart and totals drawn by setStepData stay as they are.
        if (ListUtil.isNoEmpty(stepYList) && ListUtil.isNoEmpty(details)) {
            // Sorting by startTime in ascending order makes the first match below the earliest
            // server record of that day.
            details.sortWith(Comparator<StepDetail> { o1, o2 ->
                DateUtils.convertTimeToLong(o1.startTime, DateUtils.formaterYMDHMS).compareTo(DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS))
            })

            // An array copy lets each day's value be replaced in place while the indexes stay
            // aligned with weekDate.
            var stepYArray = stepYList.toTypedArray()

            // Days without local steps take the amount of the first matching server record
            for (index in weekDate.indices) {
                var date = weekDate.get(index)
                LogUtils.i("xxx 步数 周 setData2 date：$date, sportDayInfo： ${stepYArray.get(index)}")
                // A nonzero local count always wins; only days at 0 take the server amount.
                if (stepYArray[index] == 0) {
                    for (it in details) {
                        // The match compares only the date part of startTime with the entries of
                        // weekDate.
                        if (it.startTime.substringBefore(" ") == date) {
                            stepYArray[index] = it.amount
                            break
                        }
                    }
                }
            }
            // stepYList is rebuilt from the merged array, so the chart and the totals use the
            // merged values.
            stepYList.clear()
            var total = 0
            var days = 0
            for (index in stepYArray.indices) {
                var pro = stepYArray[index]
                stepYList.add(pro)
                // Only nonzero days count toward the average, so a week with 9000 and 3000 on two
                // days and 0 on the rest averages 6000.
                if (pro != 0) {
                    days++
                    total += pro
                }
            }

            LogUtils.i("步数周 stepYList ${stepYList}")

            // The old chart is removed first so the container holds one chart at a time.
            if (charView != null) requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
            charView = WeekCharViewFrameLayout(
                requireActivity(), stepYList, weekDate, R.drawable.day_char_view_bar
                , R.drawable.day_char_view_bar_click_yellow, R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps)
            )
            requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireActivity(), 360f)))

            var totalStep = requireView().findViewById<AppCompatTextView>(R.id.total_step_tv)
            totalStep.text = total.toString()

            // With no counted days the divisor becomes 1, so total / days never divides by zero;
            // the division is integer, so 10000 over 3 days shows 3333.
            days = if (days == 0) 1 else days
            var average = requireView().findViewById<AppCompatTextView>(R.id.average_step_tv)
            average.text = getResourcesString(R.string.data_average) + ":" + (total / days).toString() + " " + getResourcesString(R.string.data_steps)
        }
    }

    private fun setStepData() {
        stepYList.clear()
        var total = 0
        var days = 0
        for (index in weekDate.indices) {
            var date = weekDate.get(index)
            // Local records are looked up by device name and date, not by deviceId.
            var sportDayInfo: SportDayInfo? = dataBaseUtils.getSportDayInfo(macAddress, date)
            LogUtils.i("xxx 步数 周 setStepData date：$date, sportDayInfo： $sportDayInfo")
            if (sportDayInfo != null) {
                var originDataList = sportDayInfo.fiveOriginDataList
                if (ListUtil.isNoEmpty(originDataList)) {
                    var timeList = mutableListOf<Int>()
                    // Each record's hour is collected and the hours are made distinct. Per-hour
                    // sums follow, and their sum is the day total. Every record falls into exactly
                    // one hour, so proDay equals the sum of every stepValue of the day.
                    for (index in originDataList.indices) {
                        timeList.add(originDataList.get(index).getmTime().hour)
                    }
                    val hourList = deleteRepeat(timeList)
                    var proList = mutableListOf<Int>()
                    for (hour in hourList) {
                        var pro = 0
                        for (index in originDataList.indices) {
                            var info = originDataList.get(index)
                            if (hour == info.getmTime().hour) {
                                pro += info.stepValue
                            }
                        }
                        proList.add(pro)
                    }
                    var proDay = 0
                    for (pro in proList) {
                        proDay += pro
                    }
                    total += proDay
                    stepYList.add(proDay)
                    // Here a day counts toward the average whenever it has records, even if they
                    // add up to 0.
                    days++
                } else {
                    stepYList.add(0)
                }
            } else {
                stepYList.add(0)
            }
        }

        if (charView != null) requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(charView)
        charView = WeekCharViewFrameLayout(
            requireActivity(), stepYList, weekDate, R.drawable.day_char_view_bar
            , R.drawable.day_char_view_bar_click_yellow, R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps)
        )
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireActivity(), 360f)))

        var totalStep = requireView().findViewById<AppCompatTextView>(R.id.total_step_tv)
        totalStep.text = total.toString()

        days = if (days == 0) 1 else days
        var average = requireView().findViewById<AppCompatTextView>(R.id.average_step_tv)
        average.text = getResourcesString(R.string.data_average) + ":" + (total / days).toString() + " " + getResourcesString(R.string.data_steps)

        // The server request comes last so the local chart is shown first; the success callback
        // then redraws through setData2.
        getStepDetail()
    }

    private fun deleteZero(str: String): Int {
        var start = str.get(0)
        if (start == '0') {
            return str.substring(1, str.length).toInt()
        } else {
            return str.toInt()
        }
    }

    /**
     * Keeps the first occurrence of each value in its original order, so the hours come out in the
     * order the records list them.
     */
    private fun deleteRepeat(data: MutableList<Int>): MutableList<Int> {
        val temp = mutableListOf<Int>()
        for (i in data.indices) {
            if (!temp.contains(data[i])) {
                temp.add(data[i])
            }
        }
        return temp
    }

    /**
     * Fills weekDate with date plus 0 through 6 days, clearing the previous week first.
     */
    private fun getWeekDateList(date: String) {
        weekDate.clear()
        for (index in 0..6) {
            weekDate.add(DateUtils.getFetureDate(index, date))
        }
        LogUtils.i("week: ${weekDate}")
    }

    /**
     * Each call builds a new StepDayPresenter and attaches this fragment as its view.
     */
    override fun getPresenter(): StepDayPresenter {
        val presenter = StepDayPresenter(requireActivity())
        presenter.attach(this)
        return presenter
    }

    /**
     * Forwards to the base class overload, whose parameters come in the opposite order.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }


    private fun addZero(t: Int): String {
        return if (t < 10) "0$t" else t.toString()
    }
}

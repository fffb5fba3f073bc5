/*
 * Shows one day's step counts as an hourly bar chart with a total, and lets the user step a day
 * back or forward but never past today. initView picks the bound device flagged isLight, shows
 * today's date and calls setStepData, which reads local database records for that device and date.
 * If that yields no hourly values, it asks the presenter for step details, and the presenter
 * answers through getStepDetailSuccessful or getStepDetailFailure. The text of date_tv is the
 * shared state: every load reads its date from that view, so the view must be updated before a
 * load is started.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.StepDayContract
import com.brasavel.maxcares.activity.entity.StepDetail
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.StepDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.ui.StepsActivity
import com.brasavel.maxcares.activity.widget.DayStepCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

class StepDayFragment : BaseFragment(), StepDayContract.View {

    companion object {
        fun getInstance(): StepDayFragment {
            return StepDayFragment()
        }
    }

    /**
     * The chart currently on screen, kept so that the next load can remove it before adding a
     * fresh one.
     */
    private var charView : DayStepCharViewFrameLayout? = null
    private var sWDeviceBluthToothManager: SWDeviceBluthToothManager? = null
    private var dataBaseUtils = DataBaseUtils.getInstance()
    /**
     * Holds the device's deviceName and keys the local database lookups, while deviceId keys the
     * network request; both stay empty when no bound device is flagged isLight.
     */
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""

    override fun getContentViewResId(): Int = R.layout.fragment_step_day

    /**
     * Attaching the fragment as the view is what lets the presenter's success and failure
     * callbacks reach this class.
     */
    override fun getPresenter(): StepDayPresenter = StepDayPresenter(activity!!).apply {
        attach(this@StepDayFragment)
    }

    override fun initView(view: View?) {
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(activity as StepsActivity)
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        requireView().findViewById<AppCompatTextView>(R.id.date_tv).text = currentDate
        val deviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(deviceList)) {
            // If several devices are flagged isLight, the last one in the list wins.
            for (device in deviceList) {
                if (device.isLight) {
                    macAddress = device.deviceName
                    deviceId = device.deviceId
                }
            }
        }
        setStepData(requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())
    }

    /**
     * Start and end date are both the displayed date, so the request covers a single day.
     */
    private fun getStepDetail() {
        val request = GetStepDetailRequest()
        request.startDate = requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString()
        request.endDate = requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString()
        request.type = 1
        presenter.getStepDetail(deviceId, request)
    }

    @OnClick(R.id.next_date_btn,R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.next_date_btn -> {
                //判断下一天是否可查询
                if (DateUtils.convertTimeToLong(DateUtils.getCurrentDate() + " 00:00:00", DateUtils.getFormaterYMDHMS()) < DateUtils.convertTimeToLong(DateUtils.getFetureDate(1, requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString()) + " 00:00:00", DateUtils.getFormaterYMDHMS())) {
                    return
                } else {
                    //设置下一天
                    requireView().findViewById<AppCompatTextView>(R.id.date_tv).text = DateUtils.getFetureDate(1, requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())
                    setStepData(requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())
                }
            }

            R.id.previous_date_btn -> {
                // There is no lower bound, so the user can step back any number of days.
                requireView().findViewById<AppCompatTextView>(R.id.date_tv).text = DateUtils.getPastDate(1, requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())
                setStepData(requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())
            }
        }
    }

    override fun showLoading(isShow: Boolean, resId: Int) {

    }

    override fun initData() {

    }

    /**
     * Null data leaves the current chart as it is. The sort reorders the returned list in place;
     * the hourly sums in setData do not depend on order, so only the logged index order changes.
     */
    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        data?.let {
            val stepDetails = it.details
            // sort by start time, earliest first
            stepDetails.sortWith(Comparator { o1, o2 -> DateUtils.convertTimeToLong(o1.startTime, DateUtils.getFormaterYMDHMS()).compareTo(DateUtils.convertTimeToLong(o2.startTime, DateUtils.getFormaterYMDHMS())) })
            setData(stepDetails)
            if (ListUtil.isNoEmpty(stepDetails)) {
                for ((index, detail) in stepDetails.withIndex()) {
                    LogUtils.i("步数详情 index :$index ,stepCount: ${detail.amount}")
                }
            }
        }
    }

    /**
     * The message is not shown. Instead, the half-hour records from the database are charted for
     * the displayed date. That overload never calls getStepDetail, so a failure cannot start
     * another request.
     */
    override fun getStepDetailFailure(msg: String) {
        if (StringUtils.isNoEmpty(requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())) {
            setData(requireView().findViewById<AppCompatTextView>(R.id.date_tv).text.toString())
        }
    }



    /**
     * Builds 24 slots for hours 0 to 23 and adds each detail's amount to the slot matching its
     * start hour. startTime must contain a space followed by "HH:"; for example "… 09:30:00" gives
     * "09" and then hour 9. An empty list leaves both axes empty, so an empty chart with a total
     * of 0 is shown.
     */
    private fun setData(stepDetails: MutableList<StepDetail>) {
        var totalStepCount = 0
        val xDataList = mutableListOf<Int>()
        val yDataList = mutableListOf<Int>()

        if (ListUtil.isNoEmpty(stepDetails)) {
            for (i in 0 until 24) {
                xDataList.add(i)
                var sportCount = 0
                for (j in stepDetails.indices) {
                    if (i == deleteZero(stepDetails[j].startTime.split(" ")[1].split(":")[0])) {
                        sportCount += stepDetails[j].amount
                    }
                }
                yDataList.add(sportCount)
            }
        }

        for (i in yDataList) {
            totalStepCount += i
        }

        // Removing the previous chart keeps a single chart in the frame, since each load adds a
        // new one.
        charView?.let { requireView().findViewById<FrameLayout>(R.id.char_view_lt)?.removeView(it) }
        // The chart is rebuilt with the same drawables, colour and label on every path, and the
        // next line adds it at full width and 360dp tall.
        charView = DayStepCharViewFrameLayout(activity!!, xDataList, yDataList, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_yellow, R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps))
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
        requireView().findViewById<AppCompatTextView>(R.id.total_step_tv).text = totalStepCount.toString()
    }



    /**
     * Uses the same 24-slot layout as the list overload, but reads the database's sportList and
     * matches on time.hour. With no record or an empty list, both axes stay empty.
     */
    private fun setData(operatingDate: String) {
        val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, operatingDate)
        var totalStepCount = 0
        val xDataList = mutableListOf<Int>()
        val yDataList = mutableListOf<Int>()

        if (sportDayInfo != null) {
            val halfHourSportDataList = sportDayInfo.sportList
            if (ListUtil.isNoEmpty(halfHourSportDataList)) {
                for (i in 0 until 24) {
                    xDataList.add(i)
                    var sportCount = 0
                    for (j in halfHourSportDataList.indices) {
                        val time = halfHourSportDataList[j].time
                        if (i == time.hour) {
                            sportCount += halfHourSportDataList[j].stepValue
                        }
                    }
                    yDataList.add(sportCount)
                }
            }
        }

        for (i in yDataList) {
            totalStepCount += i
        }

        charView?.let { requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(it) }
        charView = DayStepCharViewFrameLayout(activity!!, xDataList, yDataList, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_yellow, R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps))
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
        requireView().findViewById<AppCompatTextView>(R.id.total_step_tv).text = totalStepCount.toString()
    }

    /**
     * Unlike the other two loaders, the x axis here holds only hours that have records, in order
     * of first appearance. For example, records at 8:00, 8:05 and 9:10 give x [8, 9] and y [steps
     * at 8, steps at 9].
     */
    private fun setStepData(operatingDate: String) {
        val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, operatingDate)
        LogUtils.i("xxx 步数 日 sportDayInfo： $sportDayInfo")
        var totalStepCount = 0
        var xDataList = mutableListOf<Int>()
        val yDataList = mutableListOf<Int>()

        if (sportDayInfo != null) {
            val originDataList = sportDayInfo.fiveOriginDataList
            if (ListUtil.isNoEmpty(originDataList)) {
                for (i in originDataList.indices) {
                    xDataList.add(originDataList[i].getmTime().hour)
                }
                xDataList = deleteRepeat(xDataList)
                for (time in xDataList) {
                    var sportCount = 0
                    for (j in originDataList.indices) {
                        val time1 = originDataList[j].getmTime()
                        if (time == time1.hour) {
                            sportCount += originDataList[j].stepValue
                        }
                    }
                    yDataList.add(sportCount)
                }
            }
        }

        for (i in yDataList) {
            totalStepCount += i
        }

        charView?.let { requireView().findViewById<FrameLayout>(R.id.char_view_lt).removeView(it) }
        charView = DayStepCharViewFrameLayout(activity!!, xDataList, yDataList, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_yellow, R.drawable.step_yellow_rect, getResourcesColor(R.color.yellow_ffc), getResourcesString(R.string.data_steps))
        requireView().findViewById<FrameLayout>(R.id.char_view_lt).addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
        requireView().findViewById<AppCompatTextView>(R.id.total_step_tv).text = totalStepCount.toString()
        // The network request is made only when there was no record or the record list was empty.
        // A day whose records all hold zero steps still fills yDataList, so no request is sent.
        if (ListUtil.isEmpty(yDataList)) {
            getStepDetail()
        }
    }

    /**
     * Removes duplicates while keeping the order in which each value first appears; contains makes
     * each check a linear scan.
     */
    private fun deleteRepeat(dataList: MutableList<Int>): MutableList<Int> {
        val resultList = mutableListOf<Int>()
        for (i in dataList.indices) {
            if (!resultList.contains(dataList[i])) {
                resultList.add(dataList[i])
            }
        }
        return resultList
    }

    /**
     * Strips one leading '0' before parsing, so "07" gives 7 and "00" gives 0; str must not be
     * empty, because str[0] is read first.
     */
    private fun deleteZero(str: String): Int {
        return if (str[0] == '0') {
            str.substring(1, str.length).toInt()
        } else {
            str.toInt()
        }
    }

    /**
     * Pads to two digits, so 5 gives "05" and 12 gives "12".
     */
    private fun addZero(t: Int): String {
        return if (t < 10) {
            "0$t"
        } else t.toString()
    }
}

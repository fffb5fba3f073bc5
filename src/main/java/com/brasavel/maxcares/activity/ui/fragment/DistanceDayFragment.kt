/*
 * Shows one day's walking distance as 24 hourly bars plus a daily total, and lets the user step
 * back and forth between days. initView reads the unit preference, sets today's date and picks the
 * bound device flagged isLight, then calls setDistanceData. setDistanceData builds the chart from
 * local database records for that device and date. When local data yields no hourly values, it
 * asks the presenter for server step details; getStepDetailSuccessful passes those details to
 * setData, which rebuilds the same chart. Both paths share isMetricUnit, unitStr and charView, and
 * each redraw replaces the previous chart view.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.DistanceDayContract
import com.brasavel.maxcares.activity.entity.StepDetail
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.DistanceDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.ui.DistanceActivity
import com.brasavel.maxcares.activity.widget.DayDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import kotlinx.android.synthetic.main.fragment_distance_day.*

/**
 * 距离 天
 */
class DistanceDayFragment : BaseFragment(), DistanceDayContract.View {

    companion object {
        fun getInstance(): DistanceDayFragment {
            return DistanceDayFragment()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_distance_day
    }

    // Holds the chart currently added to char_view_lt, so the next redraw can remove it before
    // adding a new one.
    private var charView: DayDistanceCharViewFrameLayout? = null
    private var isMetricUnit: Boolean = false
    private var sWDeviceBluthToothManager: SWDeviceBluthToothManager? = null
    private var dataBaseUtils = DataBaseUtils.getInstance()
    // Filled from the chosen device's deviceName and used as the key for the local database
    // lookup, while deviceId goes to the server request; both stay empty if no bound device is
    // flagged isLight.
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    private var unitStr = ""
    // Creates and attaches a new presenter on every call, and getDistanceDetail calls it each time
    // a server request is made.
    override fun getPresenter(): DistanceDayPresenter? {
        val presenter = DistanceDayPresenter(activity!!)
        presenter.attach(this)
        return presenter
    }

    override fun initData() {}

    override fun initView(view: View) {
        // Metric is the default when the preference has never been stored.
        isMetricUnit = SharedPreferencesUtils.getParam(activity!!, BlueToothCode.IS_METRIC, true) as Boolean
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(activity as DistanceActivity)

        // 当前日期
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        // 显示当前日期
        date_tv.text = currentDate
        // unitStr is passed to every chart built later, so it must be set before setDistanceData
        // runs.
        unitStr = if (isMetricUnit)
            getResourcesString(R.string.activity_km)
        else
            getResourcesString(R.string.activity_mile)
        distance_unit_tv.text = unitStr

        val list = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(list)) {
            // Each flagged device overwrites the previous values, so the last isLight device in
            // the list wins.
            for (bindDevice in list) {
                if (bindDevice.isLight) {
                    macAddress = bindDevice.deviceName
                    deviceId = bindDevice.deviceId
                }
            }
        }
        // The date text is the date key for both the local and the server lookups.
        setDistanceData(date_tv.text.toString())
    }

    private fun getDistanceDetail() {
        val request = GetStepDetailRequest()
        request.startDate = date_tv.text.toString()
        request.endDate = date_tv.text.toString()
        // Start and end are the same date, so the request covers a single day.
        request.type = 1
        getPresenter()!!.getStepDetail(deviceId, request)
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.next_date_btn -> {
                // 当前时间戳(且不超过今天)
                val currentDateLong = DateUtils.convertTimeToLong(DateUtils.getCurrentDate() + " 00:00:00",
                        DateUtils.formaterYMDHMS)

                // 根据选择时间戳
                val selectDateLong = DateUtils.convertTimeToLong(DateUtils.getFetureDate(1, date_tv.text.toString()
                ) + " 00:00:00", DateUtils.formaterYMDHMS)

                // The next day is accepted only if its midnight is not later than today's
                // midnight, so the view never moves past today; going back has no lower bound.
                if (selectDateLong <= currentDateLong) {
                    date_tv.text = DateUtils.getFetureDate(1, date_tv.text.toString())
                    setDistanceData(date_tv.text.toString())
                }
            }
            R.id.previous_date_btn -> {
                date_tv.text = DateUtils.getPastDate(1, date_tv.text.toString())
                setDistanceData(date_tv.text.toString())
            }
        }
    }

    // A null result leaves the chart drawn by setDistanceData unchanged.
    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        if (data != null) {
            setData(data.details)
        }
    }

    private fun setData(details: MutableList<StepDetail>) {
        // 每小时
        val hoursNumber = ArrayList<Int>()
        // 获取每小时的对应的里程
        val distanceNumber = ArrayList<Double>()

        var distaceSameDay = 0.0
        // 对每小时数据进行排序(按开始时间倒序)
        details?.apply {
            // With an empty list, hoursNumber and distanceNumber stay empty and the chart is
            // rebuilt with no bars.
            if (ListUtil.isNoEmpty(this)) {
                // Sorts newest first by start time. Equal times compare as 0 and keep their input
                // order. The order does not change the hourly sums below.
                this.sortWith(Comparator { o1, o2 ->
                    val time1 = DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS)
                    val time2 = DateUtils.convertTimeToLong(o1.startTime, DateUtils.formaterYMDHMS)
                    time2.compareTo(time1)
                })

                for (i in 0..23) {
                    hoursNumber.add(i)
                    var total = 0.0
                    for (j in indices) {
                        // The hour comes from the time part of startTime; for example, "09:15:00"
                        // gives "09", which deleteZero turns into 9, so the record counts toward
                        // hour 9.
                        if (i == deleteZero(get(j).startTime.split(" ")[1].split(":")[0])) {
                            // Server amounts are divided by 1000 and, for imperial units, also by
                            // 1.609344. For example, 2414 becomes 2.414 in metric or about 1.5 in
                            // imperial.
                            val amount = if (isMetricUnit) get(j).amount.toDouble() / 1000.0
                            else get(j).amount.toDouble() / 1000.0 / 1.609344

                            total += amount
                        }
                    }

                    // Whatever decimalAcquisition returns is cut to its first three characters. A
                    // value such as 0.04 reads "0.0" and is stored as 0.0, so it draws no bar,
                    // while 0.15 reads "0.1" and is kept.
                    total = StringUtils.decimalAcquisition(total)
                    val substring = total.toString().substring(0, 3)
                    if (substring == "0.0") {
                        distanceNumber.add(0.0)
                    } else {
                        distanceNumber.add(total)
                    }
                }
            }
        }

        // The day total is the sum of the stored hourly values, so hours forced to 0.0 above add
        // nothing.
        distanceNumber?.forEach {
            distaceSameDay += it
            LogUtils.i("距离 服务器 step: $it")
        }


        // Removing the old chart first keeps charts from stacking inside char_view_lt.
        if (charView != null) {
            char_view_lt.removeView(charView)
        }

        /**
         * 绘制柱状图
         */
        charView = DayDistanceCharViewFrameLayout(activity!!, hoursNumber, distanceNumber, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_green, R.drawable.distance_green_rect, getResourcesColor(R.color.green_65c), unitStr)
        // The chart is given a fixed height of 360dp, converted to pixels.
        char_view_lt.addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))

        total_distance_tv.text = StringUtils.decimalAcquisition(distaceSameDay).toString()
    }

    private fun setDistanceData(date: String) {
        // Local data is looked up by the device name taken in initView and the shown date text.
        val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress, date)
        // 每小时
        val hoursNumber = ArrayList<Int>()
        // 获取每小时的对应的里程
        val distanceNumber = ArrayList<Double>()
        var distaceSameDay = 0.0

        if (sportDayInfo != null) {
            val originData3List = sportDayInfo.fiveOriginDataList
            if (ListUtil.isNoEmpty(originData3List)) {
                for (originData3 in originData3List) {
                    LogUtils.i("距离 originData3：" + originData3.disValue)
                }
                for (i in 0..23) {
                    hoursNumber.add(i)
                    var total = 0.0
                    for (j in originData3List.indices) {
                        val mInfo = originData3List[j]
                        // Local records are bucketed by getmTime().hour. disValue is added as is
                        // for metric and divided by 1.609344 for imperial, with no division by
                        // 1000 as on the server path.
                        if (i == mInfo.getmTime().hour) {
                            val amount = if (isMetricUnit)
                                mInfo.disValue
                            else
                                mInfo.disValue / 1.609344
                            total += amount
                        }
                    }
                    total = StringUtils.decimalAcquisition(total)
                    val substring = total.toString().substring(0, 3)
                    if (substring == "0.0") {
                        distanceNumber.add(0.0)
                    } else {
                        distanceNumber.add(total)
                    }
                }

                for (i in distanceNumber) {
                    distaceSameDay += i
                }
            }
        }

        if (charView != null) {
            char_view_lt.removeView(charView)
        }

        /**
         * 绘制柱状图
         */
        charView = DayDistanceCharViewFrameLayout(activity!!, hoursNumber, distanceNumber, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_green, R.drawable.distance_green_rect, getResourcesColor(R.color.green_65c), unitStr)
        char_view_lt.addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))

        total_distance_tv.text = StringUtils.decimalAcquisition(distaceSameDay).toString()
        // 本地无数据时从服务器获取
        if (ListUtil.isEmpty(distanceNumber)) {
            getDistanceDetail()
        }

    }

    // Returns the distinct values in first-seen order; for example, [3, 1, 3, 2] gives [3, 1, 2].
    private fun deleteRepeat(data: List<Int>): List<Int> {
        val dataResult = ArrayList<Int>()
        val m = data.size
        for (i in 0 until m) {
            if (!dataResult.contains(data[i])) {
                dataResult.add(data[i])
            }
        }
        return dataResult
    }

    // Strips one leading '0' before parsing, so "07" gives 7 and "12" gives 12; an empty string
    // throws when its first character is read.
    private fun deleteZero(timeStr: String): Int {
        if (timeStr[0] == '0') {
            val timeValue = timeStr.substring(1, timeStr.length)
            return Integer.parseInt(timeValue)
        }
        return Integer.parseInt(timeStr)
    }

    override fun getStepDetailFailure(msg: String) {

    }

    // Forwards to the base class's showLoading, with the two arguments in its order.
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

}

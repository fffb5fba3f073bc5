/*
 * Shows one day of heart-rate readings for the bound device as a chart, an average and a min–max
 * range, and lets the user step back a day or forward up to today. initView picks the device and
 * today's date, then setData(date) reads that day from the local database and redraws. When it
 * finds no readings it asks the presenter for server data via getHeartDetail, and the success
 * callback redraws through setData(details). Both setData overloads replace the previous chart
 * view. date_tv holds the day being shown, and the request and the date buttons read it back.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.HeartRateDayContract
import com.brasavel.maxcares.activity.entity.HeartRateDayInfo
import com.brasavel.maxcares.activity.entity.HeartRateDetail
import com.brasavel.maxcares.activity.entity.HeartRateDetailData
import com.brasavel.maxcares.activity.presenter.HeartRateDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.HeartRateDayCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import kotlinx.android.synthetic.main.fragment_heart_rate_day.*

/**
 * Function: 心率日模块
 */
class HeartRateDayFragment : BaseFragment(), HeartRateDayContract.View {

    // Adapts the contract's argument order to BaseFragment's showLoading(resId, isShow).
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    // Creates the presenter and attaches this fragment to it, so results come back through the
    // contract View methods in this class.
    override fun getPresenter(): HeartRateDayPresenter = HeartRateDayPresenter(activity!!).apply { attach(this@HeartRateDayFragment) }

    override fun getHeartRateDetailFailure(msg: String) {

    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_heart_rate_day
    }

    companion object {
        fun getInstance(): HeartRateDayFragment {
            return HeartRateDayFragment()
        }
    }

    override fun initView(view: View) {
        // The date is formatted year-month-day; from here on date_tv is the source of the shown
        // day.
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        date_tv.text = currentDate
        //获取默认设备
        val deviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(deviceList)) {
            // Each device with isLight set overwrites the previous one, so with several the last
            // in the list wins; with none, macAddress and deviceId keep their initial values.
            for (deviceInfo in deviceList) {
                if (deviceInfo.isLight) {
                    macAddress = deviceInfo.deviceName
                    deviceId = deviceInfo.deviceId
                }
            }
        }

        // Must run after the device loop, since the database lookup is keyed by macAddress.
        setData(date_tv.text.toString())
    }

    override fun initData() {
    }

    private var charView: HeartRateDayCharView? = null
    private var dataBaseUtils = DataBaseUtils.getInstance()
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    // Filled by setData(date) and handed to the chart; cleared at the start of each such call.
    private val heartRateDayInfos = ArrayList<HeartRateDayInfo>()

    /**
     * 获取心率详情
     */
    private fun getHeartDetail() {
        val request = GetStepDetailRequest()
        // Start and end are the same shown day, so the request covers one day; type is sent as 1.
        request.startDate = date_tv.text.toString()
        request.endDate = date_tv.text.toString()
        request.type = 1
        presenter.getHeartRateDetail(deviceId, request)
    }

    override fun getHeartRateDetailSuccessful(data: HeartRateDetailData?) {
        // Redraws from server details rather than from the database.
        setData(data!!.details)
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                date_tv.text = DateUtils.getPastDate(1, date_tv.text.toString())
                setData(date_tv.text.toString())
            }
            R.id.next_date_btn -> {
                // Compares midnights: the next day is shown only if its midnight is not after
                // today's, so when today is shown the button does nothing.
                val currentDate = DateUtils.convertTimeToLong(DateUtils.getCurrentDate() + " 00:00:00", DateUtils.formaterYMDHMS)
                val time = DateUtils.convertTimeToLong(DateUtils.getFetureDate(1, date_tv.text.toString()) + " 00:00:00", DateUtils.formaterYMDHMS)
                if (time <= currentDate) {
                    date_tv.text = DateUtils.getFetureDate(1, date_tv.text.toString())
                    setData(date_tv.text.toString())
                }
            }
        }
    }

    private fun setData(details: MutableList<HeartRateDetail>) {
        val heartRates = ArrayList<Int>()
        // This local list shadows the field, so server data reaches the chart without touching the
        // heartRateDayInfos field.
        val heartRateDayInfos = ArrayList<HeartRateDayInfo>()
        //集合横坐标
        val dateList = mutableListOf("00:00", "06:00", "12:00", "18:00", "00:00")
        var sum = 0
        // Fallback divisor used when no nonzero readings remain, which keeps the average at 0
        // instead of dividing by zero.
        val size = 1
        if (ListUtil.isNoEmpty(details)) {
            // Sorts ascending by startTime, because o2 is read into date1. Equal times return 0.
            details.sortWith(Comparator { o1, o2 ->
                val date1 = DateUtils.convertTimeToLong(o2.startTime, DateUtils.formaterYMDHMS)
                val date2 = DateUtils.convertTimeToLong(o1.startTime, DateUtils.formaterYMDHMS)
                date2.compareTo(date1)
            })
            for (i in details.indices) {
                //去除为0的数据
                if (details[i].amount == 0) {
                    continue
                }
                val heartRateDayInfo = HeartRateDayInfo()
                heartRateDayInfo.heartRate = details[i].amount.toFloat()
                // Assumes startTime is a date and a time separated by a space; a time part
                // "08:15:30" gives the label "08:15".
                val startTime = details[i].startTime.split(" ").toTypedArray()[1]
                heartRateDayInfo.time = startTime.split(":").toTypedArray()[0] + ":" + startTime.split(":").toTypedArray()[1]
                heartRateDayInfos.add(heartRateDayInfo)
                heartRates.add(details[i].amount)
            }
        }

        if (ListUtil.isNoEmpty(heartRateDayInfos)) {
            for (i in heartRateDayInfos.indices) {
                sum += heartRateDayInfos[i].heartRate.toInt()
            }
        }

        if (charView != null) {
            // Removing the old chart first keeps only one chart in char_view_lt.
            char_view_lt.removeView(charView)
        }
        //集合纵坐标
        val heartList = mutableListOf("220", "175", "130", "85", "40")
        charView = HeartRateDayCharView(activity!!, R.drawable.heart_rate_red_rect, getResourcesColor(R.color.red_ff), dateList, heartList, 265, heartRateDayInfos)
        char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
        val count: Int = if (ListUtil.isNoEmpty(heartRateDayInfos)) heartRateDayInfos.size else size
        // Integer division truncates: readings 70, 75 and 81 sum to 226 and show 75.
        average_heart_rate_tv.text = (sum / count).toString()
        // When no readings remain the range text keeps its previous value, and unlike
        // setData(date) no server request follows.
        if (ListUtil.isNoEmpty(heartRates)) {
            heart_rate_tv.text = "${getMin(heartRates)}-${getMax(heartRates)}"
        }
    }

    private fun setData(date: String) {
        heartRateDayInfos.clear()
        //心率值列表
        val heartRates = ArrayList<Int>()
        // Local lookup keyed by device name and the day string; a null result is handled like a
        // day with no readings.
        val heartRateDetail = dataBaseUtils.getSportDayInfo(macAddress, date)
        //集合横坐标
        val dateList = mutableListOf("00:00", "06:00", "12:00", "18:00", "00:00")
        if (heartRateDetail != null) {
            val details = heartRateDetail.heartRateList
            if (ListUtil.isNoEmpty(details)) {
                for (i in details.indices) {
                    heartRates.add(details[i].rateValue)
                    // Each reading is added with its time.colck value as the label; unlike the
                    // server path, zero values are kept here.
                    heartRateDayInfos.add(HeartRateDayInfo(details[i].time.colck, details[i].rateValue.toFloat()))
                    LogUtils.i("时间：${details[i].time.colck}, 心率值："+ details[i].rateValue.toFloat())
                }
            }
        }

        if (charView != null) {
            char_view_lt.removeView(charView)
        }
        //集合纵坐标
        val heartList = mutableListOf("220", "175", "130", "85", "40")
        charView = HeartRateDayCharView(activity!!, R.drawable.heart_rate_red_rect, getResourcesColor(R.color.red_ff), dateList, heartList, 265, heartRateDayInfos)
        char_view_lt.addView(charView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 360f)))
        var sum = 0
        for (i in heartRates) {
            sum += i
        }
        // The divisor falls back to 1 for an empty day, so the average shows 0.
        val count: Int = if (ListUtil.isNoEmpty(heartRateDayInfos)) heartRateDayInfos.size else 1
        average_heart_rate_tv.text = (sum / count).toString()
        if (ListUtil.isNoEmpty(heartRates)) {
            heart_rate_tv.text = "${getMin(heartRates)}-${getMax(heartRates)}"
        } else {
            // Empty local data clears the range and triggers the server request, whose success
            // callback redraws the chart again.
            heart_rate_tv.text = ""
            //请求没有数据则请求服务器
            getHeartDetail()
        }
    }

    /**
     * 获取数组最大值
     *
     * @param arr 数组
     * @return 最大值
     */
    private fun getMax(arr: List<Int>): Int {
        // Requires a non-empty list, since arr[0] is read first; callers check with
        // ListUtil.isNoEmpty before calling.
        var max = arr[0]
        for (i in 1 until arr.size) {
            if (arr[i] > max) {
                max = arr[i]
            }
        }
        return max
    }

    //获取数组最小值
    private fun getMin(arr: List<Int>): Int {
        // Same precondition as getMax: the list must not be empty.
        var min = arr[0]
        for (i in 1 until arr.size) {
            if (arr[i] < min) {
                min = arr[i]
            }
        }
        return min
    }
}

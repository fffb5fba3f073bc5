/*
 * Loads one day of stored readings for the selected device, draws them as a chart, and lets the
 * user step the day back or forward. initView picks the device and today's date, then calls
 * setData. onClick moves the date label and calls setData again. setData refills heartRateDayInfos
 * and swaps a new chart into the char_view_lt frame. The text of date_tv is the shared state that
 * every step reads, changes and reloads from.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.HeartRateDayInfo
import com.brasavel.maxcares.activity.widget.HeartRateDayCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

import kotlinx.android.synthetic.main.fragment_spo2_day.*

class SPO2DayFragment : BaseFragment() {

    // Kept between calls so setData can remove the previous chart before adding a new one; null
    // until the first setData.
    private var charView: HeartRateDayCharView? = null

    private var dataBaseUtils = DataBaseUtils.getInstance()
    // Stays empty unless initView finds a device with isLight set; setData queries the database
    // with it.
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""

    // Cleared at the start of each setData and handed to the new chart.
    private val heartRateDayInfos: MutableList<HeartRateDayInfo> = ArrayList()

    override fun getContentViewResId(): Int {
        return R.layout.fragment_spo2_day
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initView(view: View) {
        this.currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        date_tv.text = currentDate
        dataBaseUtils.bindDeviceList.apply {
            if (ListUtil.isNoEmpty(this)) {
                // When several devices have isLight set, the last one in the list wins, because
                // each match overwrites both fields.
                for (device in this) {
                    if (device.isLight) {
                        this@SPO2DayFragment.macAddress = device.deviceName
                        this@SPO2DayFragment.deviceId = device.deviceId
                    }
                }
            }
        }
        // Must run after the device loop, since setData queries with macAddress.
        setData(date_tv.text.toString())
    }

    companion object {
        fun getInstance(): SPO2DayFragment {
            return SPO2DayFragment()
        }
    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            // Stepping back has no lower bound.
            R.id.previous_date_btn -> {
                date_tv.text =
                    DateUtils.getPastDate(1, date_tv.text.toString())
                setData(date_tv.text.toString())
            }

            R.id.next_date_btn -> {
                // Compares midnight of the day after the shown date with midnight today. When
                // today is shown, the next midnight is later and the step is refused. When
                // yesterday is shown, the two are equal and the step goes ahead.
                val timestamp =
                    DateUtils.convertTimeToLong("${DateUtils.getCurrentDate()} 00:00:00", DateUtils.formaterYMDHMS)
                val datetime =
                    DateUtils.convertTimeToLong("${DateUtils.getFetureDate(1, date_tv.text.toString())} 00:00:00", DateUtils.formaterYMDHMS)

                // Do not move past today
                if (datetime <= timestamp) {
                    date_tv.text = DateUtils.getFetureDate(1, date_tv.text.toString())
                    setData(date_tv.text.toString())
                }

            }
        }
    }

    private fun setData(date: String) {
        this.heartRateDayInfos.clear()
        var heartRateValue = ArrayList<Int>()

        // A null result or an empty heartRateList leaves heartRateDayInfos empty, so a chart with
        // no points is drawn.
        dataBaseUtils.getSportDayInfo(macAddress, date)?.let {
            if (ListUtil.isNoEmpty(it.heartRateList)) {
                it.heartRateList.apply {
                    for (i in 0..size - 1) {
                        val halfHourRateData = it.heartRateList[i]
                        heartRateValue.add(halfHourRateData.rateValue)
                        heartRateDayInfos.add(
                            HeartRateDayInfo(
                                halfHourRateData.time.colck,
                                halfHourRateData.rateValue.toFloat()
                            )
                        )
                        LogUtils.i("时间：${halfHourRateData.time.colck}, 心率值：${halfHourRateData.rateValue.toFloat()}")
                    }
                }
            }
        }

        // Removes the old chart first so charts do not stack in the frame on each date change.
        charView?.let {
            view!!.findViewById<FrameLayout>(R.id.char_view_lt).removeView(it)
        }

        // Five x-axis labels, six hours apart; the y-axis labels run from 220 down to 40 in steps
        // of 45.
        val legend = mutableListOf("00:00", "06:00", "12:00", "18:00", "00:00")
        val levelTxt = mutableListOf("220", "175", "130", "85", "40")
        charView = HeartRateDayCharView(
            activity!!,
            R.drawable.heart_rate_red_rect,
            getResourcesColor(R.color.red_ff),
            legend,
            levelTxt,
            265,
            heartRateDayInfos
        )
        (view!!.findViewById<FrameLayout>(R.id.char_view_lt)).addView(
            charView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 360f)
            )
        )

        var sum = 0
        for (i in heartRateValue) {
            sum += i
        }

        if (ListUtil.isNoEmpty(this.heartRateDayInfos)) {
            this.heartRateDayInfos.size
        }
    }

    override fun initData() {
    }

    // Needs a non-empty list, because arr[0] throws on an empty one. A one-element list returns
    // that element, since the range 1..0 is empty.
    private fun getMax(arr: List<Int>): Int {
        var max = arr[0]
        for (i in 1..arr.size - 1) {
            if (arr[i] > max) {
                max = arr[i]
            }
        }
        return max
    }

    // Same scan as getMax with the comparison reversed, and the same non-empty precondition.
    private fun getMin(arr: List<Int>): Int {
        var min = arr[0]
        for (i in 1..arr.size - 1) {
            if (arr[i] < min) {
                min = arr[i]
            }
        }
        return min
    }
}

/*
 * Shows one week of per-day readings for the device marked isLight as a bar chart, with buttons to
 * move a week back or forward. initView finds the device, works out the week around today, fills
 * the seven weekDate strings and calls setData. setData reads each day from the database, turns it
 * into one HeartMonthPoint and one average per day, and rebuilds the chart. heartData,
 * weekHeartValList and weekDate are kept index-aligned, so weekDate must be refilled before each
 * setData call. The button handler always shifts both date labels, then refills weekDate, then
 * calls setData, in that order.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.HeartMonthPoint
import com.brasavel.maxcares.activity.entity.HeartRateDayInfo
import com.brasavel.maxcares.activity.entity.HeartRateDetail
import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.HeartRateWeekCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils.convertTimeToLong
import com.valrono.commonlib.util.DateUtils.formaterYMDHMS
import com.valrono.commonlib.util.DateUtils.getFetureDate
import com.valrono.commonlib.util.DateUtils.getFormatedDateYMD
import com.valrono.commonlib.util.DateUtils.getPastDate
import com.valrono.commonlib.util.DateUtils.getWeekPosition
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

import kotlinx.android.synthetic.main.fragment_spo2_week.*

class SPO2WeekFragment : BaseFragment() {

    companion object {
        /**
         * Returns a new instance each time; no arguments are attached.
         */
        fun getInstance(): SPO2WeekFragment {
            return SPO2WeekFragment()
        }

    }

    // The chart currently in char_view_lt, kept so it can be removed before a new one is added.
    private var charView: HeartRateWeekCharView? = null
    // Midnight of the last day of the current week in epoch millis, used as the upper bound for
    // the next-week button.
    private var fetureEndDateLong: Long = 0
    private var dataBaseUtils = DataBaseUtils.getInstance()
    // Filled from deviceName of the chosen device and used as the lookup key for daily records.
    private var macAddress: String = ""
    private var deviceId: String = ""
    private var currentDate: String = ""
    override fun initView(view: View) {
        // If several bound devices have isLight set, the last one in the list wins; with none,
        // both fields stay empty.
        val bindDeviceList = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            for (bindDevice in bindDeviceList) {
                if (bindDevice.isLight) {
                    macAddress = bindDevice.deviceName
                    deviceId = bindDevice.deviceId
                }
            }
        }
        val week: Int = getWeekPosition()
        currentDate = getFormatedDateYMD(System.currentTimeMillis())
        // The two offsets always add up to six days, so the range spans seven dates; for week = 2
        // the start is getPastDate(2, today) and the end is getFetureDate(4, today).
        start_date_tv.text = getPastDate(week, currentDate)
        end_date_tv.text = getFetureDate(7 - week - 1, currentDate)
        fetureEndDateLong = convertTimeToLong(
            end_date_tv.text.toString()
                .plus(" 00:00:00"), formaterYMDHMS
        )
        getWeekDateList(start_date_tv.text.toString())
        setData()
    }

    private fun getHeartDetail() {
        // Fills a request with the displayed range and type 2.
        val request = GetStepDetailRequest()
        request.startDate = start_date_tv.text.toString()
        request.endDate = end_date_tv.text.toString()
        request.type = 2
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // There is no lower bound, so the user can page back indefinitely.
                start_date_tv.text = getPastDate(
                    7,
                    start_date_tv.text.toString()
                )
                end_date_tv.text = getPastDate(
                    7,
                    end_date_tv.text.toString()
                )
                getWeekDateList(
                    start_date_tv.text.toString()
                )
                setData()
            }
            R.id.next_date_btn -> {
                // Only move forward while the next week starts before the end of the current week
                if (convertTimeToLong(
                        getFetureDate(
                            7, start_date_tv.text.toString()
                        ).plus(" 00:00:00"), formaterYMDHMS
                    ) < fetureEndDateLong
                ) {
                    start_date_tv.text = getFetureDate(
                        7,
                        start_date_tv.text.toString()
                    )
                    end_date_tv.text = getFetureDate(
                        7,
                        end_date_tv.text.toString()
                    )
                    getWeekDateList(
                        start_date_tv.text.toString()
                    )
                    setData()
                }

            }

        }
    }


    // The seven yyyy-MM-dd style strings of the shown week; index i matches heartData[i] and
    // weekHeartValList[i].
    private var weekDate: MutableList<String> = ArrayList()
    // Fills days that setData left at zero min and max from detail records, matched by the date
    // part of startTime. Nothing happens unless heartData and detailList are both non-empty.
    private fun setData2(detailList: MutableList<HeartRateDetail>) {
        if (ListUtil.isNoEmpty(heartData) && ListUtil.isNoEmpty(detailList)) {
            // Sorts ascending by startTime, so when several records share a day the latest one is
            // applied last and wins.
            detailList.sortWith { o1, o2 ->
                val l1 = convertTimeToLong(
                    o2.startTime, formaterYMDHMS
                )
                val l2 = convertTimeToLong(
                    o1.startTime, formaterYMDHMS
                )
                l2.compareTo(l1)
            }
            var length2 = 0;
            for (i in weekDate.indices) {
                val s = weekDate[i]
                val data = heartData[i]
                if (data.minHeart == 0f && data.maxHeart == 0f) {
                    for (rateDetail in detailList) {
                        val date = rateDetail.startTime.split(" ")
                        if (s == date[0]) {
                            data.minHeart = rateDetail.min.toFloat()
                            data.maxHeart = rateDetail.max.toFloat()
                            // Replaces the zero average that setData stored for the day.
                            weekHeartValList[i] = rateDetail.amount
                        }
                    }
                }
                val value = weekHeartValList.get(i)
                if (value != 0) {
                    length2++
                }
            }
            if (charView != null) {
                // Removes the old chart first so repeated calls don't stack views.
                char_view_lt.removeView(charView)
            }
            val BAR_TAG = arrayOf("220", "175", "130", "85", "40")
            charView = HeartRateWeekCharView(
                activity!!,
                R.drawable.month_heart_red_char_bar,
                R.drawable.month_heart_red_char_bar_click,
                R.drawable.heart_rate_red_rect,
                getResourcesColor(R.color.red_ff),
                BAR_TAG,
                265,
                heartData,
                weekDate
            )
            char_view_lt.addView(
                charView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 360f)
                )
            )

            for (value in weekHeartValList) {
            }
        }
    }

    // One point per weekDate entry: min and max of the day's hourly sums, and a 1-based day index.
    private val heartData: MutableList<HeartMonthPoint> = ArrayList()
    // Per-day average of the hourly sums; 0 means no data for that day.
    private val weekHeartValList: MutableList<Int> = ArrayList()
    private fun setData() {
        // Cleared first because each call appends exactly seven entries.
        heartData.clear()
        weekHeartValList.clear()
        var length2 = 0
        for (k in 0 until weekDate.size) {
            val date = weekDate[k]
            val calc: MutableList<HeartRateDayInfo> = ArrayList()
            // The record is looked up by macAddress and date; a missing record or an empty
            // heartRateList gives a zero entry for the day.
            val sportDayInfo: SportDayInfo? = dataBaseUtils.getSportDayInfo(macAddress, date)
            if (sportDayInfo != null && ListUtil.isNoEmpty(sportDayInfo.heartRateList)) {
                val datas = sportDayInfo.heartRateList
                val ds: MutableList<Int> = ArrayList()
                val steps: MutableList<Int> = ArrayList()
                for (j in datas.indices) {
                    val halfHourData = datas[j]
                    ds.add(halfHourData.time.hour)
                }
                // Distinct hours, in the order they first appear.
                val integers = deleteRepeat(ds)
                // Sum the rate values of each distinct hour
                for (c in integers) {
                    var v: Int = c
                    var allValue = 0
                    for (i in datas.indices) {
                        val halfHourData = datas[i]
                        if (v == halfHourData.time.hour) {
                            allValue += halfHourData.rateValue
                        }
                    }
                    steps.add(allValue)
                    val time: String = addZero(v).toString() + ":00"
                    calc.add(HeartRateDayInfo(time, allValue.toFloat()))
                }

                // Example: readings 70 at 08:00, 72 at 08:30 and 80 at 09:00 give sums [142, 80],
                // so min 80 and max 142.
                heartData.add(
                    HeartMonthPoint(
                        getMin2(steps).toFloat(),
                        getMax2(steps).toFloat(),
                        k + 1
                    )
                )

                var length = 0

                for (element in steps) {
                    length += element
                }
                // steps is never empty here because datas is non-empty; integer division
                // truncates, so [142, 80] gives 111.
                weekHeartValList.add(length / steps.size)

                length2 = length2 + 1
            } else {
                heartData.add(HeartMonthPoint(0F, 0F, k + 1))
                weekHeartValList.add(0)
            }
        }

        LogUtils.i("周心率heartData：$heartData")

        if (charView != null) {
            char_view_lt.removeView(charView)
        }
        val BAR_TAG = arrayOf("220", "175", "130", "85", "40")
        // A fresh chart is built on every call from the current heartData and weekDate.
        charView = HeartRateWeekCharView(
            activity!!,
            R.drawable.month_heart_red_char_bar,
            R.drawable.month_heart_red_char_bar_click,
            R.drawable.heart_rate_red_rect,
            getResourcesColor(R.color.red_ff),
            BAR_TAG,
            265,
            heartData,
            weekDate
        )
        char_view_lt.addView(
            charView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 360f)
            )
        )

        for (value in weekHeartValList) {
        }
        getHeartDetail()
    }


    // Keeps the first occurrence of each value and preserves order; [8, 8, 9, 8] becomes [8, 9].
    private fun deleteRepeat(data: List<Int>): List<Int> {
        val newData: MutableList<Int> = java.util.ArrayList()
        for (i in data.indices) {
            if (!newData.contains(data[i])) {
                newData.add(data[i])
            }
        }
        return newData
    }


    // Offsets 0 to 6 from the given start date, so the list always holds seven dates.
    private fun getWeekDateList(date: String) {
        weekDate.clear()
        for (i in 0..6) {
            weekDate.add(getFetureDate(i, date))
        }
        LogUtils.i("week: $weekDate")
    }


    // Pads single digits for the time label: 5 becomes "05", while 12 stays "12".
    private fun addZero(time: Int): String {
        return if (time < 10) {
            "0$time"
        } else time.toString() + ""
    }

    // Works on a copy, dropping points whose min and max are both zero or equal, then returns the
    // largest maxHeart truncated to Int. Returns 0 when nothing is left.
    private fun getMax(arr: MutableList<HeartMonthPoint>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            val copy: MutableList<HeartMonthPoint> = ArrayList()
            copy.addAll(arr)
            val reverse = copy.reversed()
            for (data in reverse) {
                if (data.minHeart == 0f && data.maxHeart == 0f || data.minHeart == data.maxHeart) {
                    copy.remove(data)
                }
            }
            if (ListUtil.isNoEmpty(copy)) {
                max = copy[0].maxHeart.toInt()
                for (i in 1 until copy.size) {
                    if (copy[i].maxHeart.toInt() > max) {
                        max = copy[i].maxHeart.toInt()
                    }
                }
            }
        }
        return max
    }

    // Same filtering as getMax, then returns the smallest minHeart truncated to Int, or 0 if no
    // point remains.
    private fun getMin(arr: MutableList<HeartMonthPoint>): Int {
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            val copy: MutableList<HeartMonthPoint> = ArrayList()
            copy.addAll(arr)
            val reverse = copy.reversed()
            for (data in reverse) {
                if (data.minHeart == 0f && data.maxHeart == 0f || data.minHeart == data.maxHeart) {
                    copy.remove(data)
                }
            }
            if (ListUtil.isNoEmpty(copy)) {
                min = copy[0].minHeart.toInt()
                for (i in 1 until copy.size) {
                    if (copy[i].minHeart.toInt() < min) {
                        min = copy[i].minHeart.toInt()
                    }
                }
            }
        }
        return min
    }

    // Returns 0 for an empty list, so callers can't tell empty input from a real maximum of 0.
    private fun getMax2(arr: MutableList<Int>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            max = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] > max) {
                    max = arr[i]
                }
            }
        }
        return max
    }

    // Returns 0 for an empty list; otherwise the smallest element.
    private fun getMin2(arr: MutableList<Int>): Int {
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            min = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] < min) {
                    min = arr[i]
                }
            }
        }
        return min
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_spo2_week
    }

    override fun initData() {
    }

    // No presenter; all data comes straight from DataBaseUtils.
    override fun getPresenter(): BasePresenter? {
        return null
    }


}

/*
 * Shows one recorded workout: a summary of totals, a per-minute chart for steps, distance or
 * calories, and a per-minute heart-rate chart. initParmas stores the device address, date, start
 * time and an optional detail id from the launch bundle, and initView relies on those fields to
 * choose a source. With a detail id, the presenter fetches the session and its callbacks pass the
 * result to setData(data); without one, or when that request fails, setData() reads the session
 * from the local database. Both paths fill the four series lists, set minuteCount and add the
 * chart views. onClick later rebuilds the upper chart from those same lists.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.SportModelDetailContract
import com.brasavel.maxcares.activity.entity.SportModelDetailData
import com.brasavel.maxcares.activity.entity.StepCharInfo
import com.brasavel.maxcares.activity.presenter.SportModelDetailPresenter
import com.brasavel.maxcares.activity.request.GetSportModelDetailRequest
import com.brasavel.maxcares.activity.widget.SportCharView
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils

/**
 * Acts as the view side of the sport-detail contract, so the presenter reports back through
 * getSportModelDetailSuccessful and getSportModelDetailFailure.
 */
class SportDetailActivity : BaseActivity(), SportModelDetailContract.View {

    /**
     * Session length in whole minutes, from seconds divided by 60; for example, 1830 seconds gives
     * 30.
     */
    private var allMinute: Int = 0

    private var currentChart: Int = 0//当前显示的图表（0：步数图表；1：距离图表；2：消耗图表）


    /**
     * Each path assigns this several times: on the server path, each non-empty series in turn
     * (steps, distance, calories, heart) overwrites it with its last sort, so the last non-empty
     * one wins. Every chart built here and in onClick uses this value as its minute span.
     */
    private var minuteCount: Int = 0//总分钟数

    /**
     * Each call builds a new presenter and attaches this activity as its view.
     */
    override fun getPresenter(): SportModelDetailPresenter? {
        return SportModelDetailPresenter(this).also { it.attach(this) }
    }

    private var isMetricUnit: Boolean=false//是否是公制单位，默认公制


    /**
     * Holds the upper chart. It stays null until setData adds one, and onClick removes and
     * replaces it on each tab change.
     */
    private var stepCharView: SportCharView? = null

    /**
     * Assigned only inside setData, so it stays uninitialised when the server path receives null
     * data.
     */
    private lateinit var heartCharView: SportCharView

    //Step
    private var stepData: MutableList<StepCharInfo> = ArrayList()

    //Distance
    private var distanceData: MutableList<StepCharInfo> = ArrayList()

    // Calore
    private var kcaleData: MutableList<StepCharInfo> = ArrayList()

    //heart
    private var heartData: MutableList<StepCharInfo> = ArrayList()

    /**
     * Together with date and startTime, this is the key for the local database lookup in
     * setData().
     */
    private var mac: String = ""

    private var date:String=""

    /**
     * The bundle must be non-null, and "mac_address", "date" and "sport_time" must hold Strings,
     * or the !! and casts throw. "sport_detail_id" is optional, and leaving detailId empty selects
     * the local database path.
     */
    override fun initParmas(bundle: Bundle?) {
        mac = bundle!!.get("mac_address") as String
        date = bundle.get("date") as String
        startTime = bundle.get("sport_time") as String
        if (bundle.get("sport_detail_id")!=null){
            detailId = bundle.get("sport_detail_id") as String
        }
    }

    /**
     * Shared database helper used only by the local path in setData().
     */
    private var dateBaseUtils = DataBaseUtils.getInstance()

    /**
     * Start time from the "sport_time" extra, passed as the third key to getSportModelInfo.
     */
    private var startTime = ""

    private var detailId: String = "" // 运动详情id

    private var unitStr: String = "" // 单位文案

    /**
     * The unit preference defaults to true (metric) when it was never saved. unitStr only labels
     * the summary distance. The series themselves are converted later from the same isMetricUnit
     * flag.
     */
    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).setText(resources.getString(R.string.cardTitle_sport))
        isMetricUnit = SharedPreferencesUtils.getParam(this, BlueToothCode.IS_METRIC, true) as Boolean
        if (isMetricUnit) {
            unitStr = getResourcesString(R.string.km)
        } else {
            unitStr = getResourcesString(R.string.activity_mile)
        }
        findViewById<AppCompatTextView>(R.id.distance_unit_tv).setText(unitStr)
        // A non-empty detail id means the session is loaded through the presenter; otherwise it
        // comes straight from the database.
        if (StringUtils.isNoEmpty(detailId)){
            getSportDetail()
        }else{
            setData()
        }
    }

    /**
     * The result comes back asynchronously through getSportModelDetailSuccessful or
     * getSportModelDetailFailure, not as a return value.
     */
    private fun getSportDetail() {
        val request = GetSportModelDetailRequest()
        request.sportId = detailId
        presenter!!.getSportModelDetail(request)
    }

    /**
     * When data is null, setData(data) does nothing, so no summary is filled and no chart is
     * added.
     */
    override fun getSportModelDetailSuccessful(data: SportModelDetailData?) {
        setData(data)
    }

    /**
     * A failed request falls back to the locally stored copy of the same session, found by the
     * address, date and start time.
     */
    override fun getSportModelDetailFailure(msg: String) {
        setData()
    }

    /**
     * Forwards to the base class's showLoading, which takes the same two values in the opposite
     * order.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId,isShow)
    }

    /**
     * Fills the summary from the server data, then builds each per-minute series, then adds the
     * two charts. The order matters because minuteCount is overwritten while the series are built
     * and the charts read its final value.
     */
    private fun setData(data: SportModelDetailData?) {
        data?.let {
            it.sportData?.let {
                // Types 0 to 5 show pace, steps and the step/distance buttons with a steps chart.
                // Types 6 to 10 hide those and show a calorie chart. Any other type leaves every
                // visibility as the layout set it.
                if (it.sportType in 0..5) {
                    findViewById<LinearLayout>(R.id.pace_lt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.step_lt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.right_step_distance_btn_lt).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.kcal_second_btn).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_steps)
                    findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.step_min)
                }else if (it.sportType in 6..10) {
                    findViewById<LinearLayout>(R.id.pace_lt).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.step_lt).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.right_step_distance_btn_lt).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.kcal_second_btn).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_clories)
                    findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.kcal_min)
                }
                // "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd HH:mm"
                val time = it.startTime.split(" ")[0] + " " + it.startTime.split(" ")[1].split(":")[0] + ":" + it.startTime.split(" ")[1].split(":")[1]
                // The date label shows only the date and the hour and minute of startTime.
                findViewById<AppCompatTextView>(R.id.date_tv).text = time
                // Dividing by 1000 gives the value shown beside the km label, so totalDistance is
                // handled as metres. For example, 5000 gives 5 km, or 5 / 1.609344 ≈ 3.107 miles
                // before the two-decimal formatting.
                if (isMetricUnit) {
                    findViewById<AppCompatTextView>(R.id.distance_tv).text = "" + StringUtils.saveDoubleTwo(it.totalDistance / 1000.0)
                    LogUtils.i("运动详情 距离：" + it.totalDistance / 1000.0)
                } else {
                    findViewById<AppCompatTextView>(R.id.distance_tv).text = "" + StringUtils.saveDoubleTwo((it.totalDistance / 1000.0) / 1.609344)
                    LogUtils.i("运动详情 距离：" + (it.totalDistance / 1000.0) / 1.609344)
                }
                // The calorie total is divided by 1000 for display, the same scale used for the
                // calorie series below.
                findViewById<AppCompatTextView>(R.id.kcal_tv).text = "" + it.totalCalorie / 1000
                // Integer division of seconds by 60, so 1830 gives 30 and leftover seconds are
                // dropped.
                findViewById<AppCompatTextView>(R.id.sport_time_tv).text = "" + it.totalTime / 60
                findViewById<AppCompatTextView>(R.id.step_num_tv).text = "" + it.totalStep
                findViewById<AppCompatTextView>(R.id.heart_rate_tv).text = "" + it.avgHeartRate
                // Splits paceTime into its quotient and remainder by 60 and writes them as a'b".
                findViewById<AppCompatTextView>(R.id.pace_tv).text = "" + (it.paceTime / 60) + "\'" + it.paceTime % 60 + "\""
                // Seeds the minute span from the total time, in case none of the series below is
                // present.
                allMinute = it.totalTime / 60
                minuteCount = allMinute

            }

            // Each series follows the same steps. minuteCount becomes the last element's sort, so
            // the list is expected in ascending sort order. A (0, 0) point starts the line and
            // each non-zero minute is added. When the point count differs from minuteCount, a
            // closing (minuteCount, 0) point is added. For example, sorts 1 to 4 with amounts 10,
            // 0, 0, 20 give (0,0), (1,10), (4,20), which is three points, not four, so (4, 0) is
            // appended.
            it.step.let {
                if (ListUtil.isNoEmpty(it)) {
                    minuteCount = it.get(it.size - 1).sort
                    stepData.add(StepCharInfo(0, 0.0))
                    it.forEach {
                        if (it.amount != 0) {
                            LogUtils.i("运动详情 步数：" + it.amount)
                            stepData.add(StepCharInfo(it.sort, it.amount.toDouble()))
                        }
                    }
                    if (stepData.size != minuteCount) {
                        stepData.add(StepCharInfo(minuteCount, 0.0))
                    }
                }
            }
            // Same steps as the step series. Each non-zero amount is divided by 1000, and
            // additionally by 1.609344 in imperial mode, so 1500 becomes 1.5 km or about 0.932
            // miles.
            it.distance.let {
                if (ListUtil.isNoEmpty(it)) {
                    var amount = 0.0
                    minuteCount = it.get(it.size - 1).sort
                    distanceData.add(StepCharInfo(0, 0.0))
                    it.forEach {
                        if (it.amount != 0) {
                            LogUtils.i("运动详情距离 amount：" + it.amount)
                            if (isMetricUnit) {
                                amount = (it.amount / 1000.0)
                            } else {
                                amount = ((it.amount / 1000.0) / 1.609344)
                            }
                            LogUtils.i("运动详情距离 distance：" + amount)
                            distanceData.add(StepCharInfo(it.sort, amount))
                        }

                    }
                    if (distanceData.size != minuteCount) {
                        distanceData.add(StepCharInfo(minuteCount, 0.0))
                    }
                }
            }
            // Every amount is logged, including zeros, before zeros are filtered. Values are
            // divided by 1000, so 2500 becomes 2.5.
            it.calorie.let {
                if (ListUtil.isNoEmpty(it)) {
                    minuteCount = it.get(it.size - 1).sort
                    kcaleData.add(StepCharInfo(0, 0.0))
                    it.forEach {
                        LogUtils.i("运动详情 卡路里：" + it.amount)
                        if (it.amount != 0) {
                            kcaleData.add(StepCharInfo(it.sort, it.amount / 1000.0))
                        }
                    }
                    if (kcaleData.size != minuteCount) {
                        kcaleData.add(StepCharInfo(minuteCount, 0.0))
                    }
                }
            }

            // Besides the chart points, this collects the non-zero readings for the average and
            // the low-high range. When every reading is zero, the list is empty and the range
            // shows 0-0.
            it.heartRate.details.let {
                var allHeartRate = 0
                val heartList = ArrayList<Int>()
                if (ListUtil.isNoEmpty(it)) {
                    minuteCount = it.get(it.size - 1).sort
                    heartData.add(StepCharInfo(0, 0.0))
                    it.forEach {
                        if (it.amount != 0) {
                            allHeartRate += it.amount
                            heartData.add(StepCharInfo(it.sort, it.amount.toDouble()))
                            heartList.add(it.amount)
                        }
                    }
                    if (heartData.size != minuteCount) {
                        heartData.add(StepCharInfo(minuteCount, 0.0))
                    }
                    // The divisor is the number of non-zero readings. With no readings the sum is
                    // divided by 1 and shown as is. For example, a sum of 600 over 5 readings
                    // shows 120.
                    if (heartList.size == 0) {
                        findViewById<AppCompatTextView>(R.id.heart_average_tv).text = "" + (allHeartRate / 1)
                    } else {
                        findViewById<AppCompatTextView>(R.id.heart_average_tv).text = "" + (allHeartRate / heartList.size)
                    }
                    findViewById<AppCompatTextView>(R.id.heart_range_tv).text = "" + getMin(heartList) + "-" + getMax(heartList)
                }
            }

            // The chart type follows the calorie button's visibility set by the branch above:
            // steps (series type 1) when it is hidden, calories (type 3) when it is shown.
            if (findViewById<AppCompatTextView>(R.id.kcal_second_btn).visibility == View.GONE) {
                stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, stepData, 1)
            }else{
                stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, kcaleData, 3)
            }
            // -1 is MATCH_PARENT, so the chart fills the width at a fixed height of 190 dp
            // converted to pixels.
            findViewById<FrameLayout>(R.id.step_char_view_lt).addView(stepCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
            // The heart chart uses series type 4 and shares the same minuteCount as the upper
            // chart.
            heartCharView = SportCharView(this, getResourcesColor(R.color.red_ff), getResourcesColor(R.color.red_ffb9), getResourcesColor(R.color.red_33f0), minuteCount, heartData, 4)
            findViewById<FrameLayout>(R.id.heart_char_view_lt).addView(heartCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
        }
    }

    /**
     * Local path. When no session or no header is found, every summary field is left untouched,
     * but the heart chart is still added below with whatever heartData and minuteCount hold.
     */
    private fun setData() {
        val sportModelInfo = dateBaseUtils.getSportModelInfo(mac, date,startTime)
        if (sportModelInfo != null && sportModelInfo.sportModelHeadData != null) {
            var allHeartRate = 0
            allMinute = sportModelInfo.sportModelHeadData!!.sportTime/60
            LogUtils.i("运动详情  " + sportModelInfo.sportModelHeadData)
            val heartList: ArrayList<Int> = ArrayList()
            // Each item is one minute. minuteCount is taken from the last item's allMinute, and
            // zero values are skipped for each series separately.
            for (index in 0 until sportModelInfo.sportModelItemData.size) {
                val sportModelItemData = sportModelInfo.sportModelItemData[index]
                if (index == sportModelInfo.sportModelItemData.size - 1) {
                    minuteCount = sportModelItemData.allMinute
                }
                if (sportModelItemData.stepCount != 0) {
                    stepData.add(StepCharInfo(sportModelItemData.minute, sportModelItemData.stepCount.toDouble()))
                }
                if (sportModelItemData.distance != 0) {
                    // Item distances are divided by 1000, and by 1.609344 more for miles, the same
                    // as on the server path.
                    distanceData.add(StepCharInfo(sportModelItemData.minute, if (isMetricUnit) sportModelItemData.distance / 1000.0 else (sportModelItemData.distance / 1000.0) / 1.609344))
                }
                if (sportModelItemData.kcal != 0) {
                    kcaleData.add(StepCharInfo(sportModelItemData.minute, sportModelItemData.kcal / 1000.0))
                }
                if (sportModelItemData.rate != 0) {
                    allHeartRate += sportModelItemData.rate
                    heartData.add(StepCharInfo(sportModelItemData.minute, sportModelItemData.rate.toDouble()))
                    heartList.add(sportModelItemData.rate)
                }
            }

            // Here the (0, 0) start point is inserted at index 0 after the loop, because points
            // were appended while scanning. The closing point follows the same
            // size-versus-minuteCount rule as on the server path.
            if (ListUtil.isNoEmpty(stepData)) {
                stepData.add(0, StepCharInfo(0, 0.0))
                if (stepData.size != minuteCount) {
                    stepData.add(StepCharInfo(minuteCount, 0.0))
                }
            }
            if (ListUtil.isNoEmpty(distanceData)) {
                distanceData.add(0,StepCharInfo(0, 0.0))
                if (distanceData.size != minuteCount) {
                    distanceData.add(StepCharInfo(minuteCount, 0.0))
                }
            }
            if (ListUtil.isNoEmpty(kcaleData)) {
                kcaleData.add(0,StepCharInfo(0, 0.0))
                if (kcaleData.size != minuteCount) {
                    kcaleData.add(StepCharInfo(minuteCount, 0.0))
                }
            }
            if (ListUtil.isNoEmpty(heartData)) {
                heartData.add(0,StepCharInfo(0, 0.0))
                if (heartData.size != minuteCount) {
                    heartData.add(StepCharInfo(minuteCount, 0.0))
                }
            }
            // The average is over the minutes with a reading, as on the server path. No reading
            // divides by 1.
            findViewById<AppCompatTextView>(R.id.sport_time_tv).text = "" + sportModelInfo.sportModelHeadData!!.sportTime/60
            if (heartList.size == 0) {
                findViewById<AppCompatTextView>(R.id.heart_average_tv).text = "" + (allHeartRate / 1)
            } else {
                findViewById<AppCompatTextView>(R.id.heart_average_tv).text = "" + (allHeartRate / heartList.size)
            }
            // Unlike the server path, the range text is left as the layout set it when there are
            // no non-zero readings.
            if (ListUtil.isNoEmpty(heartList)) {
                findViewById<AppCompatTextView>(R.id.heart_range_tv).text = "" + getMin(heartList) + "-" + getMax(heartList)
            }

            findViewById<AppCompatTextView>(R.id.date_tv).text = sportModelInfo.sportModelHeadData!!.startTime.dateAndClockForSleepSecond
            LogUtils.i("运动详情 距离：" + sportModelInfo.sportModelHeadData!!.distance)
            // The header distance is used without the division by 1000 applied to the item
            // distances, and is divided by 1.609344 only for miles.
            findViewById<AppCompatTextView>(R.id.distance_tv).text = StringUtils.saveDoubleTwo(if (isMetricUnit) sportModelInfo.sportModelHeadData!!.distance else sportModelInfo.sportModelHeadData!!.distance / 1.609344)

            // toInt() drops the fraction, so 152.8 shows as 152.
            findViewById<AppCompatTextView>(R.id.kcal_tv).text = "" + sportModelInfo.sportModelHeadData!!.kcals.toInt()
            findViewById<AppCompatTextView>(R.id.step_num_tv).text = "" + sportModelInfo.sportModelHeadData!!.stepCount
            findViewById<AppCompatTextView>(R.id.heart_rate_tv).text = "" + sportModelInfo.sportModelHeadData!!.averRate
            val peisu = sportModelInfo.sportModelHeadData!!.peisu

            // The stored pace is shown as is, without the a'b" formatting used on the server path.
            findViewById<AppCompatTextView>(R.id.pace_tv).text = "" + peisu

            // Here the upper chart is added inside each branch, so a type outside 0 to 10 adds no
            // upper chart and stepCharView stays null.
            sportModelInfo.sportModelHeadData!!.let {
                if (it.sportType in 0..5) {
                    findViewById<LinearLayout>(R.id.pace_lt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.step_lt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.right_step_distance_btn_lt).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.kcal_second_btn).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_steps)
                    findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.step_min)

                    stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, stepData, 1)
                    findViewById<FrameLayout>(R.id.step_char_view_lt).addView(stepCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
                }else if (it.sportType in 6..10) {
                    findViewById<LinearLayout>(R.id.pace_lt).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.step_lt).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.right_step_distance_btn_lt).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.kcal_second_btn).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_clories)
                    findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.kcal_min)

                    stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, kcaleData, 3)
                    findViewById<FrameLayout>(R.id.step_char_view_lt).addView(stepCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))

                }

            }



        }

        // Runs whether or not a session was found, so an empty heart chart appears when the lookup
        // fails.
        heartCharView = SportCharView(this, getResourcesColor(R.color.red_ff), getResourcesColor(R.color.red_ffb9), getResourcesColor(R.color.red_33f0), minuteCount, heartData, 4)
        findViewById<FrameLayout>(R.id.heart_char_view_lt).addView(heartCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
    }

    /**
     * Starts from the first element so that the result is a real reading. An empty list returns 0,
     * and [72, 95, 88] returns 95.
     */
    private fun getMax(arr: List<Int>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            max = arr[0]
        }
        for (value in arr) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    /**
     * Starts from the first element; starting from 0 would return 0 for any list of positive
     * rates. An empty list returns 0, and [72, 95, 88] returns 72.
     */
    private fun getMin(arr: List<Int>): Int {
        var min = 0
        if (ListUtil.isNoEmpty(arr)) {
            min = arr[0]
        }
        for (value in arr) {
            if (value < min) {
                min = value
            }
        }

        return min
    }


    /**
     * ButterKnife binds these ids to this handler. Each tab acts only when it is not already
     * current: it restyles all three buttons, updates the chart labels, and replaces the upper
     * chart with one built from the stored series and the shared minuteCount.
     */
    @OnClick(R.id.back_iv, R.id.step_btn, R.id.distance_btn, R.id.kcal_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_iv -> {
                finish()
            }
            R.id.step_btn -> {
                if (currentChart != 0) {
                    findViewById<AppCompatTextView>(R.id.step_btn).setBackgroundResource(R.drawable.sport_circle_left_blue)
                    findViewById<AppCompatTextView>(R.id.step_btn).setTextColor(getResourcesColor(R.color.white))
                    findViewById<AppCompatTextView>(R.id.distance_btn).setBackgroundResource(R.drawable.sport_circle_center_white)
                    findViewById<AppCompatTextView>(R.id.distance_btn).setTextColor(getResourcesColor(R.color.light_green_4fc))
                    findViewById<AppCompatTextView>(R.id.kcal_btn).setBackgroundResource(R.drawable.sport_circle_right_white)
                    findViewById<AppCompatTextView>(R.id.kcal_btn).setTextColor(getResourcesColor(R.color.light_green_4fc))
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_steps)
                    findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.step_min)

                    // The old chart is removed before the new one is added, so the frame never
                    // holds two charts. It is null when setData added no upper chart.
                    if (stepCharView != null) {
                        findViewById<FrameLayout>(R.id.step_char_view_lt).removeView(stepCharView)
                    }
                    stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, stepData, 1)
                    findViewById<FrameLayout>(R.id.step_char_view_lt).addView(stepCharView,  FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
                }
                currentChart = 0
            }
            R.id.distance_btn -> {
                if (currentChart != 1) {
                    findViewById<AppCompatTextView>(R.id.step_btn).setBackgroundResource(R.drawable.sport_circle_left_white)
                    findViewById<AppCompatTextView>(R.id.step_btn).setTextColor(getResourcesColor(R.color.light_green_4fc))
                    findViewById<AppCompatTextView>(R.id.distance_btn).setBackgroundResource(R.drawable.sport_circle_center_blue)
                    findViewById<AppCompatTextView>(R.id.distance_btn).setTextColor(getResourcesColor(R.color.white))
                    findViewById<AppCompatTextView>(R.id.kcal_btn).setBackgroundResource(R.drawable.sport_circle_right_white)
                    findViewById<AppCompatTextView>(R.id.kcal_btn).setTextColor(getResourcesColor(R.color.light_green_4fc))
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_distance)
                    // The distance values were already converted when the series was built, so
                    // only the unit label changes here.
                    if (isMetricUnit) {
                        findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.km_min)
                    } else {
                        findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.mile_min)
                    }
                    if (stepCharView != null) {
                        findViewById<FrameLayout>(R.id.step_char_view_lt).removeView(stepCharView)
                    }
                    // Series type 2 marks the distance chart. The other tabs pass 1 for steps and
                    // 3 for calories.
                    stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, distanceData, 2)
                    findViewById<FrameLayout>(R.id.step_char_view_lt).addView(stepCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
                }
                // Set even when the tab was already selected, so a repeated tap changes nothing.
                currentChart = 1
            }
            R.id.kcal_btn -> {
                if (currentChart != 2) {
                    findViewById<AppCompatTextView>(R.id.step_btn).setBackgroundResource(R.drawable.sport_circle_left_white)
                    findViewById<AppCompatTextView>(R.id.step_btn).setTextColor(getResourcesColor(R.color.light_green_4fc))
                    findViewById<AppCompatTextView>(R.id.distance_btn).setBackgroundResource(R.drawable.sport_circle_center_white)
                    findViewById<AppCompatTextView>(R.id.distance_btn).setTextColor(getResourcesColor(R.color.light_green_4fc))
                    findViewById<AppCompatTextView>(R.id.kcal_btn).setBackgroundResource(R.drawable.sport_circle_right_blue)
                    findViewById<AppCompatTextView>(R.id.kcal_btn).setTextColor(getResourcesColor(R.color.white))
                    findViewById<AppCompatTextView>(R.id.char_type_tv).text = getResourcesString(R.string.data_clories)
                    findViewById<AppCompatTextView>(R.id.char_unit_tv).text = getResourcesString(R.string.kcal_min)

                    if (stepCharView != null) {
                        findViewById<FrameLayout>(R.id.step_char_view_lt).removeView(stepCharView)
                    }
                    stepCharView = SportCharView(this, getResourcesColor(R.color.blue_90c1), getResourcesColor(R.color.blue_5bd), getResourcesColor(R.color.blue_00a1), minuteCount, kcaleData, 3)
                    findViewById<FrameLayout>(R.id.step_char_view_lt).addView(stepCharView, FrameLayout.LayoutParams(-1, DensityUtils.dip2px(this, 190f)))
                }
                currentChart = 2
            }
        }
    }

    /**
     * Layout that holds every id looked up by findViewById in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.act_sport_detail
    }

    /**
     * Nothing is loaded here. Loading starts from initView.
     */
    override fun initData() {
    }

}

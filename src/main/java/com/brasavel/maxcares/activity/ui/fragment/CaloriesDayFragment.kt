/*
 * Draws one day's calories as a 24-bar hourly chart with a total, and steps between days with
 * previous and next buttons. initView picks the bound device flagged isLight, then setCaloriesData
 * reads that day from the local database. If the day has no hourly data or sums to zero, the
 * presenter is asked for server detail, and its success callback hands the list to setData, which
 * redraws from server amounts. Both drawing paths share charView, date_tv's text as the shown
 * date, and the device fields.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.CalorieDayContract
import com.brasavel.maxcares.activity.entity.StepDetail
import com.brasavel.maxcares.activity.entity.StepDistanceDetailInfo
import com.brasavel.maxcares.activity.presenter.CalorieDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.DayDistanceCharViewFrameLayout
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import kotlinx.android.synthetic.main.fragment_kcal_day.*

class CaloriesDayFragment : BaseFragment(),CalorieDayContract.View{
    // data!! throws if the presenter delivers null; otherwise the server list replaces whatever
    // chart is shown.
    override fun getStepDetailSuccessful(data: StepDistanceDetailInfo?) {
        setData(data!!.details)
    }

    // On failure the chart already drawn from local data stays as it was.
    override fun getStepDetailFailure(msg: String) {
    }
    override fun initView(view: View) {
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        date_tv.text = currentDate
        // If several bound devices have isLight set, the last one in the list wins; if none do,
        // macAddress and deviceId keep their previous values.
        val deviceList = dataBaseUtils.getBindDeviceList()
        if (ListUtil.isNoEmpty(deviceList)){
            for (deviceInfo in deviceList){
                if (deviceInfo.isLight){
                    macAddress = deviceInfo.deviceName
                    deviceId = deviceInfo.deviceId
                }
            }
        }
        setCaloriesData(date_tv.text.toString())
    }

    // Asks for a single day, because start and end are both the shown date; the result comes back
    // through getStepDetailSuccessful.
    private fun getCaloriesDetail(){
        var stepDetailRequest = GetStepDetailRequest()
        stepDetailRequest.startDate = date_tv.text.toString()
        stepDetailRequest.endDate = date_tv.text.toString()
        stepDetailRequest.type = 1
        // getPresenter builds and attaches a new presenter on every call.
        getPresenter()!!.getStepDetail(deviceId,stepDetailRequest)
    }

    @OnClick(R.id.previous_date_btn,R.id.next_date_btn)
    fun onClick(view: View){
        when(view.id){
            R.id.previous_date_btn -> {
                date_tv.text = DateUtils.getPastDate(1,date_tv.text.toString())
                setCaloriesData(date_tv.text.toString())
            }

            R.id.next_date_btn -> {
                // Compares midnight of the day after the shown date with midnight today: when
                // today is shown, tomorrow 00:00 is later, so the method returns and the date
                // stays.
                var currentTimeLong = DateUtils.convertTimeToLong(DateUtils.getCurrentDate()+" 00:00:00",DateUtils.getFormaterYMDHMS())
                // Do not move past today
                if (DateUtils.convertTimeToLong(DateUtils.getFetureDate(1,date_tv.text.toString())+" 00:00:00",DateUtils.getFormaterYMDHMS()) > currentTimeLong){
                    return
                }
                date_tv.text = DateUtils.getFetureDate(1,date_tv.text.toString())
                setCaloriesData(date_tv.text.toString())
            }
        }
    }

    override fun initData() {
    }

    // Set only in initView; later navigation changes date_tv's text, not this field.
    private var currentDate = ""

    // Sums each entry's amount / 1000.0 into the hour taken from its startTime. For example,
    // entries at 09:10 and 09:40 with amounts 1200 and 800 give 2.0 for hour 9. An empty list
    // leaves both lists empty, so the chart gets no bars and the total shows 0.
    private fun setData(data:MutableList<StepDetail>){
        var calValue = arrayListOf<Int>()
        var calValue1 = arrayListOf<Double>()
        if (ListUtil.isNoEmpty(data)){
            // Sorts ascending by startTime, so earlier entries come first; equal times compare
            // as equal and keep their original order.
            data.sortWith(Comparator { t1, t2 ->
                DateUtils.convertTimeToLong(t1.startTime,DateUtils.getFormaterYMDHMS()).compareTo(DateUtils.convertTimeToLong(t2.startTime,DateUtils.getFormaterYMDHMS()))
            })
            for (k in 0..23){
                calValue.add(k)
                var stepCount = 0.0
                for (m in 0 until data.size){
                    // Takes the text after the first space, then the part before the first colon,
                    // so "2020-01-01 09:15:00" yields hour 9.
                    if (k == deleteZero(data[m].startTime.split(" ")[1].split(":")[0])){
                        stepCount += data[m].amount / 1000.0
                    }
                }
                // Each hour is rounded here before summing, so the total is a sum of rounded
                // values.
                calValue1.add(StringUtils.decimalAcquisition(stepCount))
            }
        }

        var totalStepCount = 0.0
        for (c in calValue1){
            totalStepCount += c
        }

        if (charView != null){
            char_view_lt.removeView(charView)
        }

        if (charView != null)
            char_view_lt.removeView(charView)
        charView = DayDistanceCharViewFrameLayout(activity!!,
                calValue as MutableList<Int>,calValue1, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_red,
                R.drawable.kcal_red_rect,getResourcesColor(R.color.red_e20),getResourcesString(R.string.activity_kcal))
        // -1 is MATCH_PARENT for the width; the height is 360dp converted to pixels.
        char_view_lt.addView(charView,FrameLayout.LayoutParams(-1,DensityUtils.dip2px(activity,360f)))
        total_kcal_tv.text = StringUtils.decimalAcquisition(totalStepCount).toString()
    }

    // Holds the chart currently in char_view_lt, so each redraw can remove it before adding a new
    // one.
    private var charView:DayDistanceCharViewFrameLayout?= null

    private val dataBaseUtils = DataBaseUtils.getInstance()

    // Filled from deviceName and used as the key for the local day lookup, while deviceId goes to
    // the server request.
    private var macAddress = ""
    private var deviceId = ""

    private fun setCaloriesData(date:String) {
        var caloriesTotal = 0.0
        val sportDayInfo = dataBaseUtils.getSportDayInfo(macAddress,date)
        var calValue = arrayListOf<Int>()
        var calValue2 = arrayListOf<Double>()
        if (sportDayInfo != null){
             val originData3List = sportDayInfo.fiveOriginDataList
             if (ListUtil.isNoEmpty(originData3List)){
                 for (originData3 in originData3List) {
                     LogUtils.i("卡路里 originData3：${originData3.calValue}")
                 }
                 for (k in 0..23){
                     calValue.add(k)
                     var stepCount = 0.0
                     for (m in 0 until originData3List.size){
                         // Unlike setData, the hour comes from each record's time object rather
                         // than by parsing a string.
                         if (k == originData3List[m].getmTime().hour){
                             stepCount += originData3List[m].calValue
                         }
                     }
                     // Any hourly sum whose text starts with "0.0" becomes 0.0: 0.04 gives "0.04"
                     // and is zeroed, while 0.12 is kept.
                     if (stepCount.toString().substring(0,3) == "0.0"){
                         calValue2.add(0.0)
                     } else {
                         calValue2.add(stepCount)
                     }
                 }
                 for (calories in calValue2){
                     LogUtils.i("卡路里 calories：${calories}")
                 }
                 var totalStepCount = 0.0
                 for (c in calValue2){
                     totalStepCount += c
                 }
                // This total is unrounded; rounding happens only when it is written to
                // total_kcal_tv.
                caloriesTotal = totalStepCount
             }
        }else{
            LogUtils.i("卡路里 originData3 is null")
        }

        if (charView != null){
            char_view_lt.removeView(charView)
        }

        charView = DayDistanceCharViewFrameLayout(activity!!,
                calValue as MutableList<Int>,calValue2, R.drawable.day_char_view_bar, R.drawable.day_char_view_bar_click_red,
                R.drawable.kcal_red_rect,getResourcesColor(R.color.red_e20),getResourcesString(R.string.activity_kcal))
        char_view_lt.addView(charView,FrameLayout.LayoutParams(-1,DensityUtils.dip2px(activity,360f)))
        total_kcal_tv.text = StringUtils.decimalAcquisition(caloriesTotal).toString()

        // No local data for this day: fall back to the server
        if (ListUtil.isEmpty(calValue2) || caloriesTotal == 0.0){
            // This also runs when local records exist but every hour is zero; a successful reply
            // then redraws through setData.
            getCaloriesDetail()
        }
    }

    // Strips one leading '0' before parsing: "07" becomes 7, "00" becomes "0" and then 0, and "12"
    // stays 12.
    private fun deleteZero(str:String):Int{
        return if (str[0] == '0'){
            Integer.parseInt(str.substring(1,str.length))
        }else
            Integer.parseInt(str)
    }

    // Keeps the first occurrence of each value in its original order, e.g. [3, 1, 3, 2] gives [3,
    // 1, 2].
    private fun deleteRepeat(data:List<Int>):List<Int>{
        var dataList = mutableListOf<Int>()
        for (i in 0 until data.size){
            if (! dataList.contains(data[i])){
                dataList.add(data[i])
            }
        }
        return dataList
    }

    companion object {
        /**
         * Returns a new fragment on each call rather than a shared one.
         */
        fun getInstance(): CaloriesDayFragment {
            return CaloriesDayFragment()
        }
    }
    override fun getPresenter(): CalorieDayPresenter? {
        // activity!! requires the fragment to be attached.
        val calorieDayPresenter = CalorieDayPresenter(activity!!)
        calorieDayPresenter.attach(this)
        return calorieDayPresenter
    }
    override fun getContentViewResId(): Int {
        return R.layout.fragment_kcal_day
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the overload that takes the resource id first, swapping the argument order.
        showLoading(resId,isShow)
    }
}

/*
 * Shows one day of sleep for a bound device as a chart plus hour and minute totals per stage, and
 * lets the user step back a day or forward up to today. setData(date) reads that day's stored
 * records on a worker thread and merges them into one digit line with getMergeSleepLine. It then
 * decodes the line into the parallel lists sleepsStrs and sleepMinutes and three x-axis
 * timestamps, and posts message 1 so the handler draws on its looper. When the database returns
 * nothing, the handler asks the presenter for server data, which comes back through
 * getSleepDetailSuccessful into the other setData overload. Both paths fill the same fields, so
 * each one clears them before refilling.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.contract.SleepDayContract
import com.brasavel.maxcares.activity.entity.SleepDayInfo
import com.brasavel.maxcares.activity.entity.SleepDetail
import com.brasavel.maxcares.activity.entity.SleepDetailData
import com.brasavel.maxcares.activity.entity.SleepLineInfo
import com.brasavel.maxcares.activity.presenter.SleepDayPresenter
import com.brasavel.maxcares.activity.request.GetStepDetailRequest
import com.brasavel.maxcares.activity.widget.SleepDayCharView
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.valrono.commonlib.base.BaseView
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

import kotlinx.android.synthetic.main.fragment_sleep_day.*

import java.util.Collections

/**
 * Implements the contract's view callbacks that the presenter invokes: detail success, detail
 * failure and loading.
 */
class SleepDayFragment : BaseFragment(), SleepDayContract.View{


    /**
     * Holds the chart currently inside char_view_lt so the next render can remove it before adding
     * a new one, which keeps at most one chart in the container.
     */
    private var charView: SleepDayCharView? = null
    private var dateBaseUtils: DataBaseUtils = DataBaseUtils.getInstance()
    /**
     * Both are set in initView from the chosen device: macAddress holds its deviceName and keys
     * the local sleep query, and deviceId is sent with the server request.
     */
    private var macAddress = ""
    private var deviceId = ""
    private var currentDate = ""
    /**
     * sleepsStrs and sleepMinutes are parallel. Entry i is the label and the length in minutes of
     * the i-th run in the decoded line, and the totals loops index both with the same i, so they
     * must be filled together.
     */
    private val sleepsStrs = mutableListOf<String>()
    private val sleepTimes = mutableListOf<String>()
    private val sleepMinutes = mutableListOf<Int>()
    /**
     * Start, midpoint and end in milliseconds of the span drawn on the chart's x axis.
     */
    private var xLongCoordinate = mutableListOf<Long>()
    /**
     * Result of the last local query. The handler tests it for emptiness to decide whether to fall
     * back to the server.
     */
    private var sleepDayInfoList = mutableListOf<SleepDayInfo>()

    companion object{
        fun getInstance(): SleepDayFragment {
            return SleepDayFragment()
        }
    }

    /**
     * Each call builds a new presenter for the host activity and attaches this view to it, so
     * every getSleepDetail request runs on its own presenter; activity!! throws if the fragment is
     * not attached.
     */
    override fun getPresenter() : SleepDayPresenter {
        val p = SleepDayPresenter(activity!!)
        p.attach(this as BaseView)
        return p
    }

    override fun initView(view: View?) {
        // The screen opens on today's date, chooses a device, then loads that day.
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        date_tv.text = currentDate

        val deviceList: MutableList<DeviceInfo> = dateBaseUtils.getBindDeviceList()
        if (ListUtil.isNoEmpty(deviceList)) {
            // Every device with isLight overwrites the previous choice, so the last match in list
            // order wins; if no device matches, both fields keep their initial values.
            for(info in deviceList){
                if (info.isLight) {
                    macAddress = info.deviceName
                    deviceId = info.deviceId
                }
            }
        }

        // Goes through the local-first path; the server is asked only if the handler finds no
        // stored records.
        setData(date_tv.text.toString())
    }

    override fun initData() {}

    override fun getContentViewResId(): Int {
        return R.layout.fragment_sleep_day
    }

    private fun getSleepDetail(){
        // Requests a single day, since start and end are both the date on screen; the reply
        // arrives in getSleepDetailSuccessful or getSleepDetaillFailure.
        val request : GetStepDetailRequest = GetStepDetailRequest()
        request.startDate = date_tv.text.toString()
        request.endDate = date_tv.text.toString()
        request.type = 1
        getPresenter().getSleepDetail(deviceId, request)
    }

    override fun getSleepDetailSuccessful(data: SleepDetailData?) {
        // Server replies are rendered by the SleepDetailData overload of setData, synchronously on
        // the callback's thread.
        setData(data!!)
    }

    /**
     * Failure changes nothing, so the screen keeps what the handler already drew from the empty
     * local result: no runs and zero totals.
     */
    override fun getSleepDetaillFailure(msg: String) {
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Adapts the contract's (isShow, resId) order to the base class overload, which takes
        // (resId, isShow).
        showLoading(resId,isShow)
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when(view.id){
            R.id.previous_date_btn -> {
                // Going back has no lower bound; each click reloads the earlier day through the
                // local-first path.
                date_tv.text = DateUtils.getPastDate(1,date_tv.text.toString())
                setData(date_tv.text.toString())
            }
            R.id.next_date_btn -> {
                // Both values are midnight timestamps, so the time of day does not affect the
                // check. With today on screen, the next day's midnight lies one day after today's,
                // the test fails and the click does nothing. With yesterday on screen the two are
                // equal and the date advances.
                val nowTimeLong = DateUtils.convertTimeToLong("${DateUtils.getCurrentDate()} 00:00:00",DateUtils.getFormaterYMDHMS())
                val nextTimeLong = DateUtils.convertTimeToLong("${DateUtils.getFetureDate(1,date_tv.text.toString())} 00:00:00",DateUtils.getFormaterYMDHMS())
                // never move past today
                if (nextTimeLong <= nowTimeLong) {
                    date_tv.text = DateUtils.getFetureDate(1, date_tv.text.toString())
                    setData(date_tv.text.toString())
                }
            }
        }
    }

    /**
     * Renders a server reply. Only the earliest detail is drawn, and the text views show that
     * detail's own minute fields instead of sums taken from the decoded line; a null reply leaves
     * the screen as it is.
     */
    private fun setData(sleepDetailData: SleepDetailData?){
        sleepDetailData?.let {
            LogUtils.i("xxx 睡眠 网络 SleepDetailData："+sleepDetailData)
            sleepsStrs.clear()
            sleepTimes.clear()
            sleepMinutes.clear()
            xLongCoordinate = mutableListOf()
            sleepDayInfoList.clear()

            val sleepDetails: MutableList<SleepDetail> = sleepDetailData.details
            if (ListUtil.isNoEmpty(sleepDetails)) {
                // Sorts ascending by startTime, parsed as a full YMDHMS value, so details[0] is
                // the earliest record of the reply.
                Collections.sort(sleepDetails) { t1, t2 ->
                    DateUtils.convertTimeToLong(t1.startTime, DateUtils.getFormaterYMDHMS())
                            .compareTo(DateUtils.convertTimeToLong(t2.startTime, DateUtils.getFormaterYMDHMS()))
                }
                // The x axis spans the earliest detail only, from its start to its end.
                xLongCoordinate = getXCoordinateList(DateUtils.convertTimeToLong(sleepDetails[0].startTime, DateUtils.getFormaterYMDHMS()),
                        DateUtils.convertTimeToLong(sleepDetails[0].endTime, DateUtils.getFormaterYMDHMS()))

                val sleepDetail = sleepDetails[0]

                val sleepLine = sleepDetail.line
                // every state above 4 is drawn as 5
                var newSleepLine = ""
                for(i in sleepLine.indices){
                    val sleepStr = if (sleepLine[i].toString().toInt() > 4) "5" else sleepLine[i].toString()
                    newSleepLine = newSleepLine + sleepStr
                }
                LogUtils.i("xxx 睡眠 网络 sleepLine："+sleepLine)

                val sleepDownTime = sleepDetail.startTime
                // A sleepType of 1 selects one minute per character; any other value decodes the
                // line at five minutes per character.
                val isSleepPrecision = sleepDetail.sleepType == 1
                LogUtils.i("Sleep sleepDownTime: $sleepDownTime")
                // Both lists come from the same normalised line and the same boundary pairing, so
                // they have equal length and matching order.
                sleepsStrs.addAll(getSleepSortList(newSleepLine,isSleepPrecision))
                sleepMinutes.addAll(getSleepMinutes(newSleepLine,isSleepPrecision))
                LogUtils.i("睡眠类型sleepsStrs: $sleepsStrs ， size："+sleepsStrs.size)
                LogUtils.i("睡眠时间sleepMinutes: $sleepMinutes ， size："+sleepMinutes.size)
                LogUtils.i("睡眠时间Date: $sleepTimes， size："+sleepTimes.size)

                // Removes the old chart first so two charts never stack in the container.
                if (charView != null) {
                    char_view_lt.removeView(charView)
                }

                // The chart fills the container's width at a fixed height of 225dp, converted to
                // pixels.
                charView = SleepDayCharView(activity!!, sleepsStrs, sleepMinutes, xLongCoordinate)
                char_view_lt.addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 225F)))

                var deepTotal = 0
                var lightTotal = 0
                var wakeTotal = 0
                var remTotal = 0

                // These sums over the decoded runs are only logged; the text views below take the
                // detail's own fields.
                for(i in 0 until sleepsStrs.size){
                    when(sleepsStrs[i]){
                        getResourcesString(R.string.data_DeepSleep) -> deepTotal += sleepMinutes[i]
                        getResourcesString(R.string.data_lightSleep) ->lightTotal += sleepMinutes[i]
                        getResourcesString(R.string.data_wakeUp) ->wakeTotal += sleepMinutes[i]
                        getResourcesString(R.string.data_rem) ->remTotal += sleepMinutes[i]
                    }
                }
                LogUtils.i("睡眠 深睡："+deepTotal+" , 浅睡："+lightTotal+" , 醒来："+wakeTotal+", 快速眼动："+remTotal)

                // Each field is a minute count split into whole hours and the remainder, so 135
                // shows as 2 and 15.
                deep_hour_tv.text = (sleepDetail.deepTime / 60).toString()
                deep_min_tv.text = (sleepDetail.deepTime % 60).toString()

                light_hour_tv.text = (sleepDetail.lightTime / 60).toString()
                light_min_tv.text = (sleepDetail.lightTime % 60).toString()

                wake_hour_tv.text = (sleepDetail.wakeupTime / 60).toString()
                wake_min_tv.text = (sleepDetail.wakeupTime % 60).toString()

                rem_hour_tv.text = (sleepDetail.remTime / 60).toString()
                rem_min_tv.text = (sleepDetail.remTime % 60).toString()

                hour_tv.text = (sleepDetail.totalTime / 60).toString()
                min_tv.text = (sleepDetail.totalTime % 60).toString()
            }
        }
    }


    /**
     * Local path: clears the shared lists on the calling thread, reads and decodes the day on a
     * new thread, then posts message 1 so that all view work happens in the handler on its looper.
     */
    private fun setData(date: String){
        sleepDayInfoList.clear()
        sleepsStrs.clear()
        sleepTimes.clear()
        sleepMinutes.clear()
        xLongCoordinate = mutableListOf()
        sleepDayInfoList.clear()

        // The spinner stays up until the handler hides it after rendering.
        showLoading(true,0)
        Thread(Runnable {

            // Replaces the field with the database result; the handler later reads it to choose
            // the server fallback.
            sleepDayInfoList = dateBaseUtils.getSleepDayInfoList(macAddress, date)
            if (ListUtil.isNoEmpty(sleepDayInfoList)) {
                // getMergeSleepLine returns exactly one entry for any non-empty list, so index 0
                // is the whole day and the loop below runs once.
                val sleepLineList = getMergeSleepLine(sleepDayInfoList)
                xLongCoordinate = getXCoordinateList(sleepLineList[0].startTime, sleepLineList[0].endTime)

                for (i in sleepLineList) {
                    val isSleepPrecision = i.isSleepPrecision

                    // The inner loop variable shadows the outer one, and the line is always taken
                    // from entry 0.
                    val sleepLine = sleepLineList[0].sleepLine
                    var newSleepLine = ""
                    for (i in sleepLine.indices) {
                        val sleepStr = if (sleepLine[i].toString().toInt() > 4) "5" else sleepLine[i].toString()
                        newSleepLine = newSleepLine + sleepStr
                    }
                    LogUtils.i("xxx 睡眠 本地 setData newSleepLine：" + newSleepLine)
                    sleepsStrs.addAll(getSleepSortList(newSleepLine, isSleepPrecision))
                    val sleepMins = getSleepMinutes(newSleepLine, isSleepPrecision)
                    sleepMinutes.addAll(sleepMins)
                }
            }

            // Sent even when nothing was stored, so the handler always hides the spinner and can
            // start the server fallback.
            handler!!.sendEmptyMessage(1)
        }).start()

    }

    /**
     * Joins one day's records into a single SleepLineInfo. Gaps between records become runs of 5,
     * which keeps positions in the line proportional to clock time. The list must not be empty,
     * because index 0 is read after the single-record branch.
     */
    private fun getMergeSleepLine(sleepSortList: MutableList<SleepDayInfo>) : MutableList<SleepLineInfo>{
        val mSleepDayInfoList = mutableListOf<SleepLineInfo>()

        // A single record is copied across as it is, with no sorting and no gap filling.
        if (ListUtil.isNoEmpty(sleepSortList) && sleepSortList.size == 1) {
            val sleepLineInfo = SleepLineInfo()
            if (sleepSortList[0].isSleepPrecision) {
                val sleepPrecisionData = sleepSortList[0].sleepPrecisionData
                sleepLineInfo.sleepLine = sleepPrecisionData.sleepLine
                // The stored clock text has :00 appended before it is parsed with the YMDHMS
                // format, here and in every parse below.
                sleepLineInfo.startTime = DateUtils.convertTimeToLong("${sleepPrecisionData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                sleepLineInfo.endTime = DateUtils.convertTimeToLong("${sleepPrecisionData.sleepUp.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                sleepLineInfo.isSleepPrecision = sleepSortList[0].isSleepPrecision
                sleepLineInfo.date = sleepPrecisionData.date
                sleepLineInfo.sleepQulity = sleepPrecisionData.sleepQulity
                sleepLineInfo.totalTime = sleepPrecisionData.allSleepTime
                sleepLineInfo.wakeupCount = sleepPrecisionData.wakeCount
            }else {
                val sleepData = sleepSortList[0].sleepData
                sleepLineInfo.sleepLine = sleepData.sleepLine
                sleepLineInfo.startTime = DateUtils.convertTimeToLong("${sleepData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                sleepLineInfo.endTime = DateUtils.convertTimeToLong("${sleepData.sleepUp.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                sleepLineInfo.isSleepPrecision = sleepSortList[0].isSleepPrecision
                sleepLineInfo.date = sleepData.date
                sleepLineInfo.sleepQulity = sleepData.sleepQulity
                sleepLineInfo.totalTime = sleepData.allSleepTime
                sleepLineInfo.wakeupCount = sleepData.wakeCount
            }
            mSleepDayInfoList.add(sleepLineInfo)
            return mSleepDayInfoList
        }

        // Records are first put in sleep-down order. The first record's precision flag then
        // decides which data block is read for every record.
        sortSleepData(sleepSortList,sleepSortList[0].isSleepPrecision)

        // The merged line starts from the earliest record, and endTime tracks where the line
        // currently ends so that the next gap can be measured.
        var sleepLine = ""
        var startTime: Long = 0
        var endTime: Long = 0
        if (sleepSortList[0].isSleepPrecision) {
            val sleepPrecisionData = sleepSortList[0].sleepPrecisionData

            startTime = DateUtils.convertTimeToLong("${sleepPrecisionData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
            endTime = DateUtils.convertTimeToLong("${sleepPrecisionData.sleepUp.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
            sleepLine = sleepPrecisionData.sleepLine
        }else {
            val sleepData = sleepSortList[0].sleepData

            startTime = DateUtils.convertTimeToLong("${sleepData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
            endTime = DateUtils.convertTimeToLong("${sleepData.sleepUp.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
            sleepLine = sleepData.sleepLine
        }


        if(sleepSortList[0].isSleepPrecision) {
            // Sleep time and wake count add up across records, while quality keeps the largest
            // value seen.
            var allSleepTime =  sleepSortList[0].sleepPrecisionData.allSleepTime
            var wakeCount = sleepSortList[0].sleepPrecisionData.wakeCount
            var sleepQulity = sleepSortList[0].sleepPrecisionData.sleepQulity
            for (i in 1 until sleepSortList.size) {
                val sleepPrecisionData = sleepSortList[i].sleepPrecisionData

                val sleepDownTime = DateUtils.convertTimeToLong("${sleepPrecisionData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                val sleepUpTime = DateUtils.convertTimeToLong("${sleepPrecisionData.sleepUp.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())

                allSleepTime += sleepPrecisionData.allSleepTime
                wakeCount += sleepPrecisionData.wakeCount

                if (sleepQulity < sleepPrecisionData.sleepQulity) {
                    sleepQulity = sleepPrecisionData.sleepQulity
                }

                // A record with laster equal to 1 is appended directly, with no gap filler before
                // it.
                if (sleepPrecisionData.laster == 1) {
                    sleepLine = sleepLine + sleepPrecisionData.sleepLine
                    endTime = sleepUpTime
                } else {
                    LogUtils.i("getSleepDayInfoList sleepDownTime: " + DateUtils.getFormatedDataHM(sleepDownTime) + " , endTime:  " + DateUtils.getFormatedDataHM(endTime))
                    // fill the gap between two segments with '5', one per minute
                    val timeDifference = (sleepDownTime - endTime) / 60000
                    LogUtils.i("getSleepDayInfoList timeDifference: $timeDifference")
                    // If the previous segment ends at 01:30 and the next one starts at 01:45, the
                    // difference is 15 and fifteen 5s are added. A start before the previous end
                    // gives a negative count, and the empty range adds nothing.
                    for (j in 0 until timeDifference) {
                        sleepLine = "${sleepLine}5"
                    }
                    sleepLine = sleepLine + sleepPrecisionData.sleepLine
                    endTime = sleepUpTime
                }
                // The merged entry is built only on the last iteration, so the result always holds
                // one entry; it ends at the last record's wake time and its date comes from the
                // first record's start.
                if(i == sleepSortList.size - 1){
                    val sleepLineInfo = SleepLineInfo()
                    sleepLineInfo.sleepLine = sleepLine
                    sleepLineInfo.startTime = startTime
                    sleepLineInfo.endTime = sleepUpTime
                    sleepLineInfo.isSleepPrecision = true
                    sleepLineInfo.date = DateUtils.getFormatedDateYMD(startTime)
                    sleepLineInfo.sleepQulity = sleepQulity
                    sleepLineInfo.totalTime = allSleepTime
                    sleepLineInfo.wakeupCount = wakeCount
                    mSleepDayInfoList.add(sleepLineInfo)
                    endTime = sleepUpTime
                }
            }
        }else {
            var allSleepTime =  sleepSortList[0].sleepData.allSleepTime
            var wakeCount = sleepSortList[0].sleepData.wakeCount
            var sleepQulity = sleepSortList[0].sleepData.sleepQulity
            for (i in 1 until sleepSortList.size) {
                val sleepData = sleepSortList[i].sleepData
                val sleepDownTime = DateUtils.convertTimeToLong("${sleepData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                val sleepUpTime = DateUtils.convertTimeToLong("${sleepData.sleepUp.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())
                // fill the gap between two segments with '5', one per five minutes
                val timeDifference = (sleepDownTime - endTime) / 60000 / 5
                // Integer division drops partial slots: a 12-minute gap gives 2 characters and a
                // 15-minute gap gives 3. Unlike the precise branch, every gap is filled whatever
                // the value of laster.
                for (j in 0 until timeDifference) {
                    sleepLine = "${sleepLine}5"
                }
                sleepLine = sleepLine + sleepData.sleepLine

                allSleepTime += sleepData.allSleepTime
                wakeCount += sleepData.wakeCount

                if (sleepQulity < sleepData.sleepQulity) {
                    sleepQulity = sleepData.sleepQulity
                }

                if (i == sleepSortList.size - 1) {
                    val sleepLineInfo = SleepLineInfo()
                    sleepLineInfo.sleepLine = sleepLine
                    sleepLineInfo.startTime = startTime
                    sleepLineInfo.endTime = sleepUpTime
                    sleepLineInfo.isSleepPrecision = false
                    sleepLineInfo.date = DateUtils.getFormatedDateYMD(startTime)
                    sleepLineInfo.sleepQulity = sleepQulity
                    sleepLineInfo.totalTime = allSleepTime
                    sleepLineInfo.wakeupCount = wakeCount
                    mSleepDayInfoList.add(sleepLineInfo)
                }
                // Moves the line's end forward so the next gap is measured from this record's wake
                // time.
                endTime = sleepUpTime
            }
        }
        return mSleepDayInfoList
    }

    /**
     * Bubble sort in place by sleep-down time: n passes of adjacent swaps, with both times parsed
     * again at every comparison, so the work grows with the square of the record count. Equal
     * times are never swapped, so their relative order is kept.
     */
    private fun sortSleepData(sleepSortList: MutableList<SleepDayInfo>, isSleepPrecision: Boolean){
        if(ListUtil.isNoEmpty(sleepSortList)){
            for(j in sleepSortList.indices){
                for (i in 0 until sleepSortList.size - 1) {
                    val sleepDownTime1 = if (isSleepPrecision) DateUtils.convertTimeToLong("${sleepSortList[i].sleepPrecisionData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS()) else
                        DateUtils.convertTimeToLong("${sleepSortList[i].sleepData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())

                    val sleepDownTime2 = if (isSleepPrecision) DateUtils.convertTimeToLong("${sleepSortList[i+1].sleepPrecisionData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS()) else
                        DateUtils.convertTimeToLong("${sleepSortList[i+1].sleepData.sleepDown.dateAndClockForSleep}:00", DateUtils.getFormaterYMDHMS())

                    if (sleepDownTime1 > sleepDownTime2) {
                        val duration = sleepSortList[i]
                        sleepSortList[i] = sleepSortList[i + 1]
                        sleepSortList[i + 1] = duration
                    }
                }
            }
        }

    }

    /**
     * Returns [start, midpoint, end]. For example, 1000 and 5000 give [1000, 3000, 5000], and the
     * halving uses integer division on milliseconds.
     */
    private fun getXCoordinateList(startLong: Long, endLong: Long): MutableList<Long> {
        val xLongCoordinate = mutableListOf<Long>()
        val xLong = (endLong - startLong) / 2 + startLong
        xLongCoordinate.add(startLong)

        xLongCoordinate.add(xLong)
        xLongCoordinate.add(endLong)

        return xLongCoordinate
    }

    private fun addZero(t: Int): String = if(t < 10) "0$t" else "$t"

    private fun deleteZero(str: String): Int{
        if(str[0].toString() == "0"){
            return str.substring(1,str.length).toInt()
        }
        return str.toInt()
    }

    /**
     * Gathers the run boundaries of every decoded digit, sorts them and reads them as consecutive
     * start and end pairs; because runs never overlap, sorting lines the pairs up in order along
     * the line. In precise mode, 00115 gives the pairs (0,1), (2,3) and (4,4), which become 2, 2
     * and 1 minutes. Digits that getSleepTypeList does not scan leave no boundaries, so their
     * minutes appear in no list.
     */
    private fun getSleepMinutes(sleepLine : String, isSleepPrecision: Boolean): MutableList<Int> {
        val sleepTypeMapList = getSleepTypeList(sleepLine,isSleepPrecision)
        val totalSleepList = mutableListOf<Int>()
        for (map in sleepTypeMapList) {
            for ((sleepType, sleepList) in map) {
                totalSleepList += sleepList
            }
        }

        val totalSleeps: IntArray = totalSleepList.toIntArray()
        totalSleeps.sort()

        // sorted indices come in start/end pairs
        val sleepMinutes = mutableListOf<Int>()
        for (i in 0 until totalSleeps.size / 2) {
            sleepMinutes.add(getSleepMinutes(totalSleeps[i * 2], totalSleeps[i * 2 + 1],isSleepPrecision))
        }

        return sleepMinutes
    }

    /**
     * Uses the same boundary pairing as getSleepMinutes and labels each pair by the type that owns
     * its start index, so entry i here matches entry i there. In precise mode, 00115 gives deep,
     * light and the extral_sleep string.
     */
    private fun getSleepSortList(sleepLine : String, isSleepPrecision: Boolean): MutableList<String> {
        val sleepTypeMapList = getSleepTypeList(sleepLine,isSleepPrecision)
        val totalSleepList = mutableListOf<Int>()
        for (map in sleepTypeMapList) {
            for ((sleepType, sleepList) in map) {
                totalSleepList += sleepList
            }
        }

        val totalSleeps: IntArray = totalSleepList.toIntArray()
        totalSleeps.sort()

        val sleepMinutes = mutableListOf<String>()

        for (i in 0 until totalSleeps.size / 2) {
            if(isSleepPrecision) {
                when (getSleepType(totalSleeps[i * 2], sleepLine, isSleepPrecision)) {
                    0 -> sleepMinutes.add(getResourcesString(R.string.data_DeepSleep))
                    1 -> sleepMinutes.add(getResourcesString(R.string.data_lightSleep))
                    2 -> sleepMinutes.add(getResourcesString(R.string.data_rem))
                    4 -> sleepMinutes.add(getResourcesString(R.string.data_wakeUp))
                    5 -> sleepMinutes.add(getResourcesString(R.string.extral_sleep))
                }
            }else{
                when (getSleepType(totalSleeps[i * 2], sleepLine, isSleepPrecision)) {
                    0 -> sleepMinutes.add(getResourcesString(R.string.data_lightSleep))
                    1 -> sleepMinutes.add(getResourcesString(R.string.data_DeepSleep))
                    2 -> sleepMinutes.add(getResourcesString(R.string.data_wakeUp))
                    5 -> sleepMinutes.add(getResourcesString(R.string.extral_sleep))
                }
            }
        }

        return sleepMinutes
    }

    /**
     * Rebuilds the type map on every lookup and returns the type whose boundary list contains x,
     * or 0 if none does. It is called once per pair, so the whole line is rescanned each time.
     */
    private fun getSleepType(x: Int, sleepLine: String, isSleepPrecision: Boolean): Int {
        val sleepTypeMapList = getSleepTypeList(sleepLine,isSleepPrecision)
        for (map in sleepTypeMapList) {
            for ((sleepType, sleepList) in map) {
                if (sleepList.contains(x)) {
                    return sleepType
                }
            }
        }
        return 0
    }

    /**
     * Returns one single-key map per digit that occurs, the key being the digit's value. Precise
     * mode scans 0, 1, 4, 2 and 5, and the other mode 1, 0, 2 and 5. The scan order does not
     * change any result, because an index belongs to only one digit and callers sort or search all
     * boundaries.
     */
    private fun getSleepTypeList(sleepLine: String, isSleepPrecision: Boolean): MutableList<Map<Int, MutableList<Int>>> {
        val sleepTypeMapList = mutableListOf<Map<Int, MutableList<Int>>>()
        if(isSleepPrecision){
            for (i in 0 .. 4) {
                when (i) {
                    0 -> {
                        val deep = getSleepTypeMap(sleepLine, '0', 0)
                        if (!deep.isNullOrEmpty()) {
                            sleepTypeMapList.add(deep)
                        }
                    }
                    1 -> {
                        val light = getSleepTypeMap(sleepLine, '1', 1)
                        if (!light.isNullOrEmpty()) {
                            sleepTypeMapList.add(light)
                        }
                    }
                    2 -> {
                        val off = getSleepTypeMap(sleepLine, '4', 4)
                        if (!off.isNullOrEmpty()) {
                            sleepTypeMapList.add(off)
                        }
                    }
                    3 -> {
                        val move = getSleepTypeMap(sleepLine, '2', 2)
                        if (!move.isNullOrEmpty()) {
                            sleepTypeMapList.add(move)
                        }
                    }
                    4 -> {
                        val wake = getSleepTypeMap(sleepLine, '5', 5)
                        if (!wake.isNullOrEmpty()) {
                            sleepTypeMapList.add(wake)
                        }
                    }
                }
            }
        }else{
            for (i in 0 .. 3) {
                when (i) {
                    0 -> {
                        val deep = getSleepTypeMap(sleepLine, '1', 1)
                        if (!deep.isNullOrEmpty()) {
                            sleepTypeMapList.add(deep)
                        }
                    }
                    1 -> {
                        val light = getSleepTypeMap(sleepLine, '0', 0)
                        if (!light.isNullOrEmpty()) {
                            sleepTypeMapList.add(light)
                        }
                    }
                    2 -> {
                        val move = getSleepTypeMap(sleepLine, '2', 2)
                        if (!move.isNullOrEmpty()) {
                            sleepTypeMapList.add(move)
                        }
                    }
                    3 -> {
                        val wake = getSleepTypeMap(sleepLine, '5', 5)
                        if (!wake.isNullOrEmpty()) {
                            sleepTypeMapList.add(wake)
                        }
                    }
                }
            }
        }


        return sleepTypeMapList
    }

    // collects start and end indices of every run of sleepChar in the sleep line
    private fun getSleepTypeMap(sleepLine: String, sleepChar: Char, sleepType: Int): MutableMap<Int, MutableList<Int>> {
        // The string 0011000 with character 0 gives [0, 1, 4, 6]. A one-character run such as the
        // 1 in 010 gives [1, 1], so each run adds exactly two entries.
        val sleepTypeMap = mutableMapOf<Int, MutableList<Int>>()
        val sleepList = mutableListOf<Int>()

        var start = 0

        for (i in sleepLine.indices) {
            if (sleepLine[i] == sleepChar) {
                // start is a flag for being inside a run, not a position.
                if (start == 0) {
                    sleepList.add(i)
                    start = 1
                }
                // A run that reaches the last character is closed here, since no later mismatch
                // will close it; a run of one character at the end gets the same index twice.
                if (i == sleepLine.length - 1) {
                    if (start != 0) {
                        sleepList.add(i)
                    }
                }
            } else {
                if (start != 0) {
                    sleepList.add(i - 1)
                    start = 0
                }
            }
        }
        LogUtils.i("睡眠测试："+sleepList)

        // An empty map is returned when the character never occurs, and getSleepTypeList then
        // leaves it out.
        if (ListUtil.isNoEmpty(sleepList)) {
            sleepTypeMap[sleepType] = sleepList
        }

        return sleepTypeMap
    }

    /**
     * A run from index 3 to 5 covers 3 characters, which is 3 minutes in precise mode and 15
     * otherwise.
     */
    private fun getSleepMinutes(startIndex: Int, endIndex: Int, isSleepPrecision: Boolean): Int {
        if(isSleepPrecision){
            return (endIndex + 1 - startIndex)
        }else {
            return (endIndex + 1 - startIndex) * 5
        }
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. The isAdded and view checks drop a worker result that arrives after
     * the fragment's views are gone.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1 && isAdded && view != null) {
                if (charView != null) {
                    char_view_lt.removeView(charView)
                }
                charView = SleepDayCharView(activity!!, sleepsStrs, sleepMinutes, xLongCoordinate)
                char_view_lt.addView(charView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 225F)))

                var deepTotal = 0
                var lightTotal = 0
                var wakeTotal = 0
                var remTotal = 0

                // Unlike the server path, the totals shown here are summed from the decoded runs.
                // extral_sleep runs (gap fillers and digits above 4) count toward no stage, so the
                // overall total leaves them out.
                for(i in 0 until sleepsStrs.size){
                    when(sleepsStrs[i]){
                        getResourcesString(R.string.data_DeepSleep) -> deepTotal += sleepMinutes[i]
                        getResourcesString(R.string.data_lightSleep) ->lightTotal += sleepMinutes[i]
                        getResourcesString(R.string.data_wakeUp) ->wakeTotal += sleepMinutes[i]
                        getResourcesString(R.string.data_rem) ->remTotal += sleepMinutes[i]
                    }
                }

                // Each total is split into hours and minutes, so 75 shows as 1 and 15.
                deep_hour_tv.text = (deepTotal / 60).toString()
                deep_min_tv.text = (deepTotal % 60).toString()

                light_hour_tv.text = (lightTotal / 60).toString()
                light_min_tv.text = (lightTotal % 60).toString()

                wake_hour_tv.text = (wakeTotal / 60).toString()
                wake_min_tv.text = (wakeTotal % 60).toString()

                rem_hour_tv.text = (remTotal / 60).toString()
                rem_min_tv.text = (remTotal % 60).toString()

                hour_tv.text = ((deepTotal + lightTotal + wakeTotal + remTotal) / 60).toString()
                min_tv.text = ((deepTotal + lightTotal + wakeTotal + remTotal) % 60).toString()

                // The spinner is hidden before any server fallback starts.
                showLoading(false,0)

                // nothing stored locally, ask the server
                if(ListUtil.isEmpty(sleepDayInfoList)){
                    LogUtils.i("xxx 睡眠 本地 getSleepDetail")
                    getSleepDetail()
                }

            }
        }
    }
}

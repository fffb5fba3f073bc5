/*
 * Shows the device's long-sitting reminder settings and writes user edits back over Bluetooth. The
 * text views are the only store of the settings: readSetData fills them as zero-padded "HH:mm"
 * times and a threshold number followed by the minute-unit string, and checkTime and
 * settingLongSeat parse those same texts back into numbers. The switch turns the three editable
 * rows on or off, and the time popups rewrite the texts and re-run checkTime as a warning. Saving
 * happens only after checkTime accepts the window, and the screen closes once the device replies.
 */
package com.brasavel.maxcares.setting.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.widget.SedentaryTimePopupWindow
import com.brasavel.maxcares.widget.SwitchButton
import com.brasavel.maxcares.widget.TimeChoosePopupWindow
import com.evmero.protocol.listener.data.ILongSeatDataListener
import com.evmero.protocol.model.datas.LongSeatData
import com.evmero.protocol.model.settings.LongSeatSetting
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_sedentary.*

class SedentaryActivity : BaseActivity() {
    // One popup serves both the start and end rows; setTime swaps its listener and titles before
    // each showing, so the chosen time goes to whichever row opened it.
    private lateinit var timePop: TimeChoosePopupWindow
    private lateinit var sedentaryTimePopupWindow: SedentaryTimePopupWindow
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    override fun getLayoutId() = R.layout.act_sedentary

    override fun getPresenter(): BasePresenter? = null

    override fun initParmas(extras: Bundle?) {

    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.device_sedentary)
        // This must be assigned before readSetData runs at the end of initView, because that
        // method calls the manager immediately.
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        sedentary_sb.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                setIsOpenSedentary(isChecked)
            }

        })
        timePop = TimeChoosePopupWindow(this)
        sedentaryTimePopupWindow = SedentaryTimePopupWindow(this)
        sedentaryTimePopupWindow.setSedentaryTimePopupWindowListener(object : SedentaryTimePopupWindow.SedentaryTimePopupWindowListener {
            override fun chooseTime(choosedTime: String) {
                // The threshold is kept as the number plus the minute-unit suffix; checkTime and
                // settingLongSeat recover the number by cutting the text at the index of that
                // suffix.
                sedentary_time_tv.text = choosedTime + getResourcesString(R.string.alarm_min)
                checkTime()
            }
        })
        // Until the device answers, the text views keep whatever the layout sets, and the parsing
        // in checkTime and settingLongSeat depends on that text.
        readSetData()
    }


    private fun readSetData() {
        sWDeviceBluthToothManager.readLongSeat(object : ILongSeatDataListener {
            override fun onLongSeatDataChange(longSeatData: LongSeatData) {
                LogUtils.d("onLongSeatDataChange LongSeatData: " + longSeatData.isOpen)
                sedentary_sb.setOncheck(longSeatData.isOpen)
                // Calling this directly keeps the rows' colours and enabled state matched to the
                // value the device reported.
                setIsOpenSedentary(longSeatData.isOpen)
                // addZero pads single digits, so hour 7 and minute 5 display as "07:05", which is
                // the form deleteZero later parses back to 7 and 5.
                start_time_tv.text = "${addZero(longSeatData.startHour)}:${addZero(longSeatData.startMinute)}"
                end_time_tv.text = "${addZero(longSeatData.endHour)}:${addZero(longSeatData.endMinute)}"
                sedentary_time_tv.text = "${longSeatData.threshold}" + getResourcesString(R.string.alarm_min)
            }

        })
    }

    // Parses each "HH:mm" text into hour and minute, for example "08:30" gives 8 and 30, and takes
    // the threshold from the text before the unit suffix. These values and the switch state go
    // into one LongSeatSetting that is sent to the device.
    fun settingLongSeat() {
        showLoading(R.string.setting_in, true)
        val sedentaryTime: String = sedentary_time_tv.text.toString()
        val startTimeHour = deleteZero(start_time_tv.text.toString().split(":")[0])
        val startTimeMin = deleteZero(start_time_tv.text.toString().split(":")[1])
        val endTimeHour = deleteZero(end_time_tv.text.toString().split(":")[0])
        val endTimeMin = deleteZero(end_time_tv.text.toString().split(":")[1])
        val sedentaryTimeZero = deleteSedentaryTimeZero(sedentaryTime.subSequence(0, sedentaryTime.indexOf(getResourcesString(R.string.alarm_min))).toString())
        val longSeatSetting = LongSeatSetting(startTimeHour, startTimeMin, endTimeHour, endTimeMin, sedentaryTimeZero, sedentary_sb.isCheck())
        LogUtils.d("settingLongSeat startTimeHour: " + deleteZero(start_time_tv.text.toString().split(":")[0]))
        LogUtils.d("settingLongSeat startTimeMin: " + deleteZero(start_time_tv.text.toString().split(":")[1]))
        LogUtils.d("settingLongSeat endTimeMin: " + deleteZero(end_time_tv.text.toString().split(":")[0]))
        LogUtils.d("settingLongSeat endTimeMin: " + deleteZero(end_time_tv.text.toString().split(":")[1]))
        LogUtils.d("settingLongSeat sedentaryTime: " + deleteSedentaryTimeZero(sedentaryTime.subSequence(0, sedentaryTime.indexOf(getResourcesString(R.string.alarm_min))).toString()))
        sWDeviceBluthToothManager.settingLongSeat(longSeatSetting, object : ILongSeatDataListener {
            override fun onLongSeatDataChange(longSeatData: LongSeatData?) {
                showLoading(0, false)
                // The reply counts as success only when its on/off flag equals the switch; the
                // other fields are not compared. The activity finishes in either case.
                if (longSeatData!!.isOpen == sedentary_sb.isCheck()) {
                    ToastUtil.showShortToast(R.string.set_succeeful)
                } else {
                    ToastUtil.showShortToast(R.string.device_setFailure)
                }
                finish()
            }

        })
    }

    // When the reminder is off, the three titles turn grey and their rows stop taking clicks, so
    // popups can only be opened while it is on.
    private fun setIsOpenSedentary(isOpen: Boolean) {
        start_time_title.setTextColor(if (isOpen) getResourcesColor(R.color.black_1a2) else getResourcesColor(R.color.gray_99))
        end_time_title.setTextColor(if (isOpen) getResourcesColor(R.color.black_1a2) else getResourcesColor(R.color.gray_99))
        sedentary_time_title.setTextColor(if (isOpen) getResourcesColor(R.color.black_1a2) else getResourcesColor(R.color.gray_99))
        start_time_lt.isEnabled = isOpen
        end_time_lt.isEnabled = isOpen
        sedentary_time_lt.isEnabled = isOpen
    }

    @OnClick(
            R.id.back_iv,
            R.id.end_time_lt,
            R.id.sedentary_time_lt,
            R.id.start_time_lt,
            R.id.save_tv
    )
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> finish()
            R.id.start_time_lt -> {
                setTime(v, start_time_tv, getResourcesString(R.string.commond_timePeriod), getResourcesString(R.string.commond_startTime) + ":")
            }

            R.id.end_time_lt -> {
                setTime(v, end_time_tv, getResourcesString(R.string.commond_timePeriod), getResourcesString(R.string.commond_endTime) + ":")
            }
            R.id.sedentary_time_lt -> {
                sedentaryTimePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0)
            }
            R.id.save_tv -> {
                // When checkTime fails it has already shown the error toast, and nothing is sent.
                if (checkTime())
                    settingLongSeat()
            }
        }
    }

    // Registers a new listener on the shared popup for every opening, so the chosen time lands in
    // the given textView and is then validated.
    private fun setTime(v: View, textView: AppCompatTextView, title: String, secondTitle: String) {
        timePop.setTimeChoosePopupWindowListener(object : TimeChoosePopupWindow.TimeChoosePopupWindowListener {
            override fun chooseTime(choosedTime: String) {
                textView.text = choosedTime
                checkTime()
            }
        })
        timePop.setTitle(title)
        timePop.setSecondTitle(secondTitle)
        timePop.showAtLocation(v, Gravity.CENTER, 0, 0)
    }

    // Converts both times to minutes since midnight and rejects a threshold longer than the
    // window. For example, 08:00 to 10:00 is 480 to 600, a 120-minute window, so a threshold of
    // 150 fails. An end time earlier than the start makes the window negative, which rejects any
    // threshold of zero or more.
    private fun checkTime(): Boolean {
        val startTime = deleteZero(start_time_tv.text.toString().split(":")[0]) * 60 + deleteZero(start_time_tv.text.toString().split(":")[1])
        val endTime = deleteZero(end_time_tv.text.toString().split(":")[0]) * 60 + deleteZero(end_time_tv.text.toString().split(":")[1])
        val sedentaryStr = sedentary_time_tv.text.toString()
        val sedentary = deleteSedentaryTimeZero(sedentaryStr.subSequence(0, sedentaryStr.indexOf(getResourcesString(R.string.alarm_min))).toString())
        if (sedentary > endTime - startTime) {
            ToastUtil.showShortToast(R.string.toast_error_time)
            return false
        }
        return true
    }

    private fun deleteSedentaryTimeZero(timeString: String): Int {
        // Any other text goes to toInt, which also accepts leading zeros, so "05" becomes 5.
        return if (timeString == "00") 0 else timeString.toInt()
    }

    private fun addZero(value: Int): String {
        return if (value < 10) {
            "0$value"
        } else value.toString()
    }

    // Strips at most one leading '0' before converting: "08" becomes 8 and "00" becomes "0", which
    // is 0. An empty string fails at the index access.
    private fun deleteZero(timeString: String): Int {
        if (timeString[0] == '0') {
            return timeString.substring(1, timeString.length).toInt()
        }
        return timeString.toInt()
    }

    override fun initData() {

    }
}

/*
 * Lets the user view and change the watch's night wrist-turn detection window and its level. When
 * the view is set up, it asks the device manager for the current setting and fills the start and
 * end labels as zero-padded "HH:mm" and the seek bar with the level. Tapping a time row reuses one
 * popup, which writes the picked string into the tapped label. Saving parses those labels back
 * into hour and minute and sends them with the seek-bar progress. The screen closes only when the
 * device reports SUCCESS, so the two time labels are the state shared by reading, picking and
 * saving.
 */
package com.brasavel.maxcares.setting.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.widget.KBubbleSeekBar
import com.brasavel.maxcares.widget.TimeChoosePopupWindow
import com.evmero.protocol.listener.data.INightTurnWristeDataListener
import com.evmero.protocol.model.datas.NightTurnWristeData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.ENightTurnWristeStatus
import com.evmero.protocol.model.settings.NightTurnWristSetting
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ToastUtil

import kotlinx.android.synthetic.main.act_turn_wrist_detect.*

class TurnWristDetectionActivity : BaseActivity() {

    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
    // One popup serves both time rows; setTime rebinds its listener and titles before every show.
    private lateinit var timePop: TimeChoosePopupWindow

    override fun getLayoutId(): Int {
        return R.layout.act_turn_wrist_detect
    }

    override fun initParmas(bundle: Bundle?) {

    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.device_detection)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        timePop = TimeChoosePopupWindow(this)

        sensitivity_sb.onProgressChangedListener = object : KBubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: KBubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                // Runs on every progress change and appends the seconds string to the number, for
                // example progress 3 gives "3" followed by that text.
                sensitivity_tv.text = progress.toString() + getResourcesString(R.string.alarm_second)
            }

            override fun getProgressOnActionUp(bubbleSeekBar: KBubbleSeekBar?, progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(bubbleSeekBar: KBubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }
        }
        readNightTurnWriste()


    }

    override fun initData() {

    }

    @OnClick(R.id.back_iv, R.id.start_time_rl, R.id.end_time_rl, R.id.save_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_iv -> finish()
            R.id.start_time_rl -> setTime(view, start_time_tv, getResourcesString(R.string.commond_timePeriod), getResourcesString(R.string.commond_startTime) + ":")
            R.id.end_time_rl -> setTime(view, end_time_tv, getResourcesString(R.string.commond_timePeriod), getResourcesString(R.string.commond_endTime) + ":")
            R.id.save_btn -> settingNightTurnWriste()
        }
    }

    private fun setTime(view: View, textView: AppCompatTextView, title: String, secondTitle: String) {
        // The listener is replaced on each call, so the chosen time lands only in the label of the
        // row that was tapped.
        timePop.setTimeChoosePopupWindowListener(object : TimeChoosePopupWindow.TimeChoosePopupWindowListener {
            override fun chooseTime(time: String) {
                textView.text = time
            }
        })
        timePop.setTitle(title)
        timePop.setSecondTitle(secondTitle)
        timePop.showAtLocation(view, Gravity.CENTER, 0, 0)
    }


    /**
     * 读取翻腕设置的开始时间、结束时间和灵敏度
     */
    fun readNightTurnWriste() {
        sWDeviceBluthToothManager.readNightTurnWriste(object : INightTurnWristeDataListener {
            override fun onNightTurnWristeDataChange(p0: NightTurnWristeData) {
                // Each part goes through addZero; for example hour 7 and minute 5 become "07:05".
                start_time_tv.text = addZero(p0.getStartTime().hour) + ":" + addZero(p0.getStartTime().minute)
                end_time_tv.text = addZero(p0.getEndTime().hour) + ":" + addZero(p0.getEndTime().minute)
                sensitivity_sb.setProgress(p0.level)
                sensitivity_tv.text = p0.level.toString()
            }
        });
    }

    /**
     * 设置开启时间、结束时间和数值
     */
    fun settingNightTurnWriste() {
        showLoading(R.string.setting_in, true)
        var setting = NightTurnWristSetting()
        // Splits the label on ":" and parses each side, so "07:05" becomes hour 7 and minute 5;
        // this expects the label to hold a colon-separated pair such as readNightTurnWriste
        // writes.
        setting.startTime = TimeData(deleteZero(start_time_tv.text.toString().split(":")[0]), deleteZero(start_time_tv.text.toString().split(":")[1]))
        setting.endTime = TimeData(deleteZero(end_time_tv.text.toString().split(":")[0]), deleteZero(end_time_tv.text.toString().split(":")[1]))
        // The raw seek-bar progress is sent as the level, the same value readNightTurnWriste loads
        // into it.
        setting.level = sensitivity_sb.progress

        sWDeviceBluthToothManager.settingNightTurnWriste(setting, object : INightTurnWristeDataListener {
            override fun onNightTurnWristeDataChange(p0: NightTurnWristeData) {
                showLoading(0, false)
                // Only SUCCESS closes the screen; any other status shows a failure toast and
                // leaves the values on screen for another try.
                if (p0.getOprateStauts() === ENightTurnWristeStatus.SUCCESS) {
                    ToastUtil.showShortToast(R.string.set_succeeful)
                    finish()
                } else {
                    ToastUtil.showShortToast(R.string.device_setFailure)
                }
            }
        })
    }

    /**
     * 字符转数字
     */
    private fun deleteZero(str: String): Int {
        // Drops one leading zero before parsing: "07" gives 7 and "00" gives "0", which is 0.
        if (str[0] == '0') {
            return str.substring(1, str.length).toInt()
        }
        return str.toInt()
    }

    private fun addZero(t: Int): String {
        // Pads 0 to 9 to two digits, so 5 gives "05", while 10 and above are returned unchanged.
        return if (t < 10) "0$t" else t.toString()
    }
}

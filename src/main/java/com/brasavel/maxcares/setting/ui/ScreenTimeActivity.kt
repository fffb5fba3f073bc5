/*
 * Reads and sets how long a device screen stays lit, in seconds, through
 * SWDeviceBluthToothManager. The KBubbleSeekBar holds the value: the device read sets its progress
 * and label, the user drags it, and the setting button sends its progress. Every progress change
 * rewrites the label, and values below 3 are pushed back up to 3. After a setting reply the
 * loading indicator is hidden, a toast reports success or failure, and the page closes whatever
 * the outcome.
 */
package com.brasavel.maxcares.setting.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.widget.KBubbleSeekBar
import com.evmero.protocol.listener.data.IScreenLightTimeListener
import com.evmero.protocol.model.datas.ScreenLightTimeData
import com.evmero.protocol.model.enums.EScreenLightTime
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ToastUtil

class ScreenTimeActivity : BaseActivity() {
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    override fun initParmas(bundle: Bundle?) {
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.device_screenTime)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this@ScreenTimeActivity)

        findViewById<KBubbleSeekBar>(R.id.screen_time_sb).setOnProgressChangedListener(object : KBubbleSeekBar.OnProgressChangedListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(bubbleSeekBar: KBubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
                // The label is written before the clamp below runs.
                findViewById<AppCompatTextView>(R.id.screen_time_tv).text = progress.toString() + getResourcesString(R.string.alarm_second)
                // the screen time never goes below 3 seconds
                if (progress < 3) {
                    // This clamp is the only lower bound applied to the bar before its progress is
                    // sent.
                    findViewById<KBubbleSeekBar>(R.id.screen_time_sb).setProgress(3f)
                }
            }

            override fun getProgressOnActionUp(bubbleSeekBar: KBubbleSeekBar, progress: Int, progressFloat: Float) {}

            override fun getProgressOnFinally(bubbleSeekBar: KBubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }
        })
        readScreenLight()
    }

    @SuppressLint("SetTextI18n")
    fun readScreenLight() {
        sWDeviceBluthToothManager.readScreenLightTime(object : IScreenLightTimeListener {
            override fun onScreenLightTimeDataChange(screenLightTimeData: ScreenLightTimeData) {
                // Label and bar are both set from the same currentDuration, so they agree after a
                // read.
                findViewById<AppCompatTextView>(R.id.screen_time_tv).text = screenLightTimeData.currentDuration.toString() + getResourcesString(R.string.alarm_second)
                findViewById<KBubbleSeekBar>(R.id.screen_time_sb).setProgress(screenLightTimeData.currentDuration.toFloat())
            }
        })
    }

    fun settingScreenLight(time: Int) {
        showLoading(R.string.setting_in, true)

        sWDeviceBluthToothManager.settingScreenLight(
            time,
            object : IScreenLightTimeListener {
                override fun onScreenLightTimeDataChange(screenLightTimeData: ScreenLightTimeData) {
                    showLoading(R.string.setting_in, false)
                    // For enum constants, === gives the same result as ==; states other than
                    // success and failure show no toast.
                    if (screenLightTimeData!!.screenLightState === EScreenLightTime.SETTING_SUCCESS) {
                        ToastUtil.showShortToast(R.string.set_succeeful)
                    } else if (screenLightTimeData!!.screenLightState === EScreenLightTime.SETTING_FAIL) {
                        ToastUtil.showShortToast(R.string.device_setFailure)
                    }
                    // Closes after any reply, failures included.
                    finish()
                }
            }
        )
    }

    override fun initData() {}

    @OnClick(R.id.back_iv, R.id.setting_btn)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> finish()
            R.id.setting_btn -> {
                // The bar's integer progress is sent directly as the number of seconds.
                settingScreenLight(findViewById<KBubbleSeekBar>(R.id.screen_time_sb).progress)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_screen_time
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }
}

/*
 * Shows and changes a device's low-power mode through SWDeviceBluthToothManager, with a
 * SwitchButton as the only state on screen. initView reads the mode and turns the switch on when
 * openState is 1; the setting button sends the switch's current checked state. A reply with
 * readState 1 counts as success, updates the switch from openState and closes the page, while any
 * other readState shows a failure toast and leaves the page open.
 */
package com.brasavel.maxcares.setting.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.widget.SwitchButton
import com.evmero.protocol.listener.data.ILowPowerListener
import com.evmero.protocol.model.datas.LowPowerData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ToastUtil

class LowPowerModelActivity : BaseActivity() {
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    override fun initParmas(bundle: Bundle?) {
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.device_lowPower)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this@LowPowerModelActivity)
        readLowPower()
    }

    override fun initData() {}

    private fun readLowPower() {
        sWDeviceBluthToothManager.readLowPower(object : ILowPowerListener {
            override fun onLowpowerDataDataChange(lowPowerData: LowPowerData) {
                // Any openState other than 1 leaves the switch off.
                findViewById<SwitchButton>(R.id.switch_btn).setOncheck(lowPowerData.openState == 1)
            }
        })
    }

    private fun settingLowpower() {
        sWDeviceBluthToothManager.settingLowpower(
            findViewById<SwitchButton>(R.id.switch_btn).isCheck(),
            object : ILowPowerListener {
                override fun onLowpowerDataDataChange(lowPowerData: LowPowerData) {
                    // readState 1 is the only value treated as success.
                    if (lowPowerData.readState == 1) {
                        // The switch is set from the device's reply, not from what was sent, just
                        // before the page closes.
                        findViewById<SwitchButton>(R.id.switch_btn).setOncheck(lowPowerData!!.openState == 1)
                        finish()
                    } else {
                        ToastUtil.showShortToast(R.string.device_setFailure)
                    }
                }
            }
        )
    }

    @OnClick(R.id.back_iv, R.id.setting_btn)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> finish()
            R.id.setting_btn -> settingLowpower()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_low_power_model
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }
}

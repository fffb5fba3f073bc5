/*
 * Shows and manages the settings screen for one bound watch, which arrives as a serialized
 * DeviceInfo under the "device_info" key. initParmas fills the header views from that object, and
 * initView reads the battery and enables or dims the setting buttons depending on whether the
 * watch is connected. Button clicks open the matching setting screens or run one of three flows.
 * Disconnecting or connecting posts a DisconnectDevice event. Renaming goes through the presenter
 * and, on success, is written to the database and posted as a ModifyDeviceEvent. Resetting clears
 * data through the presenter or directly on the watch.
 */
package com.brasavel.maxcares.device.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.contract.DeviceSettingContract
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.event.DisconnectDevice
import com.brasavel.maxcares.device.event.ModifyDeviceEvent
import com.brasavel.maxcares.device.presenter.DeviceSettingPresenter
import com.brasavel.maxcares.device.request.ModifyDevNickNameRequest
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.setting.ui.AlarmActivity
import com.brasavel.maxcares.setting.ui.AlarmTwoActivity
import com.brasavel.maxcares.setting.ui.FirmwareUpgradeActivity
import com.brasavel.maxcares.setting.ui.HeartRateAlarmActivity
import com.brasavel.maxcares.setting.ui.LowPowerModelActivity
import com.brasavel.maxcares.setting.ui.NotificationActivity
import com.brasavel.maxcares.setting.ui.ScreenTimeActivity
import com.brasavel.maxcares.setting.ui.SedentaryActivity
import com.brasavel.maxcares.setting.ui.SwitchActivity
import com.brasavel.maxcares.setting.ui.TurnWristDetectionActivity
import com.brasavel.maxcares.util.GlideUtils
import com.evmero.protocol.listener.data.IBatteryDataListener
import com.evmero.protocol.model.datas.BatteryData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.werb.eventbus.EventBus
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ScreenUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import kotlinx.android.synthetic.main.act_device_setting.*

class DeviceSettingActivity : BaseActivity(), DeviceSettingContract.View {

    // Assigned in initView; being lateinit, the click handlers and the reset dialog that use it
    // fail if they run before initView.
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
    var isOadModel = false

    private var dataBaseUtil = DataBaseUtils.getInstance()

    // Most methods below dereference this with !!, so they require it to have been set from the
    // bundle in initParmas.
    private var deviceInfo: DeviceInfo? = null

    // Holds the name typed in the rename dialog until the presenter reports success, when it is
    // copied into the view and into deviceInfo.
    private var deviceNickName = ""

    override fun getLayoutId(): Int {
        return R.layout.act_device_setting
    }

    // Each call builds and attaches a new presenter, and modifyDevNickName and the reset dialog
    // call this directly, so each of their requests goes through a fresh instance.
    override fun getPresenter(): DeviceSettingPresenter {
        val presenter = DeviceSettingPresenter(this)
        presenter.attach(this)
        return presenter
    }

    // A null bundle leaves deviceInfo null and skips setDeviceData; the cast throws if the key
    // holds no DeviceInfo.
    override fun initParmas(bundle: Bundle?) {
        bundle?.let {
            deviceInfo = it.getSerializable("device_info") as DeviceInfo
            LogUtils.i("produceId: ${deviceInfo!!.productId}")
            setDeviceData(deviceInfo)
        }
    }

    override fun initData() {

    }

    // The manager is fetched here rather than at construction, so every later use of
    // sWDeviceBluthToothManager depends on this having run.
    override fun initView() {
        title_tv.text = resources.getString(R.string.device_settings)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        isOadModel = sWDeviceBluthToothManager.IsOadModel()
        setButtonStatus()
        // The battery is only read from a connected watch; otherwise the battery views keep their
        // layout defaults.
        if (deviceInfo!!.isConnected) {
            sWDeviceBluthToothManager.readBattery(object : IBatteryDataListener {
                override fun onDataChange(p0: BatteryData) {
                    // The watch reports the battery level in steps from 0 to 4
                    battery_tv.text = "${p0.batteryLevel * 25}%"
                    // A level outside 0..4 still sets the percentage text, for example 5 gives
                    // "125%", but leaves the icon unchanged.
                    when (p0.batteryLevel) {
                        0 -> battery_icon.setImageResource(R.mipmap.battery_empty)
                        1 -> battery_icon.setImageResource(R.mipmap.battery_one)
                        2 -> battery_icon.setImageResource(R.mipmap.battery_two)
                        3 -> battery_icon.setImageResource(R.mipmap.battery_three)
                        4 -> battery_icon.setImageResource(R.mipmap.battery_four)
                    }
                }
            })
        }
    }


    // Watch-face visibility depends only on specId, but when the watch is disconnected the button
    // is still dimmed and disabled even if specId makes it visible.
    private fun setButtonStatus() {
        if (deviceInfo!!.specId == 2) {
            watch_face_btn.visibility = View.VISIBLE
        } else {
            watch_face_btn.visibility = View.GONE
        }
        if (!deviceInfo!!.isConnected) {
            notification_btn.alpha = 0.3f
            notification_btn.isEnabled = false
            alarm_btn.alpha = 0.3f
            alarm_btn.isEnabled = false
            sedentary_btn.alpha = 0.3f
            sedentary_btn.isEnabled = false
            heart_rate_btn.alpha = 0.3f
            heart_rate_btn.isEnabled = false
            screen_time_btn.alpha = 0.3f
            screen_time_btn.isEnabled = false
            switch_btn.alpha = 0.3f
            switch_btn.isEnabled = false
            turn_wrist_btn.alpha = 0.3f
            turn_wrist_btn.isEnabled = false
            watch_face_btn.alpha = 0.3f
            watch_face_btn.isEnabled = false
            low_power_btn.alpha = 0.3f
            low_power_btn.isEnabled = false
            firmware_upgrade_btn.alpha = 0.3f
            firmware_upgrade_btn.isEnabled = false
            reset_device.alpha = 0.3f
            reset_device.isEnabled = false
        } else {
            // The connected branch only restores full opacity; enabled state is left as the layout
            // defines it.
            notification_btn.alpha = 1f
            alarm_btn.alpha = 1f
            sedentary_btn.alpha = 1f
            heart_rate_btn.alpha = 1f
            screen_time_btn.alpha = 1f
            switch_btn.alpha = 1f
            turn_wrist_btn.alpha = 1f
            watch_face_btn.alpha = 1f
            low_power_btn.alpha = 1f
            firmware_upgrade_btn.alpha = 1f
            reset_device.alpha = 1f
        }
    }

    // Fills the header from the passed object, not the field, so it works on whatever initParmas
    // decoded.
    private fun setDeviceData(deviceInfo: DeviceInfo?) {
        if (null != deviceInfo) {
            GlideUtils.loadImage(this@DeviceSettingActivity, deviceInfo.deviceAvatar,
                    member_img, R.mipmap.watch_sw7, R.mipmap.watch_sw7)

            // The nickname wins when it is non-empty; for example an empty nickname shows
            // productName instead.
            device_name_tv.text = if (StringUtils.isNoEmpty(deviceInfo.deviceNickname)) {
                deviceInfo.deviceNickname
            } else {
                deviceInfo.productName
            }
            device_mac_tv.text = deviceInfo.deviceName
            // Icon, status text, text colour and the disconnect button label all switch on the
            // same isConnected flag.
            device_status_img.setImageResource(if (deviceInfo.isConnected) R.mipmap.blue_off_line else R.mipmap.gray_off_line)
            device_link_status.text = if (deviceInfo.isConnected) {
                getResourcesString(R.string.device_connected)
            } else {
                getResourcesString(R.string.device_disconnect)
            }
            device_link_status.setTextColor(if (deviceInfo.isConnected) {
                getResourcesColor(R.color.light_green_4fc)
            } else {
                getResourcesColor(R.color.gray_70)
            })

            disconnect_btn.text = if (deviceInfo.isConnected) {
                getResourcesString(R.string.action_disconnect)
            } else {
                getResourcesString(R.string.action_connect)
            }

        }


    }


    // Butter Knife binds every listed id to this one handler, which dispatches on view.id.
    @OnClick(R.id.back, R.id.edit_tv, R.id.switch_btn, R.id.turn_wrist_btn, R.id.notification_btn,
            R.id.low_power_btn, R.id.screen_time_btn, R.id.sedentary_btn, R.id.alarm_btn, R.id.reset_device,
            R.id.heart_rate_btn, R.id.watch_face_btn, R.id.firmware_upgrade_btn, R.id.disconnect_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.edit_tv -> showEnterDeviceNameDialog()
            R.id.switch_btn -> {
                val intent = Intent(this, SwitchActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("specId", deviceInfo!!.specId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.turn_wrist_btn -> startActivity(Intent(this, TurnWristDetectionActivity::class.java))
            R.id.notification_btn -> startActivity(Intent(this, NotificationActivity::class.java))
            R.id.low_power_btn -> startActivity(Intent(this, LowPowerModelActivity::class.java))
            R.id.screen_time_btn -> startActivity(Intent(this, ScreenTimeActivity::class.java))
            R.id.sedentary_btn -> startActivity(Intent(this, SedentaryActivity::class.java))
            // The alarm screen is chosen by the shared BlueToothCode.alarm2 status: SUPPORT opens
            // AlarmTwoActivity, any other value opens AlarmActivity.
            R.id.alarm_btn ->
                if (BlueToothCode.alarm2 == EFunctionStatus.SUPPORT) {
                    startActivity(Intent(this, AlarmTwoActivity::class.java))
                } else {
                    startActivity(Intent(this, AlarmActivity::class.java))
                }
            R.id.heart_rate_btn -> startActivity(Intent(this, HeartRateAlarmActivity::class.java))
            R.id.watch_face_btn -> {
                val intent = Intent(this, WatchFaceActivity::class.java)
                val bundle = Bundle()
                bundle.putString("produce_key", deviceInfo!!.productKey)
                bundle.putString("device_id", deviceInfo!!.deviceId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            // Both MAC extras are read back from device_mac_tv, which setDeviceData filled with
            // deviceInfo.deviceName, so they carry the same value.
            R.id.firmware_upgrade_btn -> {
                val bundle = Bundle()
                bundle.putString("mac_address", device_mac_tv.text.toString())
                bundle.putString("mac_address_original", device_mac_tv.text.toString())
                bundle.putString("device_id", deviceInfo!!.deviceId)
                val intent = Intent(this, FirmwareUpgradeActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.reset_device -> {
                showResetDeviceDialog()
            }
            // When connected, this disconnects through the manager, clears the shared
            // BlueToothCode.isDeviceConnect flag and marks deviceInfo disconnected. When not
            // connected, it only flips deviceInfo.isConnected to true.
            R.id.disconnect_btn -> {
                val disconnectDevice = DisconnectDevice()
                if (deviceInfo!!.isConnected) {
                    sWDeviceBluthToothManager.disconnectWatch()
                    BlueToothCode.isDeviceConnect = false
                    deviceInfo!!.isConnected = false
                } else {
                    deviceInfo!!.isConnected = true
                }
                disconnectDevice.deviceInfo = deviceInfo
                // The event carries the updated deviceInfo, and the screen finishes right after
                // posting, so it never shows the new state itself.
                EventBus.post(disconnectDevice)
                finish()
            }
        }

    }

    // Input is not checked, so an empty name is sent as typed. The dialog width is the screen
    // width minus 36dp in pixels; for example a 1080 px screen at density 3 gives 1080 − 108 = 972
    // px.
    private fun showEnterDeviceNameDialog() {
        val dialogView = LayoutInflater.from(this@DeviceSettingActivity)
                .inflate(R.layout.enter_device_name_dialog, null)
        val deviceName = dialogView.findViewById<AppCompatEditText>(R.id.device_name_et)
        val sureBtn = dialogView.findViewById<AppCompatTextView>(R.id.enter_btn)
        val cancelBtn = dialogView.findViewById<AppCompatTextView>(R.id.cancel_btn)
        val dialog = AlertDialog.Builder(this@DeviceSettingActivity,
                R.style.dialog)
                .setView(dialogView)
                .create()
        // The typed text is stored in deviceNickName before the request so the success callback
        // can apply that same value.
        sureBtn.setOnClickListener {
            deviceNickName = deviceName.text.toString()
            modifyDevNickName()
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
        windowManager
        val params = dialog.window!!.attributes
        // The width is written back through the window attributes after show().
        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this@DeviceSettingActivity, 36f)
        dialog.window!!.attributes = params
    }

    // The request is keyed by deviceId, while the success handler updates the database by
    // deviceName.
    private fun modifyDevNickName() {
        val modifyDevNickNameRequest = ModifyDevNickNameRequest()
        modifyDevNickNameRequest.nickname = deviceNickName
        getPresenter().modifyDeviceNickName(modifyDevNickNameRequest, deviceInfo!!.deviceId)
    }

    // Offers two reset paths: "yes" asks the presenter to clear data for deviceId, which then
    // clears the watch in clearDeviceDataSuccessful. "Only device" clears the watch directly
    // without the presenter. The width is the screen width minus 50dp.
    fun showResetDeviceDialog() {
        val dialogView = LayoutInflater.from(this)
                .inflate(R.layout.reset_device_dialog_layout, null)
        val yesBtn = dialogView.findViewById<AppCompatTextView>(R.id.yes_btn)
        val onlyDeviceBtn = dialogView.findViewById<AppCompatTextView>(R.id.only_device_btn)
        val cancelBtn = dialogView.findViewById<AppCompatTextView>(R.id.cancel_btn)
        val dialog: AlertDialog
        dialog = AlertDialog.Builder(this, R.style.dialog)
                .setView(dialogView)
                .create()
        yesBtn.setOnClickListener {
            getPresenter().clearDeviceData(deviceInfo!!.deviceId)
            dialog.dismiss()
        }
        onlyDeviceBtn.setOnClickListener {
            sWDeviceBluthToothManager.clearDeviceData()
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
        val params = dialog.window!!.attributes
        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 50f)
        dialog.window!!.attributes = params
    }

    // Runs only after the presenter reports success, so the view, deviceInfo, the stored bind
    // record and listeners of ModifyDeviceEvent change together.
    override fun modifyDeviceNickNameSuccessful(data: Any?) {
        device_name_tv.text = deviceNickName
        deviceInfo!!.deviceNickname = deviceNickName
        // The stored bind record is looked up by deviceInfo.deviceName and replaced with the
        // updated object.
        dataBaseUtil.updateBindDevice(deviceInfo!!.deviceName, deviceInfo!!)
        val modifyDeviceEvent = ModifyDeviceEvent()
        modifyDeviceEvent.deviceInfo = deviceInfo
        EventBus.post(modifyDeviceEvent)
    }

    override fun modifyDeviceNickNameFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    // The watch is cleared only after the presenter's request succeeds.
    override fun clearDeviceDataSuccessful(data: Any?) {
        sWDeviceBluthToothManager.clearDeviceData()
    }

    // Adapts the contract's argument order (isShow, resId) to the base class's showLoading(resId,
    // isShow).
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    override fun clearDeviceDataFailure(msg: String) {

    }
}

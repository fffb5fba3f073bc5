/*
 * Shows a list of device switch rows, fills their on/off state from values read over Bluetooth,
 * and writes the edited states back when the reset/save button is tapped. Rows are plain
 * DeviceSwitchInfo items in the adapter's list and are told apart only by comparing their name
 * with localized string resources. When specId is 3, a night blood oxygen row is added, and an
 * apnea detection row appears only while that row is checked. The list is built from specId, so
 * initParmas must run before initView. A save writes the custom settings first and, for specId 3,
 * the Spo2h auto-detect switch after the device replies.
 */
package com.brasavel.maxcares.setting.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.setting.adapter.DeviceSwitchAdapter
import com.brasavel.maxcares.setting.entity.DeviceSwitchInfo
import com.evmero.protocol.listener.data.IAllSetDataListener
import com.evmero.protocol.listener.data.ICustomSettingDataListener
import com.evmero.protocol.model.datas.AllSetData
import com.evmero.protocol.model.enums.EAllSetStatus
import com.evmero.protocol.model.enums.ECustomStatus
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.settings.CustomSetting
import com.evmero.protocol.model.settings.CustomSettingData
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_switch.*

class SwitchActivity : BaseActivity() {
  // Its list is the only record of switch states: the read callbacks write isCheck into it and
  // changeCustomSetting and settingSpo2hAutoDetect read from it.
  private lateinit var deviceSwitchAdapter: DeviceSwitchAdapter
  private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
  // Set only in the readCustomSetting callback; being lateinit, reading it before that callback
  // runs throws UninitializedPropertyAccessException.
  private lateinit var customSetting: CustomSettingData
  // Stays 0 when no bundle is given, and Bundle.getInt also returns 0 for a missing key; only the
  // value 3 turns on the blood oxygen rows and the Spo2h read and write.
  private var specId = 0

  override fun getLayoutId(): Int {
    return R.layout.act_switch
  }

  override fun getPresenter(): BasePresenter? {
    return null
  }

  override fun initParmas(bundle: Bundle?) {
    if (bundle != null) {
      specId = bundle.getInt("specId")
    }
  }

  override fun initView() {
    title_tv.text = resources.getString(R.string.device_switch)
    sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
    deviceSwitchAdapter = DeviceSwitchAdapter(this.getData())
    deviceSwitchAdapter.setDeviceSwitchAdapterListener(object : DeviceSwitchAdapter.DeviceSwitchAdapterListener {
      // Uses item.isCheck as the row's current state. If an apnea row exists and the oxygen row is
      // unchecked, the apnea row is removed; if none exists and the oxygen row is checked, one is
      // appended unchecked. Rows with any other name are ignored.
      override fun openSwitch(item: DeviceSwitchInfo, position: Int) {
        if (item.name == getResourcesString(R.string.night_blood_oxygen_monitor)) {
          val data = deviceSwitchAdapter.data
          var isExit = false
          val len = data.size
          var index = 0
          // The scan does not stop at a match, so index holds the last apnea row found.
          for (i in 0 until len) {
            val each = deviceSwitchAdapter.data[i]
            if (each.name == getResourcesString(R.string.apnea_detection)) {
              isExit = true
              index = i
            }
          }
          if (isExit) {
            if (!item.isCheck) {
              deviceSwitchAdapter.data.removeAt(index)
              deviceSwitchAdapter.notifyDataSetChanged()
            }
          } else {
            if (item.isCheck) {
              deviceSwitchAdapter.data.add(
                DeviceSwitchInfo(
                  R.mipmap.apnea_detection,
                  getResourcesString(R.string.apnea_detection),
                  false
                )
              )
              deviceSwitchAdapter.notifyDataSetChanged()
            }
          }
        }
      }
    })
    switch_rv.isNestedScrollingEnabled = false
    switch_rv.layoutManager = LinearLayoutManager(this)
    switch_rv.adapter = deviceSwitchAdapter
    readCustomSetting()
    // The Spo2h read runs only for specId 3, the only case in which getData adds the row it
    // updates.
    if (specId == 3) {
      readSpo2hAutoDetect()
    }
  }

  override fun initData() {

  }

  @OnClick(
      R.id.customsettings_reset_tv,
      R.id.back_iv
  )
  // Reset saves the current switch states to the device; back closes the screen without writing.
  fun onClick(v: View) {
    when (v.id) {
      R.id.customsettings_reset_tv -> changeCustomSetting()
      R.id.back_iv -> finish()
    }
  }

  // Rows start unchecked until a read answers. Their order is heart rate, disconnect remind, then
  // optionally precise sleep and night blood oxygen; for example, isSleepPrecision true with
  // specId 3 gives four rows.
  private fun getData(): MutableList<DeviceSwitchInfo> {
    val installInfoList = ArrayList<DeviceSwitchInfo>()
    installInfoList.add(DeviceSwitchInfo(R.mipmap.switch_heart_rate, getResourcesString(R.string.device_hrDetect), false))
    installInfoList.add(
        DeviceSwitchInfo(
            R.mipmap.switch_disconnect_remind,
            getResourcesString(R.string.device_disconnectRemind),
            false
        )
    )
    if (BlueToothCode.isSleepPrecision) {
      installInfoList.add(
          DeviceSwitchInfo(
              R.mipmap.switch_precise_sleep,
              getResourcesString(R.string.device_preciseSleep),
              false
          )
      )
    }
    if (specId == 3) {
      installInfoList.add(
          DeviceSwitchInfo(
              R.mipmap.night_blood_oxygen,
              getResourcesString(R.string.night_blood_oxygen_monitor),
              false
          )
      )
    }

    return installInfoList
  }

  /**
   * 获取设置信息
   */
  private fun readCustomSetting() {
    // Each reply is stored and copied into the rows, so a later save starts from the device's
    // values.
    sWDeviceBluthToothManager.readCustomSetting(object : ICustomSettingDataListener {
      override fun OnSettingDataChange(customSetting: CustomSettingData) {
        this@SwitchActivity.customSetting = customSetting
        modifySwitchStatus(customSetting)
      }
    })
  }

  private fun readSpo2hAutoDetect() {
    sWDeviceBluthToothManager.readSpo2hAutoDetect(object : IAllSetDataListener {
      override fun onAllSetDataChangeListener(allSetData: AllSetData) {
        LogUtils.i("readSpo2hAutoDetect isOpen: ${allSetData.isOpen}")
        // Results other than READ_SUCCESS are only logged and leave the rows as they are.
        if (allSetData.oprateResult === EAllSetStatus.READ_SUCCESS) {
          modifySwitchStatus(allSetData)
        }
      }
    })
  }

  // Only SUPPORT_OPEN checks a row, and any other status unchecks it. Rows without a matching
  // name, such as the oxygen and apnea rows, keep their state.
  private fun modifySwitchStatus(customSetting: CustomSettingData) {
    for (item in deviceSwitchAdapter.data) {
      if (item.name == getResourcesString(R.string.device_hrDetect)) {
        item.isCheck = customSetting.autoHeartDetect === EFunctionStatus.SUPPORT_OPEN
      } else if (item.name == getResourcesString(R.string.device_disconnectRemind)) {
        item.isCheck = customSetting.disconnectRemind === EFunctionStatus.SUPPORT_OPEN
      } else if (item.name == getResourcesString(R.string.device_preciseSleep)) {
        item.isCheck = customSetting.ppg === EFunctionStatus.SUPPORT_OPEN
      }
    }
    deviceSwitchAdapter.notifyDataSetChanged()
  }

  private fun modifySwitchStatus(allSetData: AllSetData) {
    // A copy is walked, because the apnea row may be added to the adapter's list below.
    for (item in deviceSwitchAdapter.data.toList()) {
      if (item.name == getResourcesString(R.string.night_blood_oxygen_monitor)) {
        // A value of 1 checks the oxygen row; any other value unchecks it, and the apnea row is
        // then removed or added to match.
        item.isCheck = allSetData.isOpen == 1

        val data = deviceSwitchAdapter.data
        var isExit = false
        val len = data.size
        var index = 0
        for (i in 0 until len) {
          val each = deviceSwitchAdapter.data[i]
          if (each.name == getResourcesString(R.string.apnea_detection)) {
            index = i
            isExit = true
          }
        }
        if (isExit) {
          if (!item.isCheck) {
            deviceSwitchAdapter.data.removeAt(index)
          }
        } else {
          if (item.isCheck) {
            deviceSwitchAdapter.data.add(
              DeviceSwitchInfo(
                R.mipmap.apnea_detection,
                getResourcesString(R.string.apnea_detection),
                false
              )
            )
            deviceSwitchAdapter.notifyDataSetChanged()
          }
        }
      }
    }
    // This runs even when no oxygen row exists, so isCheck values set above still get redrawn.
    deviceSwitchAdapter.notifyDataSetChanged()
  }

  /**
   * 设置CustomSetting,根据上一步读出来的做修改
   */
  fun changeCustomSetting() {
    // Builds one CustomSetting from the rows and sends it. The loading indicator stays up until
    // the device's callback hides it.
    showLoading(R.string.setting_in, true)
    // 读出来之后修改设置功能
    // 这个打开是厘米和英寸
    val isMetric = SharedPreferencesUtils.getParam(
        this,
        BlueToothCode.IS_METRIC,
        true
    ) as Boolean
    // Features with no row here are sent as UNSUPPORT. If the disconnect row is missing, it is
    // sent as SUPPORT_CLOSE, and heart rate detection is sent as false.
    var hrDetect = false
    val isWoman = EFunctionStatus.UNSUPPORT
    val ceil = EFunctionStatus.UNSUPPORT
    val lefe = EFunctionStatus.UNSUPPORT
    val temp = EFunctionStatus.UNSUPPORT
    val isPPG: EFunctionStatus
    var isOpenSpo2Auto = EFunctionStatus.UNSUPPORT
    val isOpenHrv = EFunctionStatus.UNSUPPORT
    val isOpenBreath = EFunctionStatus.UNSUPPORT
    val isOpenPressureCheck = EFunctionStatus.UNSUPPORT
    var disconnectRemind = EFunctionStatus.SUPPORT_CLOSE

    for (item in deviceSwitchAdapter.data) {
      if (item.name == getResourcesString(R.string.device_hrDetect)) {
        hrDetect = item.isCheck
      } else if (item.name == getResourcesString(R.string.device_disconnectRemind)) {
        disconnectRemind = if (item.isCheck) EFunctionStatus.SUPPORT_OPEN else EFunctionStatus.SUPPORT_CLOSE
      } else if (item.name == getResourcesString(R.string.device_preciseSleep)) {

      } else if (item.name == getResourcesString(R.string.apnea_detection)) {
        // The apnea row exists only while the oxygen row is checked; when it is absent,
        // isOpenSpo2Auto is sent as UNSUPPORT.
        isOpenSpo2Auto = if (item.isCheck) EFunctionStatus.SUPPORT_OPEN else EFunctionStatus.SUPPORT_CLOSE
      }
    }

    // The arguments are positional, so their order must match the CustomSetting constructor.
    val setCustom = CustomSetting(
        true,
        isMetric,
        true,
        hrDetect,
        true,
        isWoman,
        ceil,
        lefe,
        temp,
        isOpenSpo2Auto,
        isOpenHrv,
        isOpenBreath,
        isOpenPressureCheck,
        disconnectRemind
    )

    // isOpenPPG is set only when a precise sleep row exists, which needs
    // BlueToothCode.isSleepPrecision. Otherwise it keeps the value the constructor gives it.
    for (item in deviceSwitchAdapter.data) {
      if (item.name == getResourcesString(R.string.device_preciseSleep)) {
        isPPG = if (item.isCheck) EFunctionStatus.SUPPORT_OPEN else EFunctionStatus.SUPPORT_CLOSE
        setCustom.isOpenPPG = isPPG

        break
      }
    }

    sWDeviceBluthToothManager.changeCustomSetting(setCustom, object : ICustomSettingDataListener {
      override fun OnSettingDataChange(customSetting: CustomSettingData) {
        showLoading(0, false)
        // On success the screen closes. On failure it stays open so the user can try again.
        if (customSetting.status === ECustomStatus.SETTING_SUCCESS) {
          ToastUtil.showShortToast(R.string.set_succeeful)
          finish()
        } else {
          ToastUtil.showShortToast(R.string.device_setFailure)
        }

        // The Spo2h switch is written after the custom-setting reply, whatever its outcome.
        if (specId == 3)
          settingSpo2hAutoDetect()
      }
    })
  }

  // isOpen is false when no oxygen row exists. The reply is received but not used, so a failure
  // gives the user no message.
  fun settingSpo2hAutoDetect() {
    var isOpen = false
    for (item in deviceSwitchAdapter.data) {
      if (item.name == getResourcesString(R.string.night_blood_oxygen_monitor)) {
        isOpen = item.isCheck
      }
    }
    sWDeviceBluthToothManager.settingSpo2hAutoDetect(isOpen, object : IAllSetDataListener {
      override fun onAllSetDataChangeListener(data: AllSetData) {

      }
    })
  }
}

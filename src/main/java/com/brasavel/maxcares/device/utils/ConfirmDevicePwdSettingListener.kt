/*
 * Logs each custom settings update from the device; a null settings object is still logged and
 * shows as null in the message.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.ICustomSettingDataListener
import com.evmero.protocol.model.settings.CustomSettingData

internal class ConfirmDevicePwdSettingListener : ICustomSettingDataListener {
    override fun OnSettingDataChange(settingData: CustomSettingData?) {
        LogUtils.i("confirmDevicePwd OnSettingDataChange CustomSettingData: $settingData")
    }
}

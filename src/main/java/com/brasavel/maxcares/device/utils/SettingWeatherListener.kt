/*
 * Logs each weather status update from the device, placing the data after a line break so it
 * starts on its own log line.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.IWeatherStatusDataListener
import com.evmero.protocol.model.datas.WeatherStatusData

internal class SettingWeatherListener : IWeatherStatusDataListener {
    override fun onWeatherDataChange(weatherStatusData: WeatherStatusData) {
        LogUtils.i("settingWeatherData onWeatherDataChange read: \n$weatherStatusData")
    }

}

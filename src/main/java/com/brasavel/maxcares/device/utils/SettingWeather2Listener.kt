/*
 * Logs each weather status update from the device on a single line and keeps nothing, so it has no
 * effect beyond the log.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.IWeatherStatusDataListener
import com.evmero.protocol.model.datas.WeatherStatusData

internal class SettingWeather2Listener : IWeatherStatusDataListener {
    override fun onWeatherDataChange(data: WeatherStatusData) {
        LogUtils.i("weatherList WeatherStatusData: $data")
    }

}

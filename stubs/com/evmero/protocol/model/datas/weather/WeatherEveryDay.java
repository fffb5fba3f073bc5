// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;

/** One day of the forecast. */
public class WeatherEveryDay {
    public TimeData timeBean;
    public int highTemperatureF;
    public int lowTemperatureF;
    public int highTemperatureC;
    public int lowTemperatureC;
    public int uv;
    public int weatherStateWhiteDay;
    public int weatherStateNight;
    public String windLevel;
    public double canSeeDistance;

    public WeatherEveryDay(TimeData timeBean, int highTemperatureF, int lowTemperatureF, int highTemperatureC, int lowTemperatureC,
                           int uv, int weatherStateWhiteDay, int weatherStateNight, String windLevel, double canSeeDistance) {
        this.timeBean = timeBean;
        this.highTemperatureF = highTemperatureF;
        this.lowTemperatureF = lowTemperatureF;
        this.highTemperatureC = highTemperatureC;
        this.lowTemperatureC = lowTemperatureC;
        this.uv = uv;
        this.weatherStateWhiteDay = weatherStateWhiteDay;
        this.weatherStateNight = weatherStateNight;
        this.windLevel = windLevel;
        this.canSeeDistance = canSeeDistance;
    }
}

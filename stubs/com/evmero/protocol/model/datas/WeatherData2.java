// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

/** One hour of the forecast. */
public class WeatherData2 {
    public TimeData timeBean;
    public int temperatureF;
    public int temperatureC;
    public int weatherState;
    public int uv;
    public int source;

    public WeatherData2(TimeData timeBean, int temperatureF, int temperatureC, int weatherState, int uv, int source) {
        this.timeBean = timeBean;
        this.temperatureF = temperatureF;
        this.temperatureC = temperatureC;
        this.weatherState = weatherState;
        this.uv = uv;
        this.source = source;
    }
}

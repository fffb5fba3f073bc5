// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;

import java.util.List;

/** The forecast of a city, day by day. */
public class WeatherData {
    private String cityName;
    private int crc;
    private int source;
    private TimeData timeBean;
    private List<WeatherEveryDay> weatherEverdayList;

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public int getCrc() { return crc; }
    public void setCrc(int crc) { this.crc = crc; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public TimeData getTimeBean() { return timeBean; }
    public void setTimeBean(TimeData timeBean) { this.timeBean = timeBean; }
    public List<WeatherEveryDay> getWeatherEverdayList() { return weatherEverdayList; }
    public void setWeatherEverdayList(List<WeatherEveryDay> list) { this.weatherEverdayList = list; }
}

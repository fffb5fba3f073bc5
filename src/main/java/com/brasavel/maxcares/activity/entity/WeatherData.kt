/*
 * Holds one city's weather: current conditions and hourly forecast both use HourWeatherInfo lists,
 * while daily forecast uses DayWeatherInfo.
 */
package com.brasavel.maxcares.activity.entity

data class WeatherData(
    //当前城市
    var cityName: String,

    //当日/当前天气实况
    var current: List<HourWeatherInfo>,

    //逐天预报
    var daily: List<DayWeatherInfo>,

    //逐小时预报
    var hourly: List<HourWeatherInfo>,
)

/*
 * Groups numeric weather condition codes into categories by hundreds range: 2xx thunderstorm, 3xx
 * drizzle, 5xx rain, 6xx snow, 7xx atmosphere, and 800–804 clouds.
 */
package com.brasavel.maxcares.activity.util

/**
 * Each list is a public mutable var held per instance, so callers can read or change it.
 */
class WeatherCodeUtils {
    /**
     * 雷暴
     */
    var thunderCodeList = mutableListOf(200, 201, 202, 210, 211, 212, 221, 230, 231, 232)

    /**
     * 细雨
     */
    var drizzleCodeList = mutableListOf(300, 301, 302, 310, 311, 312, 313, 314, 321)

    /**
     * 雨
     */
    var rainCodeList = mutableListOf(500, 501, 502, 503, 504, 511, 520, 521, 522, 531)

    /**
     * 雪
     */
    var snowCodeList = mutableListOf(600, 601, 602, 611, 612, 613, 615, 616, 620, 621, 622)

    /**
     * 大气
     */
    var atmosphereCodeList = mutableListOf(701, 711, 721, 731, 741, 751, 761, 762, 771, 781)

    /**
     * 云
     */
    var cloudsCodeList = mutableListOf(800, 801, 802, 803, 804)
}

/*
 * Merges one half-hour read into the day info already stored for its date. It picks a date from
 * the data, loads that day's SportDayInfo, replaces the sport and heart-rate lists with any
 * non-empty ones, and saves the result back. If nothing is stored for that date, the data is
 * dropped rather than used to create a new day.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.model.datas.OriginHalfHourData
import com.valrono.commonlib.util.ListUtil

class HalfHourListTask(
    private val listener: ReadOriginData2Listener,
    private val originHalfHourDataList: OriginHalfHourData
) :
    Runnable {
    override fun run() {
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据[30分钟]-返回:${originHalfHourDataList.toString()}")
        val halfHourSportDatas = originHalfHourDataList.halfHourSportDatas

        val halfHourRateDataList = originHalfHourDataList.halfHourRateDatas
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据 halfHourSportDatasSize: ${halfHourSportDatas.size}, halfHourRateDataList: ${halfHourRateDataList.size}")
        LogUtils.i("健康数据[30分钟] 心率 halfHourRateDataList：$halfHourRateDataList, size: ${halfHourRateDataList.size}")
        // Returning here when both lists are empty keeps the lookup below from running with the
        // empty default date.
        if (ListUtil.isEmpty(halfHourSportDatas) && ListUtil.isEmpty(halfHourRateDataList)) return

        var sportDayInfoDate = ""

        if (ListUtil.isNoEmpty(halfHourSportDatas)) {
            sportDayInfoDate = halfHourSportDatas[0].date
        }

        if (ListUtil.isNoEmpty(halfHourRateDataList)) {
            // When both lists have data, the heart-rate date overrides the sport date.
            sportDayInfoDate = halfHourRateDataList[0].date
        }

        val sportDayInfo =
            listener.fragment.databaseUtils.getSportDayInfo(listener.fragment.macAddress, sportDayInfoDate)

        // A missing day is skipped, so half-hour data alone never creates a day record.
        if (sportDayInfo != null) {
            if (ListUtil.isNoEmpty(halfHourSportDatas)) {
                halfHourSportDatas?.let { it -> sportDayInfo.sportList = it }
            }
            if (ListUtil.isNoEmpty(halfHourRateDataList)) {
                halfHourRateDataList?.let { it -> sportDayInfo.heartRateList = it }
            }

            listener.fragment.databaseUtils.saveSportDayInfo(
                listener.fragment.macAddress,
                sportDayInfo.date,
                sportDayInfo
            )
        }
    }
}

/*
 * Builds a fresh SportDayInfo from one half-hour read, attaching whichever of the sport and
 * heart-rate lists are non-empty, and saves it under the fragment's macAddress.
 * ReadOriginDataListener submits this task only when at least one list has data.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.evmero.protocol.model.datas.HalfHourRateData
import com.evmero.protocol.model.datas.HalfHourSportData
import com.valrono.commonlib.util.ListUtil

class HalfHourDataTask(
    private val listener: ReadOriginDataListener,
    private val halfHourSportDataList: List<HalfHourSportData>?,
    private val halfHourRateDataList: List<HalfHourRateData>?
) : Runnable {
    override fun run() {
        var sportDayInfoDate = ""

        if (ListUtil.isNoEmpty(halfHourSportDataList)) {
            sportDayInfoDate = halfHourSportDataList!![0].date
        }


        // When both lists are present, the heart-rate date wins because it is assigned last; if
        // both were empty, the date would stay the empty string.
        if (ListUtil.isNoEmpty(halfHourRateDataList)) {
            sportDayInfoDate = halfHourRateDataList!![0].date
        }

        val sportDayInfo = SportDayInfo()
        sportDayInfo.date = sportDayInfoDate
        if (ListUtil.isNoEmpty(halfHourSportDataList)) {
            halfHourSportDataList?.let { it -> sportDayInfo.sportList = it }
        }
        LogUtils.i("健康数据[30分钟] 心率 halfHourRateDataList：$halfHourRateDataList, size: ${halfHourRateDataList?.size}")
        if (ListUtil.isNoEmpty(halfHourRateDataList)) {
            halfHourRateDataList?.let { it -> sportDayInfo.heartRateList = it }
        }

        // Unlike HalfHourListTask, this task does not load any stored day info first.
        listener.fragment.databaseUtils.saveSportDayInfo(listener.fragment.macAddress, sportDayInfo.date, sportDayInfo)
    }
}

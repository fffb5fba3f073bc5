/*
 * Runs once the five-minute read finishes and turns the records gathered in
 * ReadOriginDataListener's list into per-day saves. Consecutive records that share a date form a
 * group. Each group becomes the five-minute list of the stored SportDayInfo for that date, or of a
 * new SportDayInfo if none is stored.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.evmero.protocol.model.datas.OriginData3
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

class OriginCompleteTask(private val listener: ReadOriginDataListener) : Runnable {

    // Groups the collected five-minute records by date and saves each group into that day's info.
    override fun run() {
        var date = ""
        val originDataList = mutableListOf<OriginData3>()
        listener.originDataList.forEach {
            // Only adjacent equal dates are grouped together: the dates A, A, B, A give the groups
            // [A, A], [B] and [A], so a date that reappears later is saved again with only its
            // later records.
            if (!StringUtils.isEmpty(date) && date != it.date) {
                if (ListUtil.isNoEmpty(originDataList)) {
                    saveDay(originDataList)
                }
                originDataList.clear()
                originDataList.add(it)
            } else {
                originDataList.add(it)
            }
            date = it.date
        }
        // The last group, which no change of date closes.
        if (ListUtil.isNoEmpty(originDataList)) {
            saveDay(originDataList)
        }
    }

    private fun saveDay(originDataList: MutableList<OriginData3>) {
        var sportDayInfo =
            listener.fragment.databaseUtils.getSportDayInfo(
                listener.fragment.macAddress,
                originDataList[0].date
            )
        if (sportDayInfo == null) {
            sportDayInfo = SportDayInfo()
            sportDayInfo.date = originDataList[0].date
        }
        sportDayInfo.fiveOriginDataList = originDataList
        listener.fragment.databaseUtils.saveSportDayInfo(
            listener.fragment.macAddress,
            sportDayInfo.date,
            sportDayInfo
        )
    }
}

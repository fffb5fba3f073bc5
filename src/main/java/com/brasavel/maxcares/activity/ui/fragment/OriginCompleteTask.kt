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
            // The first record never enters here because date starts empty. A change of date
            // closes the group gathered so far.
            if (!StringUtils.isEmpty(date) && date != it.date) {
                if (ListUtil.isNoEmpty(originDataList)) {
                    var sportDayInfo =
                        listener.fragment.databaseUtils.getSportDayInfo(
                            listener.fragment.macAddress,
                            originDataList[0].date
                        )
                    // An existing day record is reused so that only its five-minute list is
                    // replaced and any stored half-hour lists remain.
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
                originDataList.clear()
                // The record whose date differed starts the next group.
                originDataList.add(it)
            } else {
                originDataList.add(it)
                // This save runs only once the group holds every collected record, which happens
                // only when all records share one date. With three records all dated D, the save
                // follows the third.
                if (originDataList.size == listener.originDataList.size) {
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
                    originDataList.clear()
                }
            }
            // Grouping relies on same-date records being adjacent. The order A, A, B, A gives two
            // A groups, and the later save replaces the earlier list.
            date = it.date
        }
        if (ListUtil.isNoEmpty(originDataList)) {
            var lastDayInfo =
                listener.fragment.databaseUtils.getSportDayInfo(
                    listener.fragment.macAddress,
                    originDataList[0].date
                )
            if (lastDayInfo == null) {
                lastDayInfo = SportDayInfo()
                lastDayInfo.date = originDataList[0].date
            }
            lastDayInfo.fiveOriginDataList = originDataList
            listener.fragment.databaseUtils.saveSportDayInfo(
                listener.fragment.macAddress,
                lastDayInfo.date,
                lastDayInfo
            )
        }
    }
}

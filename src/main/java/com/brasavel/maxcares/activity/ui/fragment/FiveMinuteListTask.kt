/*
 * Builds a new SportDayInfo that holds only this batch of five-minute records, dates it from the
 * batch, and saves it under the fragment's macAddress.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.evmero.protocol.model.datas.OriginData3

class FiveMinuteListTask(private val listener: ReadOriginData2Listener, private val originDataList: List<OriginData3>) :
    Runnable {
    override fun run() {
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据-返回:${originDataList.toString()}")
        val sportDayInfo = SportDayInfo()
        // The first record's date labels the whole batch, and index 0 is valid only because the
        // listener submits non-empty lists.
        sportDayInfo.date = originDataList[0].date
        sportDayInfo.fiveOriginDataList = originDataList
        listener.fragment.databaseUtils.saveSportDayInfo(listener.fragment.macAddress, sportDayInfo.date, sportDayInfo)
    }
}

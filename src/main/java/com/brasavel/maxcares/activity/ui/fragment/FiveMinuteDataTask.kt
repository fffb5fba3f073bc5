/*
 * Copies one five-minute record into a new OriginData3 and appends it to the listener's shared
 * originDataList, where OriginCompleteTask later groups the records by date and saves them.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.OriginData3

class FiveMinuteDataTask(private val listener: ReadOriginDataListener, private val originData: OriginData) : Runnable {
    override fun run() {
        val originData3 = OriginData3()
        originData3.apply {
            date = originData.date
            stepValue = originData.stepValue
            disValue = originData.disValue
            calValue = originData.calValue
            rateValue = originData.rateValue
            setmTime(originData.getmTime())
        }
        // Nothing is saved here; the copy waits in the list until the read completes.
        listener.originDataList.add(originData3)
    }
}

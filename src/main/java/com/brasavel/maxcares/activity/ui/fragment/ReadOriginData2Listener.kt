/*
 * Receives the OriginData3-based read of health history and forwards each delivered batch to the
 * shared executor. Five-minute lists go to FiveMinuteListTask and half-hour data goes to
 * HalfHourListTask. HRV batches are only logged, and SpO2 batches are ignored. When the read
 * completes, the listener shuts the executor down and starts the fragment's sleep read.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.model.datas.HRVOriginData
import com.evmero.protocol.model.datas.OriginData3
import com.evmero.protocol.model.datas.OriginHalfHourData
import com.evmero.protocol.model.datas.Spo2hOriginData
import com.valrono.commonlib.util.ListUtil
import java.util.concurrent.ExecutorService

class ReadOriginData2Listener(val fragment: ActivityFragment, private val executorService: ExecutorService) :
    IOriginData3Listener {
    override fun onReadOriginProgressDetail(date: Int, dates: String?, all: Int, num: Int) {
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据[5分钟]-读取进度detail:$date,dates=$dates")
    }

    override fun onReadOriginProgress(progress: Float) {
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据[5分钟]-读取进度:$progress")
    }

    override fun onReadOriginComplete() {
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据-读取结束")
        // Shutdown lets already queued tasks finish but accepts no new ones, so no data callback
        // may submit work after completion.
        executorService.shutdown()
        fragment.readSleepData()
    }

    override fun onOriginFiveMinuteListDataChange(originDataList: List<OriginData3>) {
        // Empty lists are skipped because FiveMinuteListTask reads index 0.
        if (ListUtil.isNoEmpty(originDataList)) {
            executorService.execute(FiveMinuteListTask(this, originDataList))
        }
    }

    override fun onOriginHalfHourDataChange(originHalfHourDataList: OriginHalfHourData) {
        executorService.execute(HalfHourListTask(this, originHalfHourDataList))
    }

    override fun onOriginHRVOriginListDataChange(originHrvDataList: MutableList<HRVOriginData>) {
        LogUtils.i("thread: ${Thread.currentThread().name}, 健康数据[30分钟]-HRV:${originHrvDataList.size}")
    }


    override fun onOriginSpo2OriginListDataChange(spo2OriginDataList: MutableList<Spo2hOriginData>?) {

    }
}

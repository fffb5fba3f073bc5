/*
 * Receives the OriginData-based read record by record. Five-minute records with any non-zero value
 * are copied into the shared originDataList through the executor, and half-hour batches are saved
 * by HalfHourDataTask. On completion, OriginCompleteTask groups and saves the collected records,
 * then the executor is shut down and the sleep read begins.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.OriginData3
import com.evmero.protocol.model.datas.OriginHalfHourData
import com.valrono.commonlib.util.ListUtil
import java.util.concurrent.ExecutorService

class ReadOriginDataListener(
    val fragment: ActivityFragment,
    val originDataList: MutableList<OriginData3>,
    private val executorService: ExecutorService
) : IOriginDataListener {
    override fun onReadOriginProgress(progress: Float) {

    }

    override fun onReadOriginProgressDetail(date: Int, dates: String?, all: Int, num: Int) {
    }

    override fun onReadOriginComplete() {
        if (ListUtil.isNoEmpty(originDataList)) {
            executorService.execute(OriginCompleteTask(this))
        }

        // Shutdown comes after the submit, so OriginCompleteTask still runs, but the sleep read
        // may start before that task finishes.
        executorService.shutdown()
        fragment.readSleepData()

    }

    override fun onOringinFiveMinuteDataChange(originData: OriginData) {
        LogUtils.i("健康数据[5分钟]-读取进度 OriginData: $originData")
        // A record whose step, distance, calorie and rate values are all zero is dropped; a single
        // non-zero value is enough to keep it.
        if (originData.stepValue != 0 || originData.disValue != 0.0 || originData.calValue != 0.0 || originData.rateValue != 0) {
            executorService.execute(FiveMinuteDataTask(this, originData))
        }
    }

    override fun onOringinHalfHourDataChange(originHalfHourDataList: OriginHalfHourData) {
        LogUtils.i("健康数据[30分钟]-读取进度 OriginHalfHourData $originHalfHourDataList")
        val halfHourSportDataList = originHalfHourDataList.halfHourSportDatas
        val halfHourRateDataList = originHalfHourDataList.halfHourRateDatas
        if (!(ListUtil.isEmpty(halfHourSportDataList) && ListUtil.isEmpty(halfHourRateDataList))) {
            executorService.execute(HalfHourDataTask(this, halfHourSportDataList, halfHourRateDataList))
        }
    }
}

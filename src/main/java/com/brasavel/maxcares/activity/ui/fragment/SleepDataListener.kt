/*
 * Receives sleep-sync callbacks from the device protocol and queues each record on the given
 * executor as a SleepDataChangeTask; the progress callbacks only log.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.ISleepDataListener
import com.evmero.protocol.model.datas.SleepData
import java.util.concurrent.ExecutorService

class SleepDataListener(val fragment: ActivityFragment,private val executorService: ExecutorService) :
        ISleepDataListener {

        override fun onSleepDataChange(sleepData: SleepData) {
                executorService.execute(SleepDataChangeTask(this, sleepData))
        }

        override fun onSleepProgress(progress: Float) {
                LogUtils.i(
                        "thread: " + Thread.currentThread().name +
                                ", 睡眠数据-读取进度:progress=" + progress
                )
        }

        override fun onSleepProgressDetail(day: String, packagenumber: Int) {
                LogUtils.i(
                        "thread: " + Thread.currentThread().name +
                                ", 睡眠数据-读取进度:day=" + day.toString() + ",packagenumber=" + packagenumber.toString()
                )
        }

        override fun onReadSleepComplete() {

                LogUtils.i("thread: " + Thread.currentThread().name + ", 睡眠数据-读取结束")
                // shutdown lets already queued save tasks finish but does not wait for them, so
                // the sport-model read can start before all sleep records are stored; the executor
                // takes no new tasks afterwards, so a later sync needs a listener with a fresh
                // executor.
                executorService.shutdown()
                fragment.readSportModelOrigin()
        }
}

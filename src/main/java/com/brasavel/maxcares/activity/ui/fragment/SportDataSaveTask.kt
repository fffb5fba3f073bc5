/*
 * Converts one live SportData into a StepDistanceKcal dated today and stores it when all three
 * totals are non-zero. It then posts the value to the fragment's handler for display and asks the
 * fragment to read the origin data.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.StepDistanceKcal
import com.evmero.protocol.model.datas.SportData
import com.valrono.commonlib.util.DateUtils

class SportDataSaveTask(private val listener: ReadDeviceSportStepListener, private val sportData: SportData) : Runnable {
    override fun run() {
        LogUtils.i("readDeviceSportStep  step: ${sportData.step}, distance：${sportData.dis}, , kcal：${sportData.kcal}")
        val stepDistanceKcal = StepDistanceKcal()
        stepDistanceKcal.apply {
            step = sportData.step
            distance = sportData.dis
            // Calories are truncated to an Int, so 12.9 becomes 12.
            kcal = sportData.kcal.toInt()
            date = DateUtils.getCurrentDate()
        }
        LogUtils.i("readDeviceSportStep saveSportStepDistance stepDistanceKcal: $stepDistanceKcal")
        // All three totals must be non-zero for the save, while the display update below runs in
        // every case.
        if (sportData.step != 0 && sportData.dis != 0.0 && sportData.kcal != 0.0) {
            listener.fragment.databaseUtils.saveSportStepDistance(
                listener.fragment.macAddress,
                DateUtils.getCurrentDate(),
                stepDistanceKcal
            )
        }

        listener.fragment.handle!!.post {
            listener.fragment.setStepDistanceData(stepDistanceKcal)
        }

        listener.fragment.readOriginData()
    }
}

/*
 * Receives live sport totals from the device and hands each one to a SportDataSaveTask on a new
 * background thread.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.evmero.protocol.listener.data.ISportDataListener
import com.evmero.protocol.model.datas.SportData

class ReadDeviceSportStepListener(val fragment: ActivityFragment) : ISportDataListener {

    override fun onSportDataChange(sportData: SportData) {
        Thread(SportDataSaveTask(this, sportData)).run {
            start()
        }
    }
}

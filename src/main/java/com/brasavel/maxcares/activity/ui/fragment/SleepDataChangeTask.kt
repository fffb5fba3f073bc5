/*
 * Turns one sleep record from the device into a SleepDayInfo and saves it through the fragment's
 * database helper. Each record is logged, dated, filed as precision or plain data, then stored
 * under the device MAC, the day and the sleep-down clock value.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.SleepDayInfo
import com.brasavel.maxcares.common.BlueToothCode
import com.evmero.protocol.model.datas.SleepData
import com.evmero.protocol.model.datas.SleepPrecisionData

class SleepDataChangeTask(
	private val listener: SleepDataListener,
	private val sleepData: SleepData
) : Runnable {

	override fun run() {
		LogUtils.i("睡眠数据 date: " + sleepData.date)
		LogUtils.i("thread: " + Thread.currentThread().name + ", 睡眠数据: " + sleepData)
		LogUtils.i(
			"thread: " + Thread.currentThread().name + ", 睡眠数据 曲线: " + sleepData.sleepLine
		)
		LogUtils.i(
			if (sleepData is SleepPrecisionData && BlueToothCode.isSleepPrecision) {
				"精准睡眠数据-返回:$sleepData"
			} else {
				"普通睡眠数据-返回:$sleepData"
			}
		)
		val sleepDayInfo = SleepDayInfo()
		// Devices with spec id 2 take the day from the wake-up timestamp
		if (listener.fragment.currentDevice!!.specId == 2) {
			sleepDayInfo.date =
				sleepData.sleepUp.dateAndClockForSleepSecond.split(" ").toTypedArray()[0]
			LogUtils.i("睡眠日期 date: " + sleepDayInfo.date)
		} else {
			sleepDayInfo.date = sleepData.date
		}
		sleepDayInfo.isSleepPrecision =
			sleepData is SleepPrecisionData && BlueToothCode.isSleepPrecision
		// Precision data is kept only when the global isSleepPrecision flag is also set; otherwise
		// even a SleepPrecisionData goes into the plain sleepData field.
		if (sleepData is SleepPrecisionData && BlueToothCode.isSleepPrecision) {
			sleepDayInfo.sleepPrecisionData = sleepData
		} else {
			sleepDayInfo.sleepData = sleepData
		}
		listener.fragment.databaseUtils
			.saveSleepDayInfo(
				listener.fragment.macAddress,
				sleepDayInfo.date, sleepData.sleepDown.colck, sleepDayInfo
			)
	}
}

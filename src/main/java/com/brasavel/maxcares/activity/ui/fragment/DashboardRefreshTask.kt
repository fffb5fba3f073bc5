/*
 * Refreshes the status text of the sleep and heart-rate dashboard cards, using the stored sleep
 * goal and the saved high heart-rate value. It writes into the fragment's shared healthPlanInfo
 * field and the adapter's card objects. It posts NotifyAdapterTask through the fragment's handler
 * only after every card has been updated.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.brasavel.maxcares.R
import com.brasavel.maxcares.common.BlueToothCode
import com.valrono.commonlib.util.SharedPreferencesUtils

class DashboardRefreshTask (private val fragment: ActivityFragment): Runnable{
	override fun run() {
		fragment.healthPlanInfo = fragment.databaseUtils.myGoalData
		for (dashBoardInfo in fragment.adapter.data) {
			if (dashBoardInfo.cardType == fragment.getResourcesString(R.string.cardTitle_sleep)) {
				if (fragment.healthPlanInfo != null) {
					// Divides the stored sleepTime by 60, so 450 gives 7.5 and is shown as the
					// goal; a zero result or missing goal data falls back to a fixed 8.
					val f: Float =
						fragment.healthPlanInfo!!.sleepTime.toFloat() / 60
					if (f != 0.0f) {
						dashBoardInfo.status =
							fragment.getResourcesString(R.string.cardDesc_goal) + " " + f +
									fragment.getResourcesString(R.string.alarm_hour)
					} else {
						dashBoardInfo.status = fragment.getResourcesString(R.string.cardDesc_goal) +
								" " + "8 " + fragment.getResourcesString(R.string.alarm_hour)
					}
				} else {
					dashBoardInfo.status = fragment.getResourcesString(R.string.cardDesc_goal) + " " +
							"8 " + fragment.getResourcesString(R.string.alarm_hour)
				}
			} else if (dashBoardInfo.cardType == fragment.getResourcesString(R.string.cardTitle_hr)) {
				val lastHrt = SharedPreferencesUtils.getParam(
					fragment.activity!!,
					BlueToothCode.HEART_RATE_HIGHT, 0
				) as Int
				dashBoardInfo.status =
					fragment.getResourcesString(R.string.cardDesc_fh) + " " + lastHrt.toString() + " " + fragment.getResourcesString(R.string.bpm)
				if (dashBoardInfo.bodyIndex == "--") {
					dashBoardInfo.dateLong = 0
				}
			}
		}
		fragment.handle!!.post(NotifyAdapterTask(fragment))
	}
}

/*
 * Forwards the device's supported social-message data to the Bluetooth manager, then starts a new
 * thread running UploadRecordTask; the second callback variant does nothing.
 */
package com.brasavel.maxcares.activity.ui.fragment

import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData

class SocialMsgListener (private val fragment: ActivityFragment) : ISocialMsgDataListener {
	override fun onSocialMsgSupportDataChange(functionSocailMsgData: FunctionSocailMsgData) {
		fragment.sWDeviceBluthToothManager!!.setNotifacation(functionSocailMsgData)
		Thread(UploadRecordTask(fragment)).start()
	}

	override fun onSocialMsgSupportDataChange2(functionSocailMsgData: FunctionSocailMsgData?) {

	}
}

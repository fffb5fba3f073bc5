/*
 * Writes the social message support data from both listener callbacks to the log, with the
 * callback name in each line to tell them apart; no data is kept.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData

internal class ConfirmDevicePwdSocialMsgListener2 : ISocialMsgDataListener {
    override fun onSocialMsgSupportDataChange(socialMsgData: FunctionSocailMsgData?) {
        LogUtils.i("confirmDevicePwd onSocialMsgSupportDataChange FunctionSocailMsgData: $socialMsgData")
    }

    override fun onSocialMsgSupportDataChange2(socialMsgData: FunctionSocailMsgData?) {
        LogUtils.i("confirmDevicePwd onSocialMsgSupportDataChange2 FunctionSocailMsgData: $socialMsgData")
    }

}

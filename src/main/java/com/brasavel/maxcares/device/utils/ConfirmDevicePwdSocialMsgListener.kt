/*
 * Logs the social message support data the device reports through both callbacks of the listener,
 * tagging each line with the callback name so the two can be told apart; nothing is stored.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData

internal class ConfirmDevicePwdSocialMsgListener : ISocialMsgDataListener {
    override fun onSocialMsgSupportDataChange(socialMsgData: FunctionSocailMsgData?) {
        LogUtils.i("confirmDevicePwd onSocialMsgSupportDataChange FunctionSocailMsgData: $socialMsgData")
    }

    override fun onSocialMsgSupportDataChange2(socialMsgData: FunctionSocailMsgData?) {
        LogUtils.i("confirmDevicePwd onSocialMsgSupportDataChange2 FunctionSocailMsgData: $socialMsgData")
    }

}

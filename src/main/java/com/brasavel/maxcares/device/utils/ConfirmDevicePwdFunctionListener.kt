/*
 * Copies the feature support the device reports into the shared BlueToothCode fields and logs
 * them, so later code can check what the connected watch supports. The class keeps no state of its
 * own, and each callback overwrites the values stored by the one before.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.common.BlueToothCode
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.enums.EFunctionStatus

internal class ConfirmDevicePwdFunctionListener : IDeviceFuctionDataListener {
    override fun onFunctionSupportDataChange(data: FunctionDeviceSupportData) {
        BlueToothCode.watchDataDay = data.wathcDay
        BlueToothCode.originProtcolVersion = data.originProtcolVersion
        // Only an exact SUPPORT status counts as true; every other status stores false.
        BlueToothCode.isSleepPrecision = data.precisionSleep == EFunctionStatus.SUPPORT
        BlueToothCode.weatherStyle = data.weatherStyle

        // 手表UI个数
        BlueToothCode.watchUiCoustomCount = data.watchUiCoustomCount
        BlueToothCode.watchUiServerCount = data.watchUiServerCount
        BlueToothCode.screenstyleNumber = data.screenstyle
        BlueToothCode.alarm2 = data.alarm2
        // The log lines run after all fields are written, so the isSleepPrecision line shows the
        // value just stored rather than recomputing it.
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange weatherStyle: ${data.weatherStyle}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange isSleepPrecision: ${BlueToothCode.isSleepPrecision}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange FunctionDeviceSupportData: $data")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange FunctionDeviceSupportData: 协议版本: ${data.originProtcolVersion}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange watchUiCoustomCount: ${data.watchUiCoustomCount}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange watchUiServerCount: ${data.watchUiServerCount}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange screenstyle: ${data.screenstyle}")
    }
}

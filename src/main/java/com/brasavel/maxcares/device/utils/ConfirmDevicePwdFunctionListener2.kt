/*
 * Stores the device's reported feature support in the shared BlueToothCode fields and logs each
 * value for debugging. Nothing is held in the class itself, and every callback replaces whatever
 * the previous callback wrote.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.common.BlueToothCode
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.enums.EFunctionStatus

internal class ConfirmDevicePwdFunctionListener2 : IDeviceFuctionDataListener {
    override fun onFunctionSupportDataChange(data: FunctionDeviceSupportData) {
        BlueToothCode.watchDataDay = data.wathcDay
        BlueToothCode.originProtcolVersion = data.originProtcolVersion
        // Only an exact SUPPORT status becomes true; every other status stores false.
        BlueToothCode.isSleepPrecision = data.precisionSleep == EFunctionStatus.SUPPORT
        BlueToothCode.weatherStyle = data.weatherStyle

        // 手表UI个数
        BlueToothCode.watchUiCoustomCount = data.watchUiCoustomCount
        BlueToothCode.watchUiServerCount = data.watchUiServerCount
        BlueToothCode.screenstyleNumber = data.screenstyle
        BlueToothCode.alarm2 = data.alarm2
        // Logging comes after all assignments, so the isSleepPrecision line prints the stored
        // value, not a fresh comparison.
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange weatherStyle: ${data.weatherStyle}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange isSleepPrecision: ${BlueToothCode.isSleepPrecision}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange FunctionDeviceSupportData: $data")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange FunctionDeviceSupportData: 协议版本: ${data.originProtcolVersion}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange watchUiCoustomCount: ${data.watchUiCoustomCount}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange watchUiServerCount: ${data.watchUiServerCount}")
        LogUtils.i("confirmDevicePwd onFunctionSupportDataChange screenstyle: ${data.screenstyle}")
    }
}

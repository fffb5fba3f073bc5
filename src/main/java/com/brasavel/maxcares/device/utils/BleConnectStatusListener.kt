/*
 * Logs connection status changes reported by the BLE protocol library, writing a line only for the
 * connected and disconnected codes.
 */
package com.brasavel.maxcares.device.utils

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.base.IABleConnectStatusListener

internal class BleConnectStatusListener : IABleConnectStatusListener() {
    /**
     * Any other status value is ignored.
     */
    override fun onConnectStatusChanged(mac: String, status: Int) {
        /* 16: 设备连接成功，可进行蓝牙其他操作;
         * 32: 设备连接断开，可进行重连等操作;
         */
        if (status == 16) {
            LogUtils.i("STATUS_CONNECTED")
        } else if (status == 32) {
            LogUtils.i("STATUS_DISCONNECTED")
        }
    }

}

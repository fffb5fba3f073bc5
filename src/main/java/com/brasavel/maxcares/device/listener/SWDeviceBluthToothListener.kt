/*
 * Callback contract with three groups: scan lifecycle and each found device, connection outcome
 * reported by MAC string, and changes to social-message support data.
 */
package com.brasavel.maxcares.device.listener

import com.inuker.bluetooth.library.search.SearchResult
import com.evmero.protocol.model.datas.FunctionSocailMsgData

interface SWDeviceBluthToothListener {
    fun onSearchStarted()
    fun onDeviceFounded(device: SearchResult)
    fun onSearchStopped()
    fun onSearchCanceled()

    fun connectSuccessful(mac: String)
    fun connectFailure(mac: String)
    fun onSocialMsgSupportDataChange(socailMsgData: FunctionSocailMsgData)
}

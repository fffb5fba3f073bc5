/*
 * Write-response callback that only logs the returned status code at debug level.
 */
package com.brasavel.maxcares.device.listener

import com.apkfuns.logutils.LogUtils
import com.evmero.protocol.listener.base.IBleWriteResponse

class WriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        LogUtils.d("write cmd status:${code}")
    }

}

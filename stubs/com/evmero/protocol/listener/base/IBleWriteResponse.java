// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.base;

public interface IBleWriteResponse {
    void onResponse(int code);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ILowPowerListener {
    void onLowpowerDataDataChange(com.evmero.protocol.model.datas.LowPowerData lowPowerData);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IScreenLightTimeListener {
    void onScreenLightTimeDataChange(com.evmero.protocol.model.datas.ScreenLightTimeData data);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.oad;

public interface OnFindOadDeviceListener {
    void findOadDevice(String oadAddress, com.evmero.protocol.model.enums.ECpuType cpuType);
    void unKnowCpu();
}

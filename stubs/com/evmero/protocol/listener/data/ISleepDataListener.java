// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ISleepDataListener {
    void onSleepDataChange(com.evmero.protocol.model.datas.SleepData sleepData);
    void onSleepProgress(float progress);
    void onSleepProgressDetail(String day, int packagenumber);
    void onReadSleepComplete();
}

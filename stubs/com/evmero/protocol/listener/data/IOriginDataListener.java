// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IOriginDataListener extends IOriginProgressListener {
    void onOringinFiveMinuteDataChange(com.evmero.protocol.model.datas.OriginData originData);
    void onOringinHalfHourDataChange(com.evmero.protocol.model.datas.OriginHalfHourData originHalfHourData);
}

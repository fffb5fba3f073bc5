// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IOriginData3Listener extends IOriginProgressListener {
    void onOriginFiveMinuteListDataChange(java.util.List<com.evmero.protocol.model.datas.OriginData3> originDataList);
    void onOriginHalfHourDataChange(com.evmero.protocol.model.datas.OriginHalfHourData originHalfHourData);
    void onOriginHRVOriginListDataChange(java.util.List<com.evmero.protocol.model.datas.HRVOriginData> list);
    void onOriginSpo2OriginListDataChange(java.util.List<com.evmero.protocol.model.datas.Spo2hOriginData> list);
}

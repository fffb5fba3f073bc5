// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IAlarm2DataListListener {
    void onAlarmDataChangeListListener(com.evmero.protocol.model.datas.AlarmData2 alarmData2);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The watch's three basic alarms, read or written. */
public class AlarmData {
    private EAalarmStatus status;
    private java.util.List<AlarmSetting> alarmSettingList = new java.util.ArrayList<>();

    public AlarmData() {
    }

    public EAalarmStatus getStatus() {
        return status;
    }

    public void setStatus(EAalarmStatus status) {
        this.status = status;
    }

    public java.util.List<AlarmSetting> getAlarmSettingList() {
        return alarmSettingList;
    }

    public void setAlarmSettingList(java.util.List<AlarmSetting> alarmSettingList) {
        this.alarmSettingList = alarmSettingList;
    }

    @Override
    public String toString() {
        return "AlarmData{" + "status=" + status + ", " + "alarmSettingList=" + alarmSettingList + "}";
    }
}

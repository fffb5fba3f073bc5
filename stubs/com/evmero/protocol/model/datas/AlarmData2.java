// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The watch's list of alarms (up to 20), after a read or a change. */
public class AlarmData2 {
    private EMultiAlarmOprate oprate;
    private java.util.List<Alarm2Setting> alarm2SettingList = new java.util.ArrayList<>();

    public AlarmData2() {
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public void setOprate(EMultiAlarmOprate oprate) {
        this.oprate = oprate;
    }

    public java.util.List<Alarm2Setting> getAlarm2SettingList() {
        return alarm2SettingList;
    }

    public void setAlarm2SettingList(java.util.List<Alarm2Setting> alarm2SettingList) {
        this.alarm2SettingList = alarm2SettingList;
    }

    @Override
    public String toString() {
        return "AlarmData2{" + "oprate=" + oprate + ", " + "alarm2SettingList=" + alarm2SettingList + "}";
    }
}

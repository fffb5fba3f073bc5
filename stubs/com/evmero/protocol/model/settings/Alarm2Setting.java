// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** One alarm of the alarm list; repeatStatus a 7-digit week mask, scene its label icon 0 to 9. */
public class Alarm2Setting {
    private int alarmId;
    private int alarmHour;
    private int alarmMinute;
    private boolean isOpen;
    private String repeatStatus;
    private String unRepeatDate;
    private int scene;

    public Alarm2Setting() {
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "Alarm2Setting{" + "alarmId=" + alarmId + ", " + "alarmHour=" + alarmHour + ", " + "alarmMinute=" + alarmMinute + ", " + "isOpen=" + isOpen + ", " + "repeatStatus=" + repeatStatus + ", " + "unRepeatDate=" + unRepeatDate + ", " + "scene=" + scene + "}";
    }
}

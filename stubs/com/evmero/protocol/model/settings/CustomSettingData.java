// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The watch's general switches, as it answers them. */
public class CustomSettingData {
    private ECustomStatus status;
    private boolean isMetric;
    private boolean is24Hour;
    private EFunctionStatus autoHeartDetect;
    private EFunctionStatus disconnectRemind;
    private EFunctionStatus autoSpo2h;
    private EFunctionStatus precisionSleep;
    private EFunctionStatus ppg;

    public CustomSettingData() {
    }

    public ECustomStatus getStatus() {
        return status;
    }

    public void setStatus(ECustomStatus status) {
        this.status = status;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public void setMetric(boolean isMetric) {
        this.isMetric = isMetric;
    }

    public boolean getIs24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    public EFunctionStatus getAutoSpo2h() {
        return autoSpo2h;
    }

    public void setAutoSpo2h(EFunctionStatus autoSpo2h) {
        this.autoSpo2h = autoSpo2h;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public EFunctionStatus getPpg() {
        return ppg;
    }

    public void setPpg(EFunctionStatus ppg) {
        this.ppg = ppg;
    }

    @Override
    public String toString() {
        return "CustomSettingData{" + "status=" + status + ", " + "isMetric=" + isMetric + ", " + "is24Hour=" + is24Hour + ", " + "autoHeartDetect=" + autoHeartDetect + ", " + "disconnectRemind=" + disconnectRemind + ", " + "autoSpo2h=" + autoSpo2h + ", " + "precisionSleep=" + precisionSleep + ", " + "ppg=" + ppg + "}";
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** What the connected watch supports, answered after its password is confirmed. */
public class FunctionDeviceSupportData {
    private EFunctionStatus alarm2;
    private EFunctionStatus precisionSleep;
    private EFunctionStatus spo2h;
    private EFunctionStatus hrv;
    private EFunctionStatus lowPower;
    private EFunctionStatus screenLight;
    private EFunctionStatus nightTurnWriste;
    private EFunctionStatus musicControl;
    private int originProtcolVersion;
    private int screenstyle;
    private int watchUiCoustomCount;
    private int watchUiServerCount;
    private int wathcDay;
    private int weatherStyle;

    public FunctionDeviceSupportData() {
    }

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public EFunctionStatus getSpo2h() {
        return spo2h;
    }

    public void setSpo2h(EFunctionStatus spo2h) {
        this.spo2h = spo2h;
    }

    public EFunctionStatus getHrv() {
        return hrv;
    }

    public void setHrv(EFunctionStatus hrv) {
        this.hrv = hrv;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public EFunctionStatus getNightTurnWriste() {
        return nightTurnWriste;
    }

    public void setNightTurnWriste(EFunctionStatus nightTurnWriste) {
        this.nightTurnWriste = nightTurnWriste;
    }

    public EFunctionStatus getMusicControl() {
        return musicControl;
    }

    public void setMusicControl(EFunctionStatus musicControl) {
        this.musicControl = musicControl;
    }

    public int getOriginProtcolVersion() {
        return originProtcolVersion;
    }

    public void setOriginProtcolVersion(int originProtcolVersion) {
        this.originProtcolVersion = originProtcolVersion;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    public int getWatchUiCoustomCount() {
        return watchUiCoustomCount;
    }

    public void setWatchUiCoustomCount(int watchUiCoustomCount) {
        this.watchUiCoustomCount = watchUiCoustomCount;
    }

    public int getWatchUiServerCount() {
        return watchUiServerCount;
    }

    public void setWatchUiServerCount(int watchUiServerCount) {
        this.watchUiServerCount = watchUiServerCount;
    }

    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    public int getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(int weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    @Override
    public String toString() {
        return "FunctionDeviceSupportData{" + "alarm2=" + alarm2 + ", " + "precisionSleep=" + precisionSleep + ", " + "spo2h=" + spo2h + ", " + "hrv=" + hrv + ", " + "lowPower=" + lowPower + ", " + "screenLight=" + screenLight + ", " + "nightTurnWriste=" + nightTurnWriste + ", " + "musicControl=" + musicControl + ", " + "originProtcolVersion=" + originProtcolVersion + ", " + "screenstyle=" + screenstyle + ", " + "watchUiCoustomCount=" + watchUiCoustomCount + ", " + "watchUiServerCount=" + watchUiServerCount + ", " + "wathcDay=" + wathcDay + ", " + "weatherStyle=" + weatherStyle + "}";
    }
}

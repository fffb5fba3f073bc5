// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The screen-on time in seconds. */
public class ScreenLightTimeData {
    private EScreenLightTime screenLightState;
    private int currentDuration;

    public ScreenLightTimeData() {
    }

    public EScreenLightTime getScreenLightState() {
        return screenLightState;
    }

    public void setScreenLightState(EScreenLightTime screenLightState) {
        this.screenLightState = screenLightState;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    @Override
    public String toString() {
        return "ScreenLightTimeData{" + "screenLightState=" + screenLightState + ", " + "currentDuration=" + currentDuration + "}";
    }
}

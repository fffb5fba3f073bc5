// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** Battery level 0 to 4 (quarters). */
public class BatteryData {
    private int batteryLevel;

    public BatteryData() {
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public String toString() {
        return "BatteryData{" + "batteryLevel=" + batteryLevel + "}";
    }
}

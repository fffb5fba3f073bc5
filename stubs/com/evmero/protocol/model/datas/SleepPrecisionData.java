// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** A night of sleep of a watch with precise sleep; laster 1 marks the last night read. */
public class SleepPrecisionData extends SleepData {
    private int laster;

    public int getLaster() {
        return laster;
    }

    public void setLaster(int laster) {
        this.laster = laster;
    }

    @Override
    public String toString() {
        return "SleepPrecisionData{" + "laster=" + laster + "}";
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** Low-power mode: openState 1 on; readState 1 after a read, 2 after a write. */
public class LowPowerData {
    private int openState;
    private int readState;

    public LowPowerData() {
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    @Override
    public String toString() {
        return "LowPowerData{" + "openState=" + openState + ", " + "readState=" + readState + "}";
    }
}

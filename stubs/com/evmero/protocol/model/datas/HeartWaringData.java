// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The heart-rate alarm as the watch holds it. */
public class HeartWaringData {
    private EHeartWaringStatus status;
    private int heartHigh;
    private int heartLow;
    private boolean isOpen;

    public HeartWaringData() {
    }

    public EHeartWaringStatus getStatus() {
        return status;
    }

    public void setStatus(EHeartWaringStatus status) {
        this.status = status;
    }

    public int getHeartHigh() {
        return heartHigh;
    }

    public void setHeartHigh(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    public void setHeartLow(int heartLow) {
        this.heartLow = heartLow;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public String toString() {
        return "HeartWaringData{" + "status=" + status + ", " + "heartHigh=" + heartHigh + ", " + "heartLow=" + heartLow + ", " + "isOpen=" + isOpen + "}";
    }
}

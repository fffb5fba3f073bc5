// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The market face as the watch holds it. */
public class UIDataServer {
    private int dataCrc;
    private int binDataType;

    public UIDataServer() {
    }

    public int getDataCrc() {
        return dataCrc;
    }

    public void setDataCrc(int dataCrc) {
        this.dataCrc = dataCrc;
    }

    public int getBinDataType() {
        return binDataType;
    }

    public void setBinDataType(int binDataType) {
        this.binDataType = binDataType;
    }

    @Override
    public String toString() {
        return "UIDataServer{" + "dataCrc=" + dataCrc + ", " + "binDataType=" + binDataType + "}";
    }
}

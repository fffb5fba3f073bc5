// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The chosen built-in watch face. */
public class ScreenStyleData {
    private EScreenStyle status;
    private int screenStyle;

    public ScreenStyleData() {
    }

    public EScreenStyle getStatus() {
        return status;
    }

    public void setStatus(EScreenStyle status) {
        this.status = status;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    @Override
    public String toString() {
        return "ScreenStyleData{" + "status=" + status + ", " + "screenStyle=" + screenStyle + "}";
    }
}

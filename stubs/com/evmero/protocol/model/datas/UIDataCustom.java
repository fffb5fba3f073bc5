// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The custom photo face as the watch holds it. */
public class UIDataCustom {
    private EWatchUIType customUIType;
    private boolean isDefalutUI;
    private EWatchUIElementPosition timePosition;
    private EWatchUIElementType upTimeType;
    private EWatchUIElementType downTimeType;
    private int color888;

    public UIDataCustom() {
    }

    public EWatchUIType getCustomUIType() {
        return customUIType;
    }

    public void setCustomUIType(EWatchUIType customUIType) {
        this.customUIType = customUIType;
    }

    public boolean isDefalutUI() {
        return isDefalutUI;
    }

    public void setDefalutUI(boolean isDefalutUI) {
        this.isDefalutUI = isDefalutUI;
    }

    public EWatchUIElementPosition getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(EWatchUIElementPosition timePosition) {
        this.timePosition = timePosition;
    }

    public EWatchUIElementType getUpTimeType() {
        return upTimeType;
    }

    public void setUpTimeType(EWatchUIElementType upTimeType) {
        this.upTimeType = upTimeType;
    }

    public EWatchUIElementType getDownTimeType() {
        return downTimeType;
    }

    public void setDownTimeType(EWatchUIElementType downTimeType) {
        this.downTimeType = downTimeType;
    }

    public int getColor888() {
        return color888;
    }

    public void setColor888(int color888) {
        this.color888 = color888;
    }

    @Override
    public String toString() {
        return "UIDataCustom{" + "customUIType=" + customUIType + ", " + "isDefalutUI=" + isDefalutUI + ", " + "timePosition=" + timePosition + ", " + "upTimeType=" + upTimeType + ", " + "downTimeType=" + downTimeType + ", " + "color888=" + color888 + "}";
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;

/** The custom photo face as the app writes it. */
public class UICustomSetData {
    public final boolean isDefalutUI;
    public final EWatchUIElementPosition timePosition;
    public final EWatchUIElementType upTimeType;
    public final EWatchUIElementType downTimeType;
    public final int color888;

    public UICustomSetData(boolean isDefalutUI, EWatchUIElementPosition timePosition, EWatchUIElementType upTimeType,
                           EWatchUIElementType downTimeType, int color888) {
        this.isDefalutUI = isDefalutUI;
        this.timePosition = timePosition;
        this.upTimeType = upTimeType;
        this.downTimeType = downTimeType;
        this.color888 = color888;
    }

    @Override
    public String toString() {
        return "UICustomSetData{" + isDefalutUI + ", " + timePosition + ", " + upTimeType + ", " + downTimeType + ", " + color888 + "}";
    }
}

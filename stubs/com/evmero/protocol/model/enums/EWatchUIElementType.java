// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.enums;

public enum EWatchUIElementType {
    NONE, TIME, DATE_STYLE_1, STEP, DISTANCE, KCAL, BLUETOOTH_BATTERY
}

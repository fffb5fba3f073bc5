// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.enums;

public enum EWatchUIElementPosition {
    CENTER_TOP, CENTER_CENTER, CENTER_BOTTOM
}

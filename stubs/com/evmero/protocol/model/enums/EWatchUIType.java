// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.enums;

public enum EWatchUIType {
    RECT_240_240, RECT_240_280, ROUND_240_240
}

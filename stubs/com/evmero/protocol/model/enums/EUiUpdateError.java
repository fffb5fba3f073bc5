// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.enums;

public enum EUiUpdateError {
    APP_CRC_SAME_DEVICE_CRC, CHECK_CRC_FAIL
}

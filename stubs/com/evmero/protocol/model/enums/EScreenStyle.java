// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.enums;

public enum EScreenStyle {
    SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS
}

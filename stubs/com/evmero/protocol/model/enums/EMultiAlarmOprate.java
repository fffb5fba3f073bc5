// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.enums;

public enum EMultiAlarmOprate {
    SETTING_SUCCESS, SETTING_FAIL, CLEAR_SUCCESS, READ_SUCCESS
}

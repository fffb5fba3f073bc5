// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.base;

public interface IConnectResponse {
    void connectState(int code, com.inuker.bluetooth.library.model.BleGattProfile profile, boolean isOadModel);
}

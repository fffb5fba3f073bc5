// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.base;

/** Connection changes of one watch: status 16 connected, 32 disconnected. */
public abstract class IABleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.customui;

public class Rect240280WatchUIType extends WatchUIType {
    public Rect240280WatchUIType() {
        super(240, 280);
    }
}

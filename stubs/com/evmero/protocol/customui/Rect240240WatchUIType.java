// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.customui;

public class Rect240240WatchUIType extends WatchUIType {
    public Rect240240WatchUIType() {
        super(240, 240);
    }
}

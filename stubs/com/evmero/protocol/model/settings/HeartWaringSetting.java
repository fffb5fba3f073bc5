// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

/** The heart-rate alarm: the upper and lower limits in bpm, and whether it is on. */
public class HeartWaringSetting {
    public final int heartHigh;
    public final int heartLow;
    public final boolean isOpen;

    public HeartWaringSetting(int heartHigh, int heartLow, boolean isOpen) {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.isOpen = isOpen;
    }
}

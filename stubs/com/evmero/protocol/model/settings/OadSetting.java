// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

/** What a firmware update is for: the watch's address, firmware versions and number. */
public class OadSetting {
    public final String deviceAddress;
    public final String deviceVersion;
    public final String deviceTestVersion;
    public final int deviceNumber;
    public final boolean isOadModel;

    public OadSetting(String deviceAddress, String deviceVersion, String deviceTestVersion, int deviceNumber, boolean isOadModel) {
        this.deviceAddress = deviceAddress;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = deviceTestVersion;
        this.deviceNumber = deviceNumber;
        this.isOadModel = isOadModel;
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The answer to the password check, with the firmware's number and versions. */
public class PwdData {
    private EOprateStauts status;
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;
    private boolean isOadModel;

    public PwdData() {
    }

    public EOprateStauts getStatus() {
        return status;
    }

    public void setStatus(EOprateStauts status) {
        this.status = status;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    public boolean isOadModel() {
        return isOadModel;
    }

    public void setOadModel(boolean isOadModel) {
        this.isOadModel = isOadModel;
    }

    @Override
    public String toString() {
        return "PwdData{" + "status=" + status + ", " + "deviceNumber=" + deviceNumber + ", " + "deviceVersion=" + deviceVersion + ", " + "deviceTestVersion=" + deviceTestVersion + ", " + "isOadModel=" + isOadModel + "}";
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** One blood-oxygen sample. */
public class Spo2hOriginData {
    private String date;
    private TimeData mTime;
    private int oxygenValue;
    private int apneaResult;

    public Spo2hOriginData() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public void setApneaResult(int apneaResult) {
        this.apneaResult = apneaResult;
    }

    @Override
    public String toString() {
        return "Spo2hOriginData{" + "date=" + date + ", " + "mTime=" + mTime + ", " + "oxygenValue=" + oxygenValue + ", " + "apneaResult=" + apneaResult + "}";
    }
}

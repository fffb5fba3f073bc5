// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** The half-hour totals of the days read. */
public class OriginHalfHourData {
    private java.util.List<HalfHourRateData> halfHourRateDatas = new java.util.ArrayList<>();
    private java.util.List<HalfHourSportData> halfHourSportDatas = new java.util.ArrayList<>();
    private int allStep;

    public OriginHalfHourData() {
    }

    public java.util.List<HalfHourRateData> getHalfHourRateDatas() {
        return halfHourRateDatas;
    }

    public void setHalfHourRateDatas(java.util.List<HalfHourRateData> halfHourRateDatas) {
        this.halfHourRateDatas = halfHourRateDatas;
    }

    public java.util.List<HalfHourSportData> getHalfHourSportDatas() {
        return halfHourSportDatas;
    }

    public void setHalfHourSportDatas(java.util.List<HalfHourSportData> halfHourSportDatas) {
        this.halfHourSportDatas = halfHourSportDatas;
    }

    public int getAllStep() {
        return allStep;
    }

    public void setAllStep(int allStep) {
        this.allStep = allStep;
    }

    @Override
    public String toString() {
        return "OriginHalfHourData{" + "halfHourRateDatas=" + halfHourRateDatas + ", " + "halfHourSportDatas=" + halfHourSportDatas + ", " + "allStep=" + allStep + "}";
    }
}

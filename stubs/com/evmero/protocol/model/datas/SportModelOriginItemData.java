// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** One minute of a sport record. */
public class SportModelOriginItemData {
    private String date;
    private int minute;
    private int allMinute;
    private int stepCount;
    private int distance;
    private int rate;
    private int kcal;

    public SportModelOriginItemData() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getAllMinute() {
        return allMinute;
    }

    public void setAllMinute(int allMinute) {
        this.allMinute = allMinute;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    @Override
    public String toString() {
        return "SportModelOriginItemData{" + "date=" + date + ", " + "minute=" + minute + ", " + "allMinute=" + allMinute + ", " + "stepCount=" + stepCount + ", " + "distance=" + distance + ", " + "rate=" + rate + ", " + "kcal=" + kcal + "}";
    }
}

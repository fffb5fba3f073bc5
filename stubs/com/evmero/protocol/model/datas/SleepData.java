// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** A night of sleep; sleepLine holds one digit a minute (0 light, 1 deep, 2 awake). */
public class SleepData {
    private String date;
    private TimeData sleepDown;
    private TimeData sleepUp;
    private String sleepLine;
    private int sleepQulity;
    private int wakeCount;
    private int allSleepTime;
    private int deepSleepTime;
    private int lowSleepTime;

    public SleepData() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    @Override
    public String toString() {
        return "SleepData{" + "date=" + date + ", " + "sleepDown=" + sleepDown + ", " + "sleepUp=" + sleepUp + ", " + "sleepLine=" + sleepLine + ", " + "sleepQulity=" + sleepQulity + ", " + "wakeCount=" + wakeCount + ", " + "allSleepTime=" + allSleepTime + ", " + "deepSleepTime=" + deepSleepTime + ", " + "lowSleepTime=" + lowSleepTime + "}";
    }
}

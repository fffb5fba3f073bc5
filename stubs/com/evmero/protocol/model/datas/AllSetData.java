// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** A night auto-detect setting as the watch holds it; isOpen 1 on, 0 off. */
public class AllSetData {
    private EAllSetType type;
    private EAllSetStatus oprateResult;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int isOpen;

    public AllSetData() {
    }

    public EAllSetType getType() {
        return type;
    }

    public void setType(EAllSetType type) {
        this.type = type;
    }

    public EAllSetStatus getOprateResult() {
        return oprateResult;
    }

    public void setOprateResult(EAllSetStatus oprateResult) {
        this.oprateResult = oprateResult;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public String toString() {
        return "AllSetData{" + "type=" + type + ", " + "oprateResult=" + oprateResult + ", " + "startHour=" + startHour + ", " + "startMinute=" + startMinute + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + ", " + "isOpen=" + isOpen + "}";
    }
}

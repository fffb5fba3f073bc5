// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

/** A night auto-detect setting: its window and isOpen (1 on, 0 off). */
public class AllSetSetting {
    public final EAllSetType type;
    public final int startHour;
    public final int startMinute;
    public final int endHour;
    public final int endMinute;
    public final int recordInterval;
    public final int isOpen;

    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int recordInterval, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.recordInterval = recordInterval;
        this.isOpen = isOpen;
    }
}

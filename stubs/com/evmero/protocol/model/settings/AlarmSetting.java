// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

/** One of the watch's basic alarms. */
public class AlarmSetting {
    private int hour;
    private int minute;
    private boolean isOpen;

    public AlarmSetting(int hour, int minute, boolean isOpen) {
        this.hour = hour;
        this.minute = minute;
        this.isOpen = isOpen;
    }

    /** "HH:mm". */
    public String getAlarmTime() { return String.format(java.util.Locale.ENGLISH, "%02d:%02d", hour, minute); }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
    public boolean isOpen() { return isOpen; }
    public void setOpen(boolean open) { isOpen = open; }

    @Override
    public String toString() {
        return "AlarmSetting{" + hour + ":" + minute + ", isOpen=" + isOpen + "}";
    }
}

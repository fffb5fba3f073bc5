// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import java.util.Locale;

/** A date, optionally with a time of day. */
public class TimeData {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public TimeData() {
    }

    /** A time of day only. */
    public TimeData(int hour, int minute) {
        this(0, 0, 0, hour, minute, 0);
    }

    public TimeData(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this(year, month, day, hour, minute, 0);
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    private static int now(int field) {
        return java.util.Calendar.getInstance().get(field);
    }

    public static int getSysYear() {
        return now(java.util.Calendar.YEAR);
    }

    public static int getSysMonth() {
        return now(java.util.Calendar.MONTH) + 1;
    }

    public static int getSysDay() {
        return now(java.util.Calendar.DAY_OF_MONTH);
    }

    public static int getSysHour() {
        return now(java.util.Calendar.HOUR_OF_DAY);
    }

    public static int getSysMiute() {
        return now(java.util.Calendar.MINUTE);
    }

    public static int getSysSecond() {
        return now(java.util.Calendar.SECOND);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /** "HH:mm". */
    public String getColck() {
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /** "yyyy-MM-dd HH:mm". */
    public String getDateAndClockForSleep() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getDateAndClockForSleepSecond() {
        return getDateAndClockForDb();
    }

    public String getDateAndClockForDb() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return getDateAndClockForDb();
    }
}

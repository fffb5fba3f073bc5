/*
 * Date and time helpers that build a new SimpleDateFormat with English locale on every call. They
 * use the phone's time zone unless UTC or a given zone id is asked for. A failed parse gives 0
 * instead of throwing. The day-shifting helpers parse a "yyyy-MM-dd" date, add days in a Calendar,
 * and format the result back with the same pattern.
 */
package com.valrono.commonlib.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates are "yyyy-MM-dd" strings in the phone's time zone, times are epoch milliseconds.
 */
object DateUtils {
    /**
     * Public patterns that callers pass to the formatting methods.
     */
    const val formaterYMDHMS = "yyyy-MM-dd HH:mm:ss"
    const val formaterYMD = "yyyy-MM-dd"
    const val formaterYMDHM = "yyyy-MM-dd HH:mm"
    const val formaterHM = "HH:mm"
    /**
     * Digits only: a four-digit year, then two digits each for month, day, hour, minute and
     * second, 14 in all.
     */
    const val formaterYMD2 = "yyyyMMddHHmmss"

    @JvmStatic
    fun getFormaterYMDHMS(): String = formaterYMDHMS

    @JvmStatic
    fun getFormaterYMD2(): String = formaterYMD2

    /**
     * A zone id such as "Europe/Paris", taken from the JVM default each time it is read.
     */
    @JvmStatic
    val currentTimeZone: String
        get() = TimeZone.getDefault().id

    /**
     * A new formatter each time, because SimpleDateFormat keeps parse state and must not be shared
     * between threads. Locale.ENGLISH keeps digits and month names the same whatever the phone's
     * language.
     */
    private fun format(pattern: String, zone: TimeZone = TimeZone.getDefault()) =
        SimpleDateFormat(pattern, Locale.ENGLISH).apply { timeZone = zone }

    /**
     * Text that does not fit the pattern gives 0, the epoch, not an exception.
     */
    @JvmStatic
    fun convertTimeToLong(date: String, pattern: String): Long =
        try { format(pattern).parse(date)?.time ?: 0L } catch (e: Exception) { 0L }

    /**
     * Calendar adds whole days, so month and year ends roll over: the 31st of a 31-day month plus
     * 1 day is the 1st of the next month. Text that cannot be read starts from the epoch.
     */
    private fun shift(days: Int, date: String): String {
        val c = Calendar.getInstance()
        c.timeInMillis = convertTimeToLong(date, formaterYMD)
        c.add(Calendar.DAY_OF_MONTH, days)
        return format(formaterYMD).format(c.time)
    }

    /** The date [days] days after [date]. */
    @JvmStatic
    fun getFetureDate(days: Int, date: String): String = shift(days, date)

    /** The date [days] days before [date]. */
    @JvmStatic
    fun getPastDate(days: Int, date: String): String = shift(-days, date)

    @JvmStatic
    fun getFormatedDateYMD(time: Long): String = format(formaterYMD).format(Date(time))

    /**
     * 24-hour clock, so five past one in the afternoon is "13:05".
     */
    @JvmStatic
    fun getFormatedDataHM(time: Long): String = format(formaterHM).format(Date(time))

    @JvmStatic
    fun getFormatedDateYMDHMS(time: Long): String = format(formaterYMDHMS).format(Date(time))

    /** [zone] is a time-zone id; empty means the phone's. */
    @JvmStatic
    fun getFormatedDate(time: Long, pattern: String, zone: String): String =
        format(pattern, if (zone.isEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(zone)).format(Date(time))

    @JvmStatic
    fun getFormaterYMDHM(time: Long): String = format(formaterYMDHM).format(Date(time))

    /**
     * Today in the phone's zone, as "yyyy-MM-dd".
     */
    @JvmStatic
    fun getCurrentDate(): String = getFormatedDateYMD(System.currentTimeMillis())

    @JvmStatic
    fun getCurrentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** 1 to 12. */
    @JvmStatic
    fun getCurrentMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    /** Today's day of the month, 1 to 31. */
    @JvmStatic
    fun getMonthDayPosition(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /** Days since the start of this week (Sunday is 0). */
    @JvmStatic
    fun getWeekPosition(): Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1

    /** A local time as a UTC "yyyy-MM-dd HH:mm:ss" string. */
    @JvmStatic
    fun localToUTC(time: Long): String = format(formaterYMDHMS, TimeZone.getTimeZone("UTC")).format(Date(time))

    /** A UTC "yyyy-MM-dd HH:mm:ss" string as local time millis. */
    @JvmStatic
    fun utcToLocal(date: String): Long =
        try { format(formaterYMDHMS, TimeZone.getTimeZone("UTC")).parse(date)?.time ?: 0L } catch (e: Exception) { 0L }
}

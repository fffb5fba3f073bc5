/*
 * String checks, plus rounding and formatting of doubles. The String.format helpers use the
 * English locale, so the decimal separator is always a point.
 */
package com.valrono.commonlib.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {
    /**
     * Needs a local part, an @, and a dot-separated domain ending in two or more letters; isEmail
     * trims spaces first.
     */
    private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    @JvmStatic
    fun isEmpty(s: String?): Boolean = s == null || s.isEmpty()

    @JvmStatic
    fun isNoEmpty(s: String?): Boolean = !isEmpty(s)

    @JvmStatic
    fun isEmail(s: String): Boolean = EMAIL.matcher(s.trim()).matches()

    /** Keeps two decimals, rounded half up. */
    @JvmStatic
    fun decimalAcquisition(d: Double): Double = BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toDouble()

    /** A distance shown with one decimal, rounded half up. */
    @JvmStatic
    fun handleDistance(d: Double): Double = BigDecimal(d).setScale(1, RoundingMode.HALF_UP).toDouble()

    /**
     * %.1f rounds half up on the decimal value, so 2.25 gives "2.3".
     */
    @JvmStatic
    fun saveDoubleOne(d: Double): String = String.format(Locale.ENGLISH, "%.1f", d)

    @JvmStatic
    fun saveDoubleTwo(d: Double): String = String.format(Locale.ENGLISH, "%.2f", d)
}

/*
 * The 48-bit mask wraps FF:FF:FF:FF:FF:FF to 00:00:00:00:00:00, and an address that is not hex
 * throws NumberFormatException.
 */
package com.brasavel.maxcares.util

object HexUtils {
    /**
     * The MAC address plus one ("AA:BB:CC:DD:EE:FF" gives "AA:BB:CC:DD:EF:00"): the address a watch
     * advertises under in its firmware-update mode.
     */
    @JvmStatic
    fun macIncrease(mac: String): String {
        val value = java.lang.Long.parseLong(mac.replace(":", ""), 16) + 1
        val hex = String.format("%012X", value and 0xFFFFFFFFFFFFL)
        return hex.chunked(2).joinToString(":")
    }
}

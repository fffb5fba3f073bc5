/*
 * Wraps a single firmware version string, which stays empty until it is set.
 */
package com.brasavel.maxcares.activity.request

class FirmwareVersion {
    var firmwareVersion = ""
}

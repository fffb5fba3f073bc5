/*
 * Holds string path constants for the activity endpoints; GET_DASHBOARD and EDIT_DASHBOARD share
 * one value.
 */
package com.brasavel.maxcares.activity.net

object ActivityUrl {

    const val GET_DASHBOARD = "ucenter/dashboard/devices/"
    const val EDIT_DASHBOARD = "ucenter/dashboard/devices/"
    /**
     * The {deviceId} placeholder is literal text that this object never fills in.
     */
    const val UPLOAD_HEALTH = "devices/{deviceId}/upload"

}

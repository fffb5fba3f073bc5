/*
 * String constants naming the memberId, access_token and bind_device_info keys.
 */
package com.brasavel.maxcares.database.common

object DataBaseKey {

    const val MEMBER_ID = "memberId"
    const val ACCESS_TOKEN = "access_token"
    const val BIND_DEVICE_INFO = "bind_device_info"
}

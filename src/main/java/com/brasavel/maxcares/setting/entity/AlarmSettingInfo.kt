/*
 * Alarm fields usable as an event; alarmType and position start at -1, and week starts as seven
 * zeros.
 */
package com.brasavel.maxcares.setting.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.werb.eventbus.IEvent

class AlarmSettingInfo: BaseResponse(),IEvent{
    var hour = ""
    var minute = ""
    var date = ""
    var week = "0000000"
    var alarmType = -1
    var position = -1
}

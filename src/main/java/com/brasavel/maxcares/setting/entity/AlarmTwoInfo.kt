/*
 * Serializable alarm record usable as an event. Data-class equality and copy cover only its seven
 * constructor fields, not any BaseResponse state.
 */
package com.brasavel.maxcares.setting.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.werb.eventbus.IEvent
import java.io.Serializable

data class AlarmTwoInfo(var alarmType: Int = -1,
                        var time: String = "",
                        var week:String = "0000000" ,
                        var date:String = "",
                        var isCheck: Boolean = false,
                        var position: Int = 0,
                        var alarmId: Int = 0): BaseResponse(), IEvent, Serializable

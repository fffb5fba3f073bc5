/*
 * User profile carried as a serializable, event-postable response; when firstFill is true,
 * WelcomActivity opens AccountPersonInfoActivity instead of MainActivity.
 */
package com.brasavel.maxcares.login.entity

import com.brasavel.maxcares.http.base.BaseResponse
import com.werb.eventbus.IEvent
import java.io.Serializable

class UserInfo : BaseResponse(), Serializable, IEvent {

    var email: String = ""
    var memberId: String = ""
    var avatar: String = ""
    var nickname: String = ""
    var birthday: String = ""
    var gender: Int = 0
    var skinColor: Int = 0
    var weight: Double = 0.0
    var height: Double = 0.0
    var unit = 0

    var firstFill = false

}

/*
 * Profile fields whose numbers start at zero and whose birthday and nickname start empty; unlike
 * UpdateUserInfoRequest it has no avatar.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class UpdateUserInfoEmptyHeaderRequest :BaseRequest(){

    var gender: Int = 0
    var height: Double = 0.toDouble()
    var skinColor: Int = 0
    var unit: Int = 0
    var weight: Double = 0.toDouble()
    var birthday: String = ""
    var nickname: String = ""

}

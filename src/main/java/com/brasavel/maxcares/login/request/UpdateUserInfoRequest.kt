/*
 * Same profile fields as UpdateUserInfoEmptyHeaderRequest plus avatar; the String fields take
 * their type from the empty literals.
 */
package com.brasavel.maxcares.login.request

import com.brasavel.maxcares.http.base.BaseRequest

class UpdateUserInfoRequest :BaseRequest(){

    var gender:Int = 0
    var height:Double = 0.toDouble()
    var skinColor:Int = 0
    var unit:Int = 0
    var weight:Double = 0.toDouble()
    var avatar = ""
    var birthday = ""
    var nickname = ""

}

/*
 * Holds accessToken beside the whole LoginInfo as JSON; loginInfo serializes on set and parses
 * json on every get, and its setter never touches accessToken.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.login.entity.LoginInfo
import com.valrono.commonlib.util.GsonUtil

class LoginBean {

    var id: Long = 0

    var timetramp: Long = 0

    var accessToken: String = ""

    var json: String = ""

    var loginInfo: LoginInfo
        get() = GsonUtil.toClass(json, LoginInfo::class.java) as LoginInfo
        set(loginInfo) {
            json = GsonUtil.toJson(loginInfo)
        }
}

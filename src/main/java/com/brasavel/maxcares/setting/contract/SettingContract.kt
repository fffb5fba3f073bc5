/*
 * Pairs the settings screen's user fetch and logout calls with success and failure callbacks.
 * Logout success carries an untyped Any? payload.
 */
package com.brasavel.maxcares.setting.contract

import com.brasavel.maxcares.login.entity.UserInfo
import com.valrono.commonlib.base.BaseView

class SettingContract {

    interface Presenter {

        fun getUserInfo()

        fun logout()
    }

    interface View : BaseView {
        fun logoutSuccessful(data: Any?)

        fun logoutFailure(msg: String)

        fun getUserInfoSuccessful(userInfo: UserInfo?)

        fun getUserInfoFailure(msg: String)
    }

}

/*
 * Declares the profile screen's presenter and view roles: the presenter fetches or updates the
 * user's info, and reports each outcome through a paired success or failure callback.
 */
package com.brasavel.maxcares.login.contract

import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.valrono.commonlib.base.BaseView

class AccountPersonInfoContract  {

    interface Presenter {
        fun getUserInfo()

        fun updateUserInfo(request: UpdateUserInfoRequest)
    }

    interface View : BaseView {
        fun getUserInfoSuccessful(userInfo: UserInfo?)
        fun getUserInfoFailure(msg: String)

        fun updateUserInfoSuccessful(msg:UserInfo?)
        fun updateUserInfoFailure(msg: String)
    }
}

/*
 * Offers two ways to update the user, with UpdateUserInfoRequest or with
 * UpdateUserInfoEmptyHeaderRequest. Either one reports back through the single success callback,
 * with a possibly null UserInfo, or through the failure message.
 */
package com.brasavel.maxcares.setting.contract

import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.valrono.commonlib.base.BaseView

class UnitSettingContract {

    interface Presenter {

        fun updateUserInfo(request: UpdateUserInfoRequest)

        fun updateUserInfoEmptyHeader(request: UpdateUserInfoEmptyHeaderRequest)

    }

    interface View : BaseView {

        fun updateUserInfoSuccessful(msg: UserInfo?)

        fun updateUserInfoFailure(msg: String)
    }
}

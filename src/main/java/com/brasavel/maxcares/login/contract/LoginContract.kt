/*
 * Pairs each login-side presenter request with success and failure callbacks on the view.
 * WelcomActivity implements this View but acts only on the user-info callbacks and leaves the
 * login and push callbacks empty.
 */
package com.brasavel.maxcares.login.contract

import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest
import com.valrono.commonlib.base.BaseView

class LoginContract  {

    interface Presenter {
        fun login(request: LoginRequest)

        fun getUserInfo()

        // 上传推送信息
        fun uploadPushInfo(request: UploadPushInfoRequest)
    }

    interface View : BaseView {

        fun loginSuccessful(loginInfo: LoginInfo?)
        fun loginFailure(msg: String)

        fun getUserInfoSuccessful(userInfo: UserInfo?)
        fun getUserInfoFailure(msg: String)

        fun uploadPushInfoSuccessful(data: Any)
        fun uploadPushInfoFailure(msg: String)
    }
}

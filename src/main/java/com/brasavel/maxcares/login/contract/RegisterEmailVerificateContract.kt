/*
 * Groups the account presenter requests for verification codes, password reset, login,
 * registration and push-info upload, each answered by its own success or failure callback on the
 * view.
 */
package com.brasavel.maxcares.login.contract

import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.RegisterRequest
import com.brasavel.maxcares.login.request.ResetPasswordRequest
import com.brasavel.maxcares.login.request.SendCodeRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest
import com.valrono.commonlib.base.BaseView

class RegisterEmailVerificateContract {
    interface Presenter {
        fun sendVeriﬁcationCode(request: SendCodeRequest)

        fun resetPassword(request: ResetPasswordRequest)

        // 登陆
        fun login(request: LoginRequest)

        // 注册
        fun register(request: RegisterRequest)


        // 上传推送信息
        fun uploadPushInfo(request: UploadPushInfoRequest)
    }

    /**
     * Unlike LoginContract, these callbacks take nullable data and nullable failure messages, so
     * implementations must allow for null.
     */
    interface View : BaseView {
        fun sendVeriﬁcationCodeSuccessful(data: Any?)
        fun sendVeriﬁcationCodeFailure(msg: String?)

        fun loginSuccessful(loginInfo: LoginInfo?)
        fun loginFailure(msg: String?)

        fun registerSuccessful(data: UserInfo?)
        fun registerFailure(msg: String?)

        fun resetPasswordSuccessful(data: UserInfo?)
        fun resetPasswordFailure(msg: String?)

        fun uploadPushInfoSuccessful(data: Any?)
        fun uploadPushInfoFailure(msg: String?)

    }
}

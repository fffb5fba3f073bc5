/*
 * Declares the profile screen's presenter calls and their matching view callbacks: fetching the
 * user and the health plan, file signing, image upload, profile updates and account deletion.
 * Unlike the feedback contract, uploadImage and getFileSign here take only a request, and their
 * success callbacks return only the result.
 */
package com.brasavel.maxcares.setting.contract

import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.valrono.commonlib.base.BaseView

class PersonInfoContract {
    interface Presenter {

        fun getUserInfo()

        fun getHealthPlan()

        fun deleteAccount()

        fun uploadImage(request: UploadImageRequest)

        fun getFileSign(request: FileSignRequest)

        fun updateUserInfo(request: UpdateUserInfoRequest)

        /**
         * Both update variants report through the same updateUserInfoSuccessful and
         * updateUserInfoFailure callbacks, so the callback alone does not show which variant ran.
         */
        fun updateUserInfoEmptyHeader(request: UpdateUserInfoEmptyHeaderRequest)

    }

    interface View : BaseView {

        fun getUserInfoSuccessful(userInfo: UserInfo?)

        fun getUserInfoFailure(msg: String)

        fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?)

        fun getHealthPlanFailure(msg: String)

        fun uploadImageSuccessful(data: String?)

        fun uploadImageFailure(msg: String)

        fun getFileSignSuccessful(fileSign: FileSign?)

        fun getFileSignFailure(msg: String)

        fun updateUserInfoSuccessful(msg: UserInfo?)

        fun updateUserInfoFailure(msg: String)

        fun deleteAccountSuccessful(data: Any?)

        fun deleteAccountFailure(msg: String)
    }
}

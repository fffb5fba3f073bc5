/*
 * Pairs an update-check request with view callbacks: success receives a possibly null
 * AppUpdateInfo and failure receives a message.
 */
package com.brasavel.maxcares.setting.contract

import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.valrono.commonlib.base.BaseView

class AboutContract {


    interface Presenter{
        fun checkAppUpdate()
    }

    interface View : BaseView {
        fun checkAppUpdateSuccessful(data: AppUpdateInfo?)

        fun checkAppUpdateFailure(msg : String)
    }
}

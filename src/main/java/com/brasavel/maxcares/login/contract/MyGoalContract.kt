/*
 * Declares the health-goal screen's presenter and view roles: the presenter reads or updates the
 * health plan, and each result returns as HealthPlanInfo or a failure message.
 */
package com.brasavel.maxcares.login.contract

import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.request.UpdateHealthGoalRequest
import com.valrono.commonlib.base.BaseView

class MyGoalContract  {

    interface Presenter {
        fun getHealthPlan()

        fun updateHealthPlan(request: UpdateHealthGoalRequest)
    }

    interface View : BaseView {
        fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?)
        fun getHealthPlanFailure(msg: String)

        fun updateHealthPlanSuccessful(msg:HealthPlanInfo?)
        fun updateHealthPlanFailure(msg: String)
    }
}

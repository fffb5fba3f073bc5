/*
 * Abstract LoginBean storage model exposing one LoginInfoModelImp, created on first access under
 * synchronized lazy initialisation, via instance or getInstance.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.LoginBean
import com.brasavel.maxcares.database.model.imp.LoginInfoModelImp

abstract class LoginInfoModel : BoxBaseOpModel<LoginBean> {
    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: LoginInfoModelImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LoginInfoModelImp() }
    }

}

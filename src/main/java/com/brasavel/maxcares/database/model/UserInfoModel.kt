/*
 * Adds no operations beyond BoxBaseOpModel for UserBean and lazily provides one shared,
 * synchronized UserInfoModeImp instance.
 */
package com.brasavel.maxcares.database.model

import com.brasavel.maxcares.database.bean.UserBean
import com.brasavel.maxcares.database.model.imp.UserInfoModeImp

abstract class UserInfoModel : BoxBaseOpModel<UserBean> {

    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: UserInfoModeImp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UserInfoModeImp() }
    }
}

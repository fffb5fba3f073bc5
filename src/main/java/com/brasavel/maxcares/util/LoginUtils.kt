/*
 * Keeps the signed-in session. Login results are stored in LoginInfoModel, keyed by access token,
 * and user profiles are stored in UserInfoModel, keyed by member id. The current member id and
 * access token are read from SharedPreferences using ContextHolder's context. saveUserInfo must
 * therefore run before getUserInfo or updateUserInfo can find a record; until then the stored id
 * is the empty string. One shared instance is created lazily.
 */
package com.brasavel.maxcares.util

import com.brasavel.maxcares.database.bean.LoginBean
import com.brasavel.maxcares.database.bean.UserBean
import com.brasavel.maxcares.database.model.LoginInfoModel
import com.brasavel.maxcares.database.model.UserInfoModel
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.valrono.commonlib.util.ContextHolder
import com.valrono.commonlib.util.SharedPreferencesUtils

class LoginUtils {

    private var accessToken: String? = null
    private val loginInfoModel: LoginInfoModel = LoginInfoModel.instance
    private val userInfoModel: UserInfoModel = UserInfoModel.instance

    /**
     * The JvmName on the property getter avoids a JVM signature clash, because the getter of the
     * instance property would otherwise also compile to getInstance(). The same applies to
     * memberId and userInfo below.
     */
    companion object {
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        val instance: LoginUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginUtils() }
    }

    /**
     * Each call inserts a new record keyed by the token and stamped with the current epoch
     * milliseconds.
     */
    fun saveLoginInfo(loginInfo: LoginInfo) {
        val loginBean = LoginBean()
        loginBean.accessToken = loginInfo.accessToken
        loginBean.loginInfo = loginInfo
        loginBean.timetramp = System.currentTimeMillis();
        loginInfoModel.insertNode(loginInfo.accessToken, loginBean)
    }

    fun getAccessToken(): String {
        val context = ContextHolder.getContext()
        return SharedPreferencesUtils.getParam(context, "access_token", "") as String
    }

    @get:JvmName("memberIdValue")
    val memberId get() = getMemberId()
    @get:JvmName("userInfoValue")
    val userInfo get() = getUserInfo()

    fun getMemberId(): String {
        val context = ContextHolder.getContext()
        return SharedPreferencesUtils.getParam(context, "memberId", "") as String
    }

    fun getUserInfo(): UserInfo? {
        val context = ContextHolder.getContext()
        val memberId = SharedPreferencesUtils.getParam(context, "memberId", "") as String
        val userBean = userInfoModel.queryNode(memberId)
        // Null when no record exists for that id, for example before any saveUserInfo call.
        return userBean?.userInfo;
    }

    fun saveUserInfo(userInfo: UserInfo) {
        val userBean = UserBean()
        userBean.memberId = userInfo.memberId
        userBean.userInfo = userInfo
        userBean.timetramp = System.currentTimeMillis()

        // Insert-or-update: an existing record for this id is replaced, otherwise a new one is
        // added.
        if (userInfoModel.existNode(userBean.memberId)) {
            userInfoModel.updateNode(userBean.memberId, userBean)
        }else {
            userInfoModel.insertNode(userBean.memberId, userBean)
        }

        // Storing the id last makes this member the one that later getUserInfo and updateUserInfo
        // calls look up.
        val context = ContextHolder.getContext()
        SharedPreferencesUtils.setParam(context, "memberId", userInfo.memberId);
    }

    /**
     * Updates the record under the stored member id, not under userInfo.memberId; no record is
     * inserted if none exists yet.
     */
    fun updateUserInfo(userInfo: UserInfo) {

        val userBean = UserBean()
        val context = ContextHolder.getContext()
        val memberId = SharedPreferencesUtils.getParam(context, "memberId", "") as String
        userBean.memberId = memberId
        userBean.userInfo = userInfo
        userBean.timetramp = System.currentTimeMillis();
        userInfoModel.updateNode(userBean.memberId, userBean)
    }

}

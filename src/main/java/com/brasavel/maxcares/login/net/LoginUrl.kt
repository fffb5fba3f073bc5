/*
 * Holds the relative endpoint paths as compile-time constants, which lets LoginService use them
 * inside Retrofit annotations. Two pairs of entries repeat the same path and differ only by the
 * verb LoginService assigns.
 */
package com.brasavel.maxcares.login.net

object LoginUrl {

    const val SEND_VERIFICATE = "account/verifyCode/send"

    const val REGISTER = "account/member/register"

    const val LOGIN = "auth/member/login"

    const val LOGOUT = "auth/member/logout"

    const val FORGET_PASSWORD = "account/member/findPassword"

    const val GET_USERINFO = "account/member/me"

    const val UPDATE_PUSH_INFO = "account/member/loginContext"

    const val UPDATE_INFO = "account/member/me"

    const val UPDATE_HEALTH_PLAN = "health/healthPlan/me"

    const val GET_HEALTH_PLAN = "health/healthPlan/me"
}

package com.brasavel.maxcares.login.common

/**
 * 登陆注册模块缓存数据类
 */

object LoginCommon {
    //发送验证码倒计时时间
    var VERIFY_COUNT_DOWN:Long = 0
}

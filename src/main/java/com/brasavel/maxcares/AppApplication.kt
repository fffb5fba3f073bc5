/*
 * Sets up process-wide libraries once at application start, after the base class has run its own
 * start-up: the protocol logger is silenced, the ObjectBox store is opened with this context, the
 * network monitor is registered and the Umeng analytics SDK is initialised, in that order.
 */
package com.brasavel.maxcares

import com.kongqw.network.monitor.NetworkMonitorManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.brasavel.maxcares.database.objectbox.ObjectBox
import com.evmero.protocol.util.VPLogger
import com.valrono.commonlib.base.BaseApplication

class AppApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        initVP()
        ObjectBox.init(this)
        NetworkMonitorManager.getInstance().init(this)
        initYouMeng()
    }

    private fun initVP() {
        VPLogger.setDebug(false)
    }

    private fun initYouMeng() {
        //初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口。
        UMConfigure.init(
            this,
            "UMENG_APP_KEY_PLACEHOLDER",
            "Umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        );
        //设置打印日志
        UMConfigure.setLogEnabled(true)
        // Turns off Umeng's capture of uncaught exceptions, so crashes are not collected by this
        // SDK.
        MobclickAgent.setCatchUncaughtExceptions(false)
    }
}

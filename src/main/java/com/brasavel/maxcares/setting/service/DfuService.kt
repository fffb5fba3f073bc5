/*
 * Extends the DFU base service and names NotificationActivity as the activity class its
 * notifications target.
 */
package com.brasavel.maxcares.setting.service

import android.app.Activity
import com.brasavel.maxcares.setting.ui.NotificationActivity
import vpno.nordicsemi.android.dfu.DfuBaseService

class DfuService:DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity?>? {
        return NotificationActivity::class.java
    }
}

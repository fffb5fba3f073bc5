package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

/**
 * Holds a typed list of per-day sleep groups for upload.
 */
class SleepDetail: BaseRequest() {
    var type = 0
    var data: MutableList<HealthSleepData> = ArrayList()
}

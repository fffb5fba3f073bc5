package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

/**
 * Holds a typed list of per-day sport groups for upload.
 */
class SportDetailData: BaseRequest() {
    var type = 0
    var data: MutableList<HealthSportData> = ArrayList()
}

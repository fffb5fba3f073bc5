/*
 * Holds a typed list of per-day heart rate groups for upload.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

class HeartDetail: BaseResponse() {
    var type = 0
    var data: MutableList<HealthHeartDetail> = ArrayList()
}

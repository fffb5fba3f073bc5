/*
 * Holds one heart rate reading over a start and end time span, with a version.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseResponse

class HealthHeartDetailDetail: BaseResponse() {
    var endTime = ""
    var heartRate = 0
    var startTime = ""
    var version = ""
}

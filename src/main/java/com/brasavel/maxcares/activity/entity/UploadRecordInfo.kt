/*
 * Response that holds lists of LastUploadTime entries for the step, step detail, sleep, sport and
 * heart-rate categories.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

class UploadRecordInfo : BaseResponse() {
    /**
     * These property names stay upper-case as written, and each list starts empty.
     */
    var STEP_VERSION: List<LastUploadTime> = arrayListOf()
    var STEP_DETAIL_VERSION: List<LastUploadTime> = arrayListOf()
    var SLEEP_VERSION: List<LastUploadTime> = arrayListOf()
    var SPORT_VERSION: List<LastUploadTime> = arrayListOf()
    var HR_VERSION: List<LastUploadTime> = arrayListOf()
}

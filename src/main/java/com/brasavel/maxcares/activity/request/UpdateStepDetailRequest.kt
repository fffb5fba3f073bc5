/*
 * Request body carrying step distance detail for the uploadHealthData method; params must be
 * assigned before it is read.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

class UpdateStepDetailRequest: BaseRequest() {
    var method: String = "uploadHealthData"
    lateinit var params: StepDistanceDetail
}

/*
 * Sends day step records under the "uploadHealthData" method name.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

class UpdateDayStepDistanceRequest : BaseRequest() {
    var method = "uploadHealthData"
   /**
    * This is lateinit, so reading it before it is assigned throws an exception.
    */
   lateinit var params: DayStepDistance


}

/*
 * Holds one day's date and step details, carried as a BaseResponse subclass.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseResponse

class HealthDayStepInfoData : BaseResponse() {
    var date = ""
    var details: MutableList<HealthDayStepInfoDataDetail> = mutableListOf()
}

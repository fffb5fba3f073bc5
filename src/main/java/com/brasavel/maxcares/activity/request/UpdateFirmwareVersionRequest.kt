/*
 * Sends a firmware version under the "updateFirmwareVersion" method name.
 */
package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.http.base.BaseRequest

class UpdateFirmwareVersionRequest : BaseRequest() {

   var method = "updateFirmwareVersion"
   lateinit var params: FirmwareVersion

}

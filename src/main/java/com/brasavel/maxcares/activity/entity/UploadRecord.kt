/*
 * API result wrapper whose kv property carries upload record info, starting as an empty instance.
 */
package com.brasavel.maxcares.activity.entity

import com.brasavel.maxcares.http.base.BaseApiResultData

class UploadRecord : BaseApiResultData<UploadRecord>() {
    var kv: UploadRecordInfo = UploadRecordInfo()
}

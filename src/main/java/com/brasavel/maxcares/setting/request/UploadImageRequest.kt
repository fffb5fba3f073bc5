/*
 * Carries the fields of a signed image upload plus the target url and local filePath. getMap
 * renames the fields to the form keys of an S3-style POST upload.
 */
package com.brasavel.maxcares.setting.request

import com.brasavel.maxcares.http.base.BaseRequest

class UploadImageRequest : BaseRequest() {
    var key = ""
    var acl = ""
    var credential = ""
    var algorithm = ""
    var date = ""
    var policy = ""
    var signature = ""
    var status = ""
    var url = ""

    var filePath = ""


    // Form fields of the signed upload; url and filePath are not part of it
    @get:JvmName("mapValue")
    val map get() = getMap()

    /**
     * linkedMapOf keeps insertion order, so keys come out as key, acl, X-Amz-Credential, and so on
     * through success_action_status. Empty fields are still sent, as empty values.
     */
    fun getMap(): Map<String, String> {
        val map: MutableMap<String, String> = linkedMapOf()

        map["key"] = key
        map["acl"] = acl
        map["X-Amz-Credential"] = credential
        map["X-Amz-Algorithm"] = algorithm
        map["X-Amz-Date"] = date
        map["Policy"] = policy
        map["X-Amz-Signature"] = signature
        map["success_action_status"] = status

        return map
    }
}

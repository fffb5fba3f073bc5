/*
 * Builds the parameter map for a file-signing request. Its only entry is fileType, which defaults
 * to 1 and is sent as a string.
 */
package com.brasavel.maxcares.setting.request

import com.brasavel.maxcares.http.base.BaseRequest

class FileSignRequest : BaseRequest() {
    var fileType = 1


    fun getMap(): Map<String, String> {
        val map: MutableMap<String, String> = linkedMapOf()
        map["fileType"] = fileType.toString()


        return map
    }
}

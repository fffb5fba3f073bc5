/*
 * Base for response models, whose toString renders the instance as JSON.
 */
package com.brasavel.maxcares.http.base

import com.valrono.commonlib.util.GsonUtil

open class BaseResponse {

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}

/*
 * Keeps the file-signature endpoint path as a const usable inside Retrofit annotations.
 */
package com.brasavel.maxcares.setting.net

object SettingUrl {

    /**
     * 获取文件签名
     */
    const val GET_FILE_SIGN = "ucenter/common/getFileSignature"

}

/*
 * Holds one audio track's metadata in mutable properties that default to empty strings or zero,
 * and inherits BaseResponse.
 */
package com.brasavel.maxcares.entity

import com.brasavel.maxcares.http.base.BaseResponse

/**
 * 音乐实体类
 *
 */
class Music : BaseResponse() {
    var name: String = ""
    var size: Long = 0
    var duration: Long = 0
    var artist: String = ""
    var album: String = ""
    var path: String = ""
    var pinyin: String = ""
}

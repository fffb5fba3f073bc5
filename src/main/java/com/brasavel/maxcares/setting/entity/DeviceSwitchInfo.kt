/*
 * Pairs a resource id and name with a mutable checked flag.
 */
package com.brasavel.maxcares.setting.entity

class DeviceSwitchInfo(var resId: Int, name: String, var isCheck: Boolean) {
    var name: String = ""

    init {
        this.name = name
    }
}

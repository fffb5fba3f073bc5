/*
 * Describes one product a user can add: ids, key, display text, image URL and a filter keyword,
 * all empty or zero by default.
 */
package com.brasavel.maxcares.device.entity

class ProduceDeviceType {
    var productId: Int = 0
    var specId: Int = 0
    var name: String = ""
    var description: String = ""
    var productKey: String = ""
    var filterKeyword: String = ""
    var createDevice: String = ""
    var holderType: String = ""
    var imageUrl: String = ""

}

/*
 * Relative endpoint paths, kept const because Retrofit annotation arguments must be compile-time
 * constants.
 */
package com.brasavel.maxcares.device.net

object DeviceUrl {
    const val DEVICE_LIST = "ucenter/relation/devices"
    const val PRODUCE_DEVICE_TYPE_LIST = "things/products"
    const val ADD_DEVICE = "things/devices"
    const val BIND_DEVICE = "ucenter/relation/devices/bindByDeviceName"
    /**
     * The trailing slash separates the {deviceId} appended after it.
     */
    const val UNBIND_DEVICE = "ucenter/relation/devices/"
    const val WATCH_MARKET_LIST = "ucenter/dialMarket/listByProduct"
}

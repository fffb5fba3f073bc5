/*
 * Declares the view and presenter for the watch face market: listing market faces by productKey,
 * then reading and writing a device's watch face info by deviceId. The getWatchFaceInfo signature
 * and its callbacks match WatchFaceCustomizeContract; only the upload request type differs.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.entity.WatchFaceMarketInfo
import com.brasavel.maxcares.device.request.UploadWatchMarketRequest
import com.valrono.commonlib.base.BaseView

class WatchFaceMarketContract {

    interface View : BaseView {
        fun getWatchMarketListSuccessful(data: List<WatchFaceMarketInfo>?)
        fun getWatchMarketListFailure(msg: String)

        fun getWatchFaceInfoSuccessful(data: DeviceWatchFaceInfo?)
        fun getWatchFaceInfoFailure(msg: String)

        fun uploadWatchFaceInfoSuccessful(data: DeviceWatchFaceInfo?)
        fun uploadWatchFaceInfoFailure(msg: String)
    }

    interface Presenter {
        fun getWatchMarketList(productKey : String)
        fun getWatchFaceInfo(deviceId: String, dialType: String)
        fun uploadWatchFaceInfo(deviceId: String, request: UploadWatchMarketRequest)
    }

}

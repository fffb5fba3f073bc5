/*
 * Declares the view and presenter for building a custom watch face: signing a file, uploading an
 * image, and reading or writing a device's watch face info. The getFileSign and uploadImage
 * success callbacks carry a File or an imgUrl alongside the result, matching the first argument of
 * those calls.
 */
package com.brasavel.maxcares.device.contract

import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.request.UploadWatchFaceRequest
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.valrono.commonlib.base.BaseView
import java.io.File

class WatchFaceCustomizeContract {

    interface View : BaseView {
        fun getFileSignSuccessful(file: File, fileSign: FileSign?)
        fun getFileSignFailure(msg: String)

        fun uploadImageSuccessful(imgUrl: String, data: String?)
        fun uploadImageFailure(msg: String)

        fun getWatchFaceInfoSuccessful(data: DeviceWatchFaceInfo?)
        fun getWatchFaceInfoFailure(msg: String)

        fun uploadWatchFaceInfoSuccessful(data: DeviceWatchFaceInfo?)
        fun uploadWatchFaceInfoFailure(msg: String)

    }

    interface Presenter {
        fun getFileSign(file : File, request : FileSignRequest)
        fun uploadImage(imgUrl: String, request : UploadImageRequest)
        /**
         * dialType is passed as a String here, while DeviceWatchFaceInfo stores it as an Int.
         */
        fun getWatchFaceInfo(deviceId: String, dialType: String)
        /**
         * Takes an UploadWatchFaceRequest, whereas the market contract's upload takes
         * UploadWatchMarketRequest; both report a nullable DeviceWatchFaceInfo.
         */
        fun uploadWatchFaceInfo(deviceId: String, request: UploadWatchFaceRequest)
    }


}

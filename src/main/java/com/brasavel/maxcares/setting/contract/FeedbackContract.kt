/*
 * Declares the feedback screen's presenter calls and the view callbacks each one reports to, with
 * one success and one failure per call. Image upload and file signing hand their input back with
 * the result: uploadImageSuccessful receives an imgUrl and getFileSignSuccessful receives a File,
 * so the view can tell which pending item finished.
 */
package com.brasavel.maxcares.setting.contract

import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.setting.entity.FeedbackQuestionInfo
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.request.FeedbackRequest
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.valrono.commonlib.base.BaseView
import java.io.File

class FeedbackContract {


    interface Presenter {

        fun uploadImage(imgUrl: String, request: UploadImageRequest)

        fun getFileSign(file: File, request: FileSignRequest)

        fun getFeedbackTypeList()

        fun getDeviceList()

        fun sendFeedback(request: FeedbackRequest)

    }

    interface View : BaseView {

        fun uploadImageSuccessful(imgUrl: String, data: String?)

        fun uploadImageFailure(msg: String)

        fun getFileSignSuccessful(file: File, fileSign: FileSign?)

        fun getFileSignFailure(msg: String)

        fun getFeedbackTypeListSuccessful(list: List<FeedbackQuestionInfo>?)

        fun getFeedbackTypeListFailure(msg: String)

        fun getDeviceListSuccessful(list: List<DeviceInfo>?)

        fun getDeviceListFailure(msg: String)

        /**
         * The payload type is Any?, so the view gets no typed result from sending.
         */
        fun sendFeedbackSuccessful(data: Any?)

        fun sendFeedbackFailure(msg: String)

    }

}

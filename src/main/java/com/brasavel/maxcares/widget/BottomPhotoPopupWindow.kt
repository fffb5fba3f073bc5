/*
 * A full-screen popup offers album, camera and cancel actions. Choosing album or camera launches
 * the PictureSelector library, configured for a square crop under a circular dimmed overlay
 * followed by compression, and then dismisses the popup. The request code passed to
 * openAlbumCamera both selects the source and is handed to forResult. As a result, the picked
 * image arrives in the host Activity's result callback under PictureConfig.CHOOSE_REQUEST or
 * PictureConfig.REQUEST_CAMERA. Tapping the backdrop layout or cancel simply closes the popup.
 */
package com.brasavel.maxcares.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.brasavel.maxcares.R
import com.brasavel.maxcares.util.GlideEngine
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.FileUtil

class  BottomPhotoPopupWindow(private val mActivity: Activity) : BasePopupWindow(mActivity) {

    private var savePath = ""

    /**
     * savePath is built from the SD card path, an avatar folder and the current date formatted
     * with formaterYMD2, so each day gets its own folder.
     */
    init {
        savePath = FileUtil.getSDPath(mContext) + "/avatar/" +
                DateUtils.getFormatedDate(System.currentTimeMillis(), DateUtils.formaterYMD2, "") + "/"
        initView()
        initView()
    }

    private lateinit var view: View

    private fun initView() {
        // Matching the parent in both directions makes the popup cover the whole window, so taps
        // outside the options land on bottom_photo_layout, which dismisses the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        view = LayoutInflater.from(mContext).inflate(R.layout.choose_photo_popupwindow, null)
        contentView = view
        ButterKnife.bind(this, view)
        isFocusable = true
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android versions.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.bottom_popwindow_anim_style

        // The picker is launched before dismissing, and its result goes to mActivity rather than
        // to this popup.
        view.findViewById<View>(R.id.open_album).setOnClickListener {
            openAlbumCamera(PictureConfig.CHOOSE_REQUEST)
            dismiss()
        }
        view.findViewById<View>(R.id.open_camera).setOnClickListener {
            openAlbumCamera(PictureConfig.REQUEST_CAMERA)
            dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.bottom_photo_layout).setOnClickListener {
            dismiss()
        }
    }

    /**
     * type serves two purposes: CHOOSE_REQUEST selects the gallery, any other value opens the
     * camera, and the same value becomes the request code.
     */
    private fun openAlbumCamera(type: Int) {
        val selector = PictureSelector.create(mActivity)
        val selectMode: PictureSelectionModel
        // Only the gallery path gets the custom colors and single-selection mode, while the camera
        // path keeps the library's own screen style.
        if (type == PictureConfig.CHOOSE_REQUEST) {
            val mPictureParameterStyle = PictureParameterStyle()
            mPictureParameterStyle.pictureStatusBarColor = ContextCompat.getColor(mContext, R.color.blue_007)
            mPictureParameterStyle.pictureTitleBarBackgroundColor = ContextCompat.getColor(mContext, R.color.blue_007)
            mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.blue_007)
            mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.white)
            mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.blue_007)
            mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.white)
            mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.white)
            mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.white)
            mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.white)
            mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.back_icon
            mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.album_check_box_shape
            mPictureParameterStyle.isCompleteReplaceNum = false
            mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.white)
            selectMode = selector.openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .setPictureStyle(mPictureParameterStyle)
        } else {
            selectMode = selector.openCamera(PictureMimeType.ofImage())
        }

        // The crop screen styling applies to both sources, because every selection passes through
        // cropping.
        val cropParameterStyle = PictureCropParameterStyle()
        cropParameterStyle.cropTitleBarBackgroundColor = ContextCompat.getColor(mContext, R.color.blue_007)
        cropParameterStyle.cropStatusBarColorPrimaryDark = ContextCompat.getColor(mContext, R.color.blue_007)
        cropParameterStyle.cropNavBarColor = ContextCompat.getColor(mContext, R.color.blue_007)
        cropParameterStyle.isChangeStatusBarFontColor = false
        cropParameterStyle.cropTitleColor = ContextCompat.getColor(mContext, R.color.white)

        // The crop frame starts at a 1:1 ratio with a 300 by 300 output and a circular dimmed
        // layer. Free-style cropping still lets the user resize the frame, and the cropped image
        // is then compressed to JPEG at quality 100.
        selectMode
            .imageEngine(GlideEngine.createGlideEngine())
            .cropImageWideHigh(300, 300)
            .cutOutQuality(100)
            .freeStyleCropEnabled(true)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .circleDimmedLayer(true)
            .showCropFrame(true)
            .showCropGrid(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isCompress(true)
            .imageFormat(".jpeg")
            .minimumCompressSize(200)
        .compressQuality(100)
        .synOrAsy(false)
        .setLanguage(2)
        .setPictureCropStyle(cropParameterStyle)
            .forResult(type)
    }
}

/*
 * Opens a themed PictureSelector picker from the given Activity and crops the chosen image.
 * Request code 188 opens the gallery and any other code opens the camera. Both overloads follow
 * the same steps: create the selector, pick the gallery (with a style and a selection mode) or the
 * camera, build a crop style, map the app language to a picker language index, chain the crop and
 * compress options onto the model, and call forResult last with the same request code. The first
 * overload fixes the crop output at 300x300 and always compresses, while the second takes the crop
 * size and compress flag from the caller.
 */
package com.brasavel.maxcares.setting.utils

import android.app.Activity
import androidx.core.content.ContextCompat
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.brasavel.maxcares.R
import com.brasavel.maxcares.util.GlideEngine
import com.valrono.commonlib.util.AppUtil

/**
 * Holds only the Activity, which creates the selector and resolves every color; neither method
 * changes any field, so one instance can launch the picker repeatedly.
 */
class PhotoAlbumUtils(mActivity: Activity) {
    private val mActivity: Activity = mActivity

    /**
     * 打开相册或相机
     * @param requestCode 188 打开相册，其他值打开相机
     * @param choosePicNum 最大选中图片数量
     * @param isCircleCut 圆形剪切
     *
     */

    fun openAlbumCamera(requestCode: Int, choosePicNum: Int, isCircleCut: Boolean) {
        // The selector is bound to mActivity, and forResult at the end reports the outcome back
        // under the request code given here.
        val picture = PictureSelector.create(mActivity)
        val model: PictureSelectionModel
        // The default 2 stays in effect for any language tag other than the three matched below;
        // for example "fr-FR" keeps 2.
        var language = 2
        // Only the exact value 188 opens the gallery; any other code, including 0 or a negative,
        // opens the camera, so the caller can tell the two paths apart by the code it gets back.
        if (requestCode == 188) {
            val pictureParameterStyle = PictureParameterStyle()
            // 设置相册Activity容器背景色
            pictureParameterStyle.pictureContainerBackgroundColor =
                ContextCompat.getColor(mActivity, R.color.white)
            // The status bar, title bar, bottom bar and preview bottom bar all use
            // light_green_4fc, while every text color in this style is white.
            pictureParameterStyle.pictureStatusBarColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.pictureTitleBarBackgroundColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.pictureBottomBgColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.picturePreviewTextColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.picturePreviewBottomBgColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.pictureCompleteTextColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureOriginalFontColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureUnCompleteTextColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureUnPreviewTextColor =
                ContextCompat.getColor(mActivity, R.color.white)

            //设置返回按钮图标
            pictureParameterStyle.pictureLeftBackIcon = R.mipmap.back_icon
            pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.album_check_box_shape
            pictureParameterStyle.isCompleteReplaceNum = false
            // The PictureParameterStyle built above is applied only to the gallery model; the
            // camera branch never receives it.
            model = picture.openGallery(PictureMimeType.ofImage())
                .setPictureStyle(pictureParameterStyle)

            // 1 为单选，2 为多选
            if (choosePicNum == 1)
                // A choosePicNum of 1 gives selection mode 1; any other value, including 0 or a
                // negative, gives mode 2, and the count is then passed to maxSelectNum below.
                model.selectionMode(1)
            else
                model.selectionMode(2)

        } else {
            // The camera model skips the selection mode and gallery style but still receives every
            // crop, compress and language option chained below.
            model = picture.openCamera(PictureMimeType.ofImage())
        }
        // The crop style is built on both paths, so the crop screen looks the same after the
        // gallery and after the camera.
        val cropParameterStyle = PictureCropParameterStyle()
        cropParameterStyle.cropTitleBarBackgroundColor =
            ContextCompat.getColor(mActivity, R.color.light_green_4fc)
        cropParameterStyle.cropStatusBarColorPrimaryDark =
            ContextCompat.getColor(mActivity, R.color.light_green_4fc)
        cropParameterStyle.cropNavBarColor =
            ContextCompat.getColor(mActivity, R.color.light_green_4fc)
        cropParameterStyle.isChangeStatusBarFontColor = false
        cropParameterStyle.cropTitleColor = ContextCompat.getColor(mActivity, R.color.white)


        // 选择器语言：0 中文，2 英文，6 日文
        when (AppUtil.getLanguage()) {
            "zh-CN" -> language = 0
            "en-US" -> language = 2
            "ja-JP" -> language = 6
        }

        // Cropping is always on with a fixed 1:1 aspect ratio and a 300x300 output. With
        // isCircleCut true, the circular dimmed layer shows and the frame and grid are hidden;
        // with false, the frame and grid show. Compression is always on here, with output in .png,
        // and compressQuality is 100.
        model
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)//设置用于加载图片的图片加载引擎
            .cropImageWideHigh(300, 300)//头像固定大小300
            .cutOutQuality(100)
            .freeStyleCropEnabled(true)
            .isEnableCrop(true) //是否开启裁剪
            .withAspectRatio(1, 1)
            .circleDimmedLayer(isCircleCut)//圆形列表显示圆形裁剪
            .showCropFrame(!isCircleCut)//圆形裁剪的时候不显示裁剪框
            .showCropGrid(!isCircleCut)//圆形裁剪的时候不显示方格
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isCompress(true) //开启压缩
            .imageFormat(".png")
            .minimumCompressSize(200)
            .compressQuality(100)//设置图片压缩质量0到100值越大质量越好
            .synOrAsy(false)//是否开启异步压缩
            .setLanguage(language)
            .setPictureCropStyle(cropParameterStyle)//动态自定义裁剪主题
            .maxSelectNum(choosePicNum)//设置最大选择图片数目
        // forResult launches the picker, so it has to come after every option above; anything set
        // on model afterwards would not affect this launch.
        model.forResult(requestCode)
    }
    /**
     * 打开相册或相机
     * @param requestCode 188 打开相册，其他值打开相机
     * @param choosePicNum 最大选中图片数量
     * @param isCircleCut 圆形剪切
     * @param cutWidth 裁剪宽度
     * @param cutHeight 裁剪高度
     * @param isCompress 是否压缩
     *
     */

    fun openAlbumCamera(
        requestCode: Int,
        choosePicNum: Int,
        isCircleCut: Boolean,
        cutWidth: Int,
        cutHeight: Int,
        isCompress: Boolean
    ) {
        // This follows the same steps as the three-argument overload; only the crop size and
        // whether to compress come from the caller.
        val picture = PictureSelector.create(mActivity)
        val model: PictureSelectionModel
        var language = 2
        if (requestCode == 188) {
            val pictureParameterStyle = PictureParameterStyle()
            // 设置相册Activity容器背景色
            pictureParameterStyle.pictureContainerBackgroundColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureStatusBarColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.pictureTitleBarBackgroundColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.pictureBottomBgColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.picturePreviewTextColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.picturePreviewBottomBgColor =
                ContextCompat.getColor(mActivity, R.color.light_green_4fc)
            pictureParameterStyle.pictureCompleteTextColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureOriginalFontColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureUnCompleteTextColor =
                ContextCompat.getColor(mActivity, R.color.white)
            pictureParameterStyle.pictureUnPreviewTextColor =
                ContextCompat.getColor(mActivity, R.color.white)

            //设置返回按钮图标
            pictureParameterStyle.pictureLeftBackIcon = R.mipmap.back_icon
            pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.album_check_box_shape
            pictureParameterStyle.isCompleteReplaceNum = false
            model = picture.openGallery(PictureMimeType.ofImage())
                .setPictureStyle(pictureParameterStyle)

            // 1 为单选，2 为多选
            if (choosePicNum == 1)
                model.selectionMode(1)
            else
                model.selectionMode(2)

        } else {
            model = picture.openCamera(PictureMimeType.ofImage())
        }
        val cropParameterStyle = PictureCropParameterStyle()
        cropParameterStyle.cropTitleBarBackgroundColor =
            ContextCompat.getColor(mActivity, R.color.light_green_4fc)
        cropParameterStyle.cropStatusBarColorPrimaryDark =
            ContextCompat.getColor(mActivity, R.color.light_green_4fc)
        cropParameterStyle.cropNavBarColor =
            ContextCompat.getColor(mActivity, R.color.light_green_4fc)
        cropParameterStyle.isChangeStatusBarFontColor = false
        cropParameterStyle.cropTitleColor = ContextCompat.getColor(mActivity, R.color.white)


        // 选择器语言：0 中文，2 英文，6 日文
        when (AppUtil.getLanguage()) {
            "zh-CN" -> language = 0
            "en-US" -> language = 2
            "ja-JP" -> language = 6
        }

        // cropImageWideHigh takes cutWidth and cutHeight as given, while withAspectRatio stays
        // fixed at 1:1 and isCompress follows the caller's flag instead of being forced on.
        model
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)//设置用于加载图片的图片加载引擎
            .cropImageWideHigh(cutWidth, cutHeight)//裁剪宽高
            .cutOutQuality(100)
            .freeStyleCropEnabled(true)
            .isEnableCrop(true) //是否开启裁剪
            .withAspectRatio(1, 1)
            .circleDimmedLayer(isCircleCut)//圆形列表显示圆形裁剪
            .showCropFrame(!isCircleCut)//圆形裁剪的时候不显示裁剪框
            .showCropGrid(!isCircleCut)//圆形裁剪的时候不显示方格
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isCompress(isCompress) //是否压缩
            .imageFormat(".png")
            .minimumCompressSize(200)
            .compressQuality(100)//设置图片压缩质量0到100值越大质量越好
            .synOrAsy(false)//是否开启异步压缩
            .setLanguage(language)
            .setPictureCropStyle(cropParameterStyle)//动态自定义裁剪主题
            .maxSelectNum(choosePicNum)//设置最大选择图片数目
        // As in the other overload, this launch must be the last call, after all options are set.
        model.forResult(requestCode)
    }
}

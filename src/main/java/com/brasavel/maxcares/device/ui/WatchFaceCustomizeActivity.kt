/*
 * Lets the user build a custom watch face from a photo, a tint color and one of five layouts,
 * previews the choice, sends it to the connected watch, and then records the image on the server.
 * initView sets the defaults, builds the color and style lists and creates UiUpdateUtil.
 * readWatchBaseInfo then reads the watch's current custom face into the same fields the lists
 * edit: watchColor, watchStyleRes, ewPosition, upTimeType and downTimeType. A picked photo comes
 * back through onActivityResult. It is saved on a worker thread, and WithoutLeakHandler shows it
 * in the preview. The Done button streams the image to the watch. On success it sends the layout
 * and color and runs the server chain: getFileSign, then uploadImage, then uploadWatchFaceInfo,
 * each step started from the previous presenter callback.
 */
package com.brasavel.maxcares.device.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.adapter.WatchFaceColorAdapter
import com.brasavel.maxcares.device.adapter.WatchFaceStyleAdapter
import com.brasavel.maxcares.device.contract.WatchFaceCustomizeContract
import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.entity.WatchFaceColor
import com.brasavel.maxcares.device.entity.WatchFaceStyle
import com.brasavel.maxcares.device.presenter.WatchFaceCustomizePresenter
import com.brasavel.maxcares.device.request.UploadWatchFaceRequest
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.brasavel.maxcares.setting.utils.PhotoAlbumUtils
import com.brasavel.maxcares.util.GlideUtils
import com.evmero.protocol.customui.Rect240240WatchUIType
import com.evmero.protocol.customui.Rect240280WatchUIType
import com.evmero.protocol.customui.Round240240WatchUIType
import com.evmero.protocol.customui.WatchUIType
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener
import com.evmero.protocol.listener.data.IUiUpdateListener
import com.evmero.protocol.model.datas.UICustomSetData
import com.evmero.protocol.model.datas.UIDataCustom
import com.evmero.protocol.model.enums.EUIFromType
import com.evmero.protocol.model.enums.EUiUpdateError
import com.evmero.protocol.model.enums.EWatchUIElementPosition
import com.evmero.protocol.model.enums.EWatchUIElementType
import com.evmero.protocol.model.enums.EWatchUIType
import com.evmero.protocol.util.UiUpdateUtil
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.FileUtil
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.UUID

class WatchFaceCustomizeActivity : BaseActivity(), WatchFaceCustomizeContract.View {

    /**
     * Cropped photo saved under savePath by onActivityResult; null until a pick finishes.
     * changeImgToSet streams it only when the file exists, and otherwise sends just the layout and
     * color.
     */
    private var imgFile: File? = null
    /**
     * Created in initView and dereferenced with !! everywhere else, so readWatchBaseInfo,
     * changeImgToSet and setCostomUi must only run after initView.
     */
    private var mUiUpdateUtil: UiUpdateUtil? = null
    private lateinit var photoAlbumUtils: PhotoAlbumUtils
    /**
     * Screen type reported by the watch, set in readWatchBaseInfo and again in the setCostomUi
     * reply. It stays null until the first reply; setCostomUi returns early while it is null, but
     * changeImgToSet dereferences it with !!.
     */
    private var mWatchUIType: WatchUIType? = null
    private lateinit var watchFaceColorAdapter: WatchFaceColorAdapter
    private lateinit var watchFaceStyleAdapter: WatchFaceStyleAdapter
    /**
     * Holds a color resource id, not a color value; it is resolved with getResourcesColor whenever
     * the preview is tinted or the color is sent to the watch.
     */
    private var watchColor: Int = 0
    /**
     * Drawable resource of the layout shown in the preview; it is tinted with watchColor each time
     * it is drawn.
     */
    private var watchStyleRes: Int = 0
    /**
     * Together with upTimeType and downTimeType this describes the layout; each of the five style
     * items stands for one fixed combination of the three values.
     */
    private lateinit var ewPosition: EWatchUIElementPosition
    private lateinit var upTimeType: EWatchUIElementType
    private lateinit var downTimeType: EWatchUIElementType
    private lateinit var progressBar: ProgressBar
    /**
     * Rebuilt on every transfer by showProgressDialog; the transfer callbacks dismiss it with ?.
     * because it only exists once the cache clear has finished.
     */
    private var progressDialog: Dialog? = null
    /**
     * Last reply from the watch, replaced both by readWatchBaseInfo and by the setCostomUi
     * callback.
     */
    private var mUIDataCustom: UIDataCustom? = null
    private var savePath: String = ""
    private var deviceId: String = ""
    /**
     * Passed as the first value of UICustomSetData; picking a photo sets it to false and nothing
     * here sets it to true.
     */
    private var isDefalutUI: Boolean = false
    private var closeBtn: AppCompatImageView? = null

    /**
     * Created in initView and cleared in onDestroy; the worker thread and the Done button both
     * post through it.
     */
    private var handler: Handler? = null

    // Shows the close button of the progress dialog once the transfer has taken too long
    private val runnable = Runnable {
        if (closeBtn != null) {
            closeBtn!!.visibility = View.VISIBLE
        }
    }
    /**
     * True from onUiUpdateStart until the transfer succeeds, fails or the user closes the progress
     * dialog; while true, onKeyDown swallows the back key.
     */
    private var isTransfer = false

    /**
     * Last progress value reported by onUiUpdateProgress, kept next to the value shown in
     * progressBar.
     */
    private var mProgress: Int = 0

    companion object {

        // Loads the saved cropped image into the preview once the worker thread is done
        private class WithoutLeakHandler(activity: WatchFaceCustomizeActivity) : Handler() {
            /**
             * The weak reference lets a queued message run after the activity is gone without
             * keeping it alive; get() then returns null and the message is dropped.
             */
            private val weak: WeakReference<WatchFaceCustomizeActivity> =
                WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // The worker thread in onActivityResult sends only what = 1, and it assigns
                    // imgFile before it sends.
                    1 -> {
                        weak.get()?.let {
                            GlideUtils.loadCircleFileImage(
                                it,
                                it.imgFile!!,
                                it.findViewById(R.id.watch_face_bg_img)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_watch_face_customize

    /**
     * Each call builds and attaches a new presenter, so every getPresenter() call site (file sign,
     * upload, watch face info) works on its own instance.
     */
    override fun getPresenter(): WatchFaceCustomizePresenter =
        WatchFaceCustomizePresenter(this).apply { attach(this@WatchFaceCustomizeActivity) }

    /**
     * deviceId is read only from a restored state bundle; on a first start the bundle is null and
     * deviceId keeps its initial value, which is then used in the watch face requests.
     */
    override fun initParmas(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            deviceId = it.getString("device_id") as String
        }
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = getResourcesString(R.string.watchFace_customize)
        findViewById<AppCompatTextView>(R.id.right_btn).text = getResourcesString(R.string.commond_done)
        findViewById<AppCompatTextView>(R.id.right_btn).visibility = View.VISIBLE
        // Tints the top, bottom and center layout drawables with black_39 before the user's
        // choices are applied.
        resetWatchImageStatus()
        // These defaults match item 0 of both lists, which getColorList and getStyleList mark as
        // checked: white for color, and for style the CENTER_TOP layout with nothing above and
        // DATE_STYLE_1 below.
        watchColor = R.color.white
        watchStyleRes = R.drawable.watch_top
        ewPosition = EWatchUIElementPosition.CENTER_TOP
        upTimeType = EWatchUIElementType.NONE
        downTimeType = EWatchUIElementType.DATE_STYLE_1
        findViewById<RecyclerView>(R.id.color_rv).isNestedScrollingEnabled = false
        // Five columns, so the ten colors from getColorList fill two rows.
        findViewById<RecyclerView>(R.id.color_rv).layoutManager = GridLayoutManager(this, 5)
        watchFaceColorAdapter = WatchFaceColorAdapter(getColorList())
        findViewById<RecyclerView>(R.id.color_rv).adapter = watchFaceColorAdapter
        // Checks only the tapped color, stores its inCircleColor as watchColor and re-tints the
        // current style drawable. The preview changes at once, but nothing reaches the watch until
        // Done.
        watchFaceColorAdapter.setOnItemClickListener { adapter, _, position ->
            for (i in 0 until watchFaceColorAdapter.data.size) {
                watchFaceColorAdapter.data[i].isCheck = position == i
            }
            watchFaceColorAdapter.notifyDataSetChanged()
            watchColor = watchFaceColorAdapter.data[position].inCircleColor
            val drawable =
                DrawableCompat.wrap(ContextCompat.getDrawable(this, watchStyleRes)!!)
            DrawableCompat.setTint(drawable, getResourcesColor(watchColor))
            findViewById<AppCompatImageView>(R.id.watch_face_img).setImageDrawable(drawable)
        }
        findViewById<RecyclerView>(R.id.style_rv).isNestedScrollingEnabled = true
        findViewById<RecyclerView>(R.id.style_rv).layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        watchFaceStyleAdapter = WatchFaceStyleAdapter(getStyleList())
        findViewById<RecyclerView>(R.id.style_rv).adapter = watchFaceStyleAdapter
        // Checks only the tapped style and redraws it in the current color. The when below then
        // maps the position onto the layout fields.
        watchFaceStyleAdapter.setOnItemClickListener { adapter, _, position ->
            for (i in 0 until watchFaceStyleAdapter.data.size) {
                watchFaceStyleAdapter.data[i].isCheck = position == i
            }
            watchFaceStyleAdapter.notifyDataSetChanged()
            watchStyleRes = watchFaceStyleAdapter.data[position].res
            val drawable =
                DrawableCompat.wrap(ContextCompat.getDrawable(this, watchStyleRes)!!)
            DrawableCompat.setTint(
                drawable,
                getResourcesColor(watchColor)
            )
            findViewById<AppCompatImageView>(R.id.watch_face_img).setImageDrawable(drawable)

            // The position order must match getStyleList, and readWatchBaseInfo runs this mapping
            // in reverse. Example: position 3 (watch_bottom_distance) gives time at CENTER_BOTTOM,
            // DISTANCE above and BLUETOOTH_BATTERY below. A position outside 0..4 would leave the
            // previous layout in place.
            when (position) {
                0 -> {
                    ewPosition = EWatchUIElementPosition.CENTER_TOP
                    upTimeType = EWatchUIElementType.NONE
                    downTimeType = EWatchUIElementType.DATE_STYLE_1
                }
                1 -> {
                    ewPosition = EWatchUIElementPosition.CENTER_BOTTOM
                    upTimeType = EWatchUIElementType.NONE
                    downTimeType = EWatchUIElementType.BLUETOOTH_BATTERY
                }
                2 -> {
                    ewPosition = EWatchUIElementPosition.CENTER_CENTER
                    upTimeType = EWatchUIElementType.BLUETOOTH_BATTERY
                    downTimeType = EWatchUIElementType.DATE_STYLE_1
                }
                3 -> {
                    ewPosition = EWatchUIElementPosition.CENTER_BOTTOM
                    upTimeType = EWatchUIElementType.DISTANCE
                    downTimeType = EWatchUIElementType.BLUETOOTH_BATTERY
                }
                4 -> {
                    ewPosition = EWatchUIElementPosition.CENTER_CENTER
                    upTimeType = EWatchUIElementType.STEP
                    downTimeType = EWatchUIElementType.KCAL
                }
            }
        }
        photoAlbumUtils = PhotoAlbumUtils(this)
        mUiUpdateUtil = UiUpdateUtil(this)
        // init() runs only when the watch supports custom faces, yet readWatchBaseInfo below is
        // called in both cases.
        if (mUiUpdateUtil!!.isSupportChangeCustomUi) {
            LogUtils.i("支持自定义表盘")
            mUiUpdateUtil!!.init()
        } else {
            LogUtils.i("不支持自定义表盘")
        }
        // true asks the reply to also move the color and style selections and the preview to what
        // the watch currently shows.
        readWatchBaseInfo(true)
        // Must exist before a photo is picked or Done is pressed; both paths use handler!!.
        handler = WithoutLeakHandler(this)
        // savePath is a dated folder under the app's own external files folder and ends with "/".
        // That folder needs no permission, so the album's pick is saved even when one is denied.
        savePath =
            FileUtil.getSDPath(this) + "/dial/" + DateUtils.getFormatedDate(
                System.currentTimeMillis(),
                DateUtils.getFormaterYMD2(),
                ""
            ) + "/"
        // Creates the dated folder so FileUtil.saveCroppedImage in onActivityResult has a place to
        // write.
        FileUtil.checkExistAndCreate(savePath)
        applicationPermission()
    }

    override fun initData() {
    }

    /**
     * First step of the server chain after a successful transfer; getFileSignSuccessful receives
     * the signature and calls uploadImage.
     */
    private fun getFileSign(img: File) {
        val sign = FileSignRequest().apply { fileType = 3 }
        getPresenter().getFileSign(img, sign)
    }

    /**
     * Nothing extra happens on grant. On a denial marked as permanent (never = true), the
     * permission settings page opens for the denied permissions.
     */
    private fun applicationPermission() {
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(
                            this@WatchFaceCustomizeActivity,
                            permissions
                        )
                    }
                }

            })
    }

    /**
     * A null signature ends the chain, so neither the image nor the watch face record is uploaded.
     */
    override fun getFileSignSuccessful(img: File, data: FileSign?) {
        data?.let {
            uploadImage(img, it)
        }
    }

    override fun getFileSignFailure(msg: String) {
    }

    private fun uploadImage(imgFile: File, sign: FileSign) {
        val uploadImage = UploadImageRequest()
        val fileUrl = if (sign.secure) {
            if (sign.port == 80 || sign.port == 443) {
                "https://" + sign.endPoint + sign.uri
            } else {
                "https://" + sign.endPoint + ":" + sign.port + sign.uri
            }
        } else {
            if (sign.port == 80 || sign.port == 443) {
                "http://" + sign.endPoint + sign.uri
            } else {
                "http://" + sign.endPoint + ":" + sign.port + sign.uri
            }
        }
        uploadImage.url = fileUrl
        uploadImage.filePath = imgFile.path
        // The key is the file path from the first occurrence of sign.folder. Example: path
        // "/files/dial/day/a.png" with folder "dial" gives "dial/day/a.png". If the folder is not
        // in the path, indexOf returns -1 and substring throws.
        uploadImage.key =
            imgFile.path.substring(imgFile.path.indexOf(sign.folder))
        uploadImage.acl = sign.acl
        uploadImage.credential = sign.credential
        uploadImage.algorithm = sign.algorithm
        uploadImage.date = sign.date
        uploadImage.policy = sign.policy
        uploadImage.signature = sign.signature
        uploadImage.status = "200"
        // Public address of the image: the upload URL, a slash, then the key. The presenter hands
        // it back to uploadImageSuccessful.
        val imgUrl = "$fileUrl/${uploadImage.key}"
        LogUtils.i("表盘图片 key：${uploadImage.key} , imgUrl: $imgUrl")
        getPresenter().uploadImage(imgUrl, uploadImage)
    }

    /**
     * Last step of the chain: the uploaded image address is stored as the device's watch face.
     */
    override fun uploadImageSuccessful(imgUrl: String, file: String?) {
        uploadWatchFaceInfo(imgUrl)
    }

    override fun uploadImageFailure(msg: String) {
    }

    private fun getWatchFaceInfo() {
        // Uses the same dialType value, "2", as uploadWatchFaceInfo, so both requests refer to the
        // same kind of face.
        getPresenter().getWatchFaceInfo(deviceId, "2")
    }

    /**
     * A null info, or one whose imageUrl is empty, shows the bundled watch_face_img. Otherwise the
     * URL is loaded as a circle, with that image as placeholder and as error fallback.
     */
    override fun getWatchFaceInfoSuccessful(info: DeviceWatchFaceInfo?) {
        info?.let {
            if (!StringUtils.isNoEmpty(it.imageUrl)) {
                findViewById<AppCompatImageView>(R.id.watch_face_bg_img).setImageResource(R.mipmap.watch_face_img)
            } else {
                GlideUtils.loadCircleImage(
                    this,
                    it.imageUrl!!,
                    findViewById(R.id.watch_face_bg_img),
                    R.mipmap.watch_face_img,
                    R.mipmap.watch_face_img
                )
            }
        } ?: let {
            findViewById<AppCompatImageView>(R.id.watch_face_bg_img).setImageResource(R.mipmap.watch_face_img)
        }
    }

    override fun getWatchFaceInfoFailure(msg: String) {
    }

    private fun uploadWatchFaceInfo(imgUrl: String?) {
        // A null imgUrl is sent as an empty string instead of failing.
        val req = UploadWatchFaceRequest()
        req.deviceId = deviceId
        req.dialType = "2"
        req.imageUrl = imgUrl ?: ""
        getPresenter().uploadWatchFaceInfo(deviceId, req)
    }

    override fun uploadWatchFaceInfoSuccessful(info: DeviceWatchFaceInfo?) {
    }

    override fun uploadWatchFaceInfoFailure(msg: String) {
    }

    /**
     * Each drawable is fetched and wrapped anew and the wrapped result is not kept; the preview
     * gets its own tinted drawable wherever it is set.
     */
    private fun resetWatchImageStatus() {
        DrawableCompat.setTint(
            DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.watch_top)!!),
            getResourcesColor(R.color.black_39)
        )
        DrawableCompat.setTint(
            DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.watch_bottom)!!),
            getResourcesColor(R.color.black_39)
        )
        DrawableCompat.setTint(
            DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.watch_center)!!),
            getResourcesColor(R.color.black_39)
        )
    }

    /**
     * Only the first entry starts checked, matching watchColor = white in initView.
     * readWatchBaseInfo and setCostomUi match the watch's color against each entry's inCircleColor
     * through getColorHex, so a watch color not in this list leaves nothing checked.
     */
    private fun getColorList(): MutableList<WatchFaceColor> {
        val colorList = mutableListOf<WatchFaceColor>()
        colorList.add(
            WatchFaceColor(
                R.color.gray_70,
                R.color.white,
                true
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.blue_22,
                R.color.blue_22,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.black_11,
                R.color.black_11,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.gray_6b,
                R.color.gray_6b,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.red_ef,
                R.color.red_ef,
                false
            )
        )

        colorList.add(
            WatchFaceColor(
                R.color.green_4ca,
                R.color.green_4ca,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.yellow_ffe,
                R.color.yellow_ffe,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.orange_ff9,
                R.color.orange_ff9,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.light_blue_9a,
                R.color.light_blue_9a,
                false
            )
        )
        colorList.add(
            WatchFaceColor(
                R.color.blue_01b,
                R.color.blue_01b,
                false
            )
        )
        return colorList
    }

    /**
     * The order of these five entries is the position order used by the style click handler and by
     * readWatchBaseInfo; the first entry starts checked, matching the defaults in initView.
     */
    private fun getStyleList(): MutableList<WatchFaceStyle> {
        val colorList = mutableListOf<WatchFaceStyle>()
        colorList.add(
            WatchFaceStyle(
                R.color.gray_70,
                R.color.gray_eb,
                R.drawable.watch_top,
                true
            )
        )
        colorList.add(
            WatchFaceStyle(
                R.color.gray_70,
                R.color.gray_eb,
                R.drawable.watch_bottom,
                false
            )
        )
        colorList.add(
            WatchFaceStyle(
                R.color.gray_70,
                R.color.gray_eb,
                R.drawable.watch_center,
                false
            )
        )
        colorList.add(
            WatchFaceStyle(
                R.color.gray_70,
                R.color.gray_eb,
                R.drawable.watch_bottom_distance,
                false
            )
        )
        colorList.add(
            WatchFaceStyle(
                R.color.gray_70,
                R.color.gray_eb,
                R.drawable.watch_center_kcal,
                false
            )
        )
        return colorList
    }

    override fun showLoading(isLoading: Boolean, msgId: Int) {
        // Forwards to BaseActivity's showLoading, whose arguments come in the opposite order.
        showLoading(msgId, isLoading)
    }

    @OnClick(value = [R.id.back_btn, R.id.album_btn, R.id.reset_btn, R.id.right_btn])
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_btn -> finish()
            R.id.album_btn -> {
                // 188 matches the request code handled in onActivityResult.
                photoAlbumUtils.openAlbumCamera(
                    188,
                    1,
                    true,
                    240,
                    240,
                    true
                )
            }
            // Restores the same defaults as initView and re-checks item 0 in both lists. It leaves
            // imgFile alone, so a picked photo is still sent on Done.
            R.id.reset_btn -> {
                resetWatchImageStatus()
                watchColor = R.color.white
                watchStyleRes = R.drawable.watch_top
                ewPosition = EWatchUIElementPosition.CENTER_TOP
                upTimeType = EWatchUIElementType.NONE
                downTimeType = EWatchUIElementType.DATE_STYLE_1
                val drawable =
                    DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.watch_top)!!)
                DrawableCompat.setTint(drawable, getResourcesColor(watchColor))
                findViewById<AppCompatImageView>(R.id.watch_face_img).setImageDrawable(drawable)

                for (i in 0 until watchFaceColorAdapter.data.size) {
                    watchFaceColorAdapter.data[i].isCheck = 0 == i
                }
                watchFaceColorAdapter.notifyDataSetChanged()

                for (i in 0 until watchFaceStyleAdapter.data.size) {
                    watchFaceStyleAdapter.data[i].isCheck = 0 == i
                }
                watchFaceStyleAdapter.notifyDataSetChanged()
            }
            R.id.right_btn -> {
                // After 60 * 1000 ms the runnable shows the dialog's close button.
                // onUiUpdateSuccess, onUiUpdateFail and onDestroy remove it.
                handler!!.postDelayed(runnable, (60 * 1000).toLong())
                changeImgToSet()
            }
        }
    }

    /**
     * Reads the face currently set on the watch and copies its layout into ewPosition, upTimeType
     * and downTimeType. When isFirst is true it also matches the color and style lists and the
     * preview. It always then loads the saved image from the server.
     */
    private fun readWatchBaseInfo(isFirst: Boolean) {
        mUiUpdateUtil!!.getCustomWacthUiInfo(object : IUIBaseInfoFormCustomListener {
            override fun onBaseUiInfoFormCustom(uiDataCustom: UIDataCustom?) {
                LogUtils.i("自定义表盘的基本信息 uiDataCustom:$uiDataCustom")
                mUIDataCustom = uiDataCustom
                // The reply is dereferenced with !!, so a null UIDataCustom throws here.
                val customUIType = mUIDataCustom!!.customUIType
                val timePosition = mUIDataCustom!!.timePosition
                val downTimeType = mUIDataCustom!!.downTimeType
                val upTimeType = mUIDataCustom!!.upTimeType
                ewPosition = timePosition
                this@WatchFaceCustomizeActivity.downTimeType = downTimeType
                this@WatchFaceCustomizeActivity.upTimeType = upTimeType

                mWatchUIType = getCustomWatchUI(customUIType)

                // These images are read only for the log line at the end.
                val defaultImg = mWatchUIType!!.defaultImg
                val imgTime = mWatchUIType!!.getElementImg(EWatchUIElementType.TIME, ewPosition)
                val imgDownTime = mWatchUIType!!.getElementImg(downTimeType, ewPosition)
                val imgUpTime = mWatchUIType!!.getElementImg(upTimeType, ewPosition)
                LogUtils.i(
                    "自定义表盘的基本信息 watchColor: ${Integer.toHexString(watchColor)}, inCircleColor: ${getColorHex(R.color.blue_22)}"
                )
                LogUtils.i(
                    "自定义表盘的基本信息 watchColor: ${Integer.toHexString(watchColor) == getColorHex(R.color.blue_22)}"
                )
                var randomStylePosition = 0

                if (isFirst) {
                    // A color is checked when its hex, from getColorHex, equals the hex of
                    // color888. When several match, the last one sets watchColor; when none match,
                    // watchColor keeps its value and nothing is checked.
                    for (color in watchFaceColorAdapter.data) {
                        color.isCheck = Integer.toHexString(mUIDataCustom!!.color888) == getColorHex(color.inCircleColor)

                        if (Integer.toHexString(mUIDataCustom!!.color888) == getColorHex(color.inCircleColor)) {
                            watchColor = color.inCircleColor
                        }
                    }
                    watchFaceColorAdapter.notifyDataSetChanged()
                    // Reverse of the style click mapping. Example: CENTER_CENTER with STEP above
                    // and KCAL below selects watch_center_kcal and position 4. A combination that
                    // is not listed checks position 0 but leaves watchStyleRes as it was.
                    when (ewPosition) {
                        EWatchUIElementPosition.CENTER_TOP -> {
                            watchStyleRes = R.drawable.watch_top
                            randomStylePosition = 0
                        }
                        EWatchUIElementPosition.CENTER_BOTTOM -> {
                            when {
                                upTimeType == EWatchUIElementType.NONE && downTimeType == EWatchUIElementType.BLUETOOTH_BATTERY -> {
                                    watchStyleRes = R.drawable.watch_bottom
                                    randomStylePosition = 1
                                }
                                upTimeType == EWatchUIElementType.DISTANCE && downTimeType == EWatchUIElementType.BLUETOOTH_BATTERY -> {
                                    watchStyleRes = R.drawable.watch_bottom_distance
                                    randomStylePosition = 3
                                }
                                else -> {
                                    randomStylePosition = 0
                                }
                            }
                        }
                        EWatchUIElementPosition.CENTER_CENTER -> {
                            when {
                                upTimeType == EWatchUIElementType.BLUETOOTH_BATTERY && downTimeType == EWatchUIElementType.DATE_STYLE_1 -> {
                                    watchStyleRes = R.drawable.watch_center
                                    randomStylePosition = 2
                                }
                                upTimeType == EWatchUIElementType.STEP && downTimeType == EWatchUIElementType.KCAL -> {
                                    watchStyleRes = R.drawable.watch_center_kcal
                                    randomStylePosition = 4
                                }
                                else -> {
                                    randomStylePosition = 0
                                }
                            }
                        }
                    }
                    val drawable = DrawableCompat.wrap(
                        ContextCompat.getDrawable(
                            this@WatchFaceCustomizeActivity,
                            watchStyleRes
                        )!!
                    )
                    DrawableCompat.setTint(drawable, getResourcesColor(watchColor))
                    findViewById<AppCompatImageView>(R.id.watch_face_img).setImageDrawable(drawable)

                    for (i in 0 until watchFaceStyleAdapter.data.size) {
                        watchFaceStyleAdapter.data[i].isCheck = i == randomStylePosition
                    }
                    watchFaceStyleAdapter.notifyDataSetChanged()
                }
                // Runs whether isFirst is true or false, so every read of the watch also refreshes
                // the background from the server.
                getWatchFaceInfo()
                LogUtils.i(
                    "自定义表盘的基本信息 customUIType:$customUIType, timePosition: ${ewPosition.toString()}, downTimeType: ${
                        this@WatchFaceCustomizeActivity.downTimeType.toString()
                    }, upTimeType: ${this@WatchFaceCustomizeActivity.upTimeType.toString()}, color888: $watchColor, defaultImg: $defaultImg, imgTime: $imgTime, imgDownTime: $imgDownTime , imgUpTime: $imgUpTime "
                )
            }
        })
    }

    /**
     * The packed RGB value is written with Integer.toHexString and alpha is left out, so the
     * result is compared against Integer.toHexString(color888). Example: red 0x12, green 0x34,
     * blue 0x56 gives "123456", the same as toHexString(0x123456). Only leading zeros of the
     * whole value are dropped, e.g. red 0x05, green 0x05, blue 0x05 gives "50505".
     */
    private fun getColorHex(resColor: Int): String {
        val color = getResourcesColor(resColor)
        return Integer.toHexString(color and 0xFFFFFF)
    }

    /**
     * Types other than the three listed fall back to the round 240×240 type.
     */
    private fun getCustomWatchUI(customUIType: EWatchUIType): WatchUIType {
        var mWatchUIType: WatchUIType
        when (customUIType) {
            EWatchUIType.RECT_240_240 -> {
                LogUtils.i("EWatchUIType.RECT_240_240")
                mWatchUIType = Rect240240WatchUIType()
            }
            EWatchUIType.RECT_240_280 -> {
                LogUtils.i("EWatchUIType.RECT_240_280")
                mWatchUIType = Rect240280WatchUIType()
            }
            EWatchUIType.ROUND_240_240 -> {
                LogUtils.i("EWatchUIType.ROUND_240_240")
                mWatchUIType = Round240240WatchUIType()
            }
            else -> {
                mWatchUIType = Round240240WatchUIType()
            }
        }
        return mWatchUIType
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            isDefalutUI = false
            when (requestCode) {
                // Both request codes are handled alike: only the first selected item is used,
                // through its compressPath.
                188, 909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (ListUtil.isNoEmpty(selectList)) {
                        // Saving runs off the main thread; the preview update returns to the main
                        // thread through the handler message.
                        Thread {
                            val compressFile = selectList[0].compressPath
                            // A random UUID name means each pick writes a new file in the day's
                            // folder instead of overwriting the last one.
                            val fileName = "${UUID.randomUUID()}.png"
                            FileUtil.saveCroppedImage(compressFile, savePath, fileName)
                            // imgFile is assigned before the message is sent, so the handler's
                            // imgFile!! sees the new file. The path is only valid when savePath
                            // ends with a slash, which initView guarantees.
                            imgFile = File("$savePath$fileName")
                            val msg1 = handler!!.obtainMessage()
                            msg1.what = 1
                            handler!!.sendMessage(msg1)
                        }.start()
                    }
                }
            }
        }
    }

    /**
     * Sends the picked photo to the watch. With no saved photo, it sends only the layout and color
     * through setCostomUi. The listener reports start, cache clearing, progress, then success or
     * failure. On success it sends the layout and color and starts the server upload of the same
     * file.
     */
    private fun changeImgToSet() {
        if (imgFile != null && imgFile!!.exists()) {
            val imageUri = Uri.fromFile(imgFile!!)
            var input: InputStream? = null
            var sendInputStream: InputStream? = null
            var bitmap: Bitmap? = null
            try {
                input = contentResolver.openInputStream(imageUri)
                bitmap = BitmapFactory.decodeStream(input)
                // mWatchUIType must already be set by a readWatchBaseInfo reply; it turns the
                // bitmap into the stream format for that screen type.
                sendInputStream = mWatchUIType!!.getSendInputStream(this, bitmap)
                mUiUpdateUtil!!.startSetUiStream(EUIFromType.CUSTOM, sendInputStream, object :
                    IUiUpdateListener {
                    override fun onUiUpdateStart() {
                        isTransfer = true
                        showLoading(true , 0)
                        LogUtils.i("IUiUpdateListener onUiUpdateStart")
                    }

                    override fun onStartClearCache(packTotal: Int) {
                    }

                    override fun onClearCacheProgress(
                        packIndex: Int,
                        packTotal: Int,
                        progress: Int
                    ) {
                    }

                    // After the cache clear, the plain loading view is swapped for the progress
                    // dialog that onUiUpdateProgress fills.
                    override fun onFinishClearCache() {
                        showLoading(false , 0)
                        showProgressDialog()
                        LogUtils.i("IUiUpdateListener onFinishClearCache")
                    }

                    override fun onUiUpdateProgress(
                        currentPack: Int,
                        packTotal: Int,
                        progress: Int
                    ) {
                        // progressBar is lateinit and assigned in showProgressDialog, so progress
                        // reports must come after onFinishClearCache.
                        progressBar.progress = progress
                        mProgress = progress
                    }

                    override fun onUiUpdateSuccess() {
                        isTransfer = false
                        progressDialog?.dismiss()
                        handler!!.removeCallbacks(runnable)
                        // The layout and color go to the watch only after the image transfer
                        // succeeds, and only then does the server chain start.
                        setCostomUi(ewPosition)
                        getFileSign(imgFile!!)
                        LogUtils.i("IUiUpdateListener onUiUpdateSuccess 设置成功")
                    }

                    override fun onUiUpdateFail(eUiUpdateError: EUiUpdateError) {
                        LogUtils.i("IUiUpdateListener onUiUpdateFail")
                        handler!!.removeCallbacks(runnable)
                        isTransfer = false
                        progressDialog?.dismiss()
                    }
                })

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                // These run as soon as startSetUiStream returns, and also after a
                // FileNotFoundException from opening the file.
                bitmap?.recycle()
                sendInputStream?.close()
                input?.close()
            }
        } else {
            setCostomUi(ewPosition)
            LogUtils.i("can find bitmap")
        }
    }

    /**
     * Builds a dialog that can be closed neither by touching outside it nor by back. Its close
     * button, shown by the 60-second runnable, is the only way out before the transfer ends.
     */
    fun showProgressDialog() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.watch_face_progress_layout, null)
        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        closeBtn = view.findViewById<AppCompatImageView>(R.id.close_btn)
        progressDialog = AlertDialog.Builder(this, R.style.dialog)
            .setView(view)
            .create()

        closeBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing isTransfer lets the back key work again even if the watch is still
                // receiving.
                isTransfer = false
                progressDialog!!.dismiss()
            }

        })

        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    /**
     * Returns without doing anything until the watch has reported its screen type. Otherwise it
     * sends the layout and the resolved color, then stores the watch's reply in the layout fields
     * and the color checks.
     */
    private fun setCostomUi(ewPosition: EWatchUIElementPosition) {
        if (mWatchUIType == null) {
            return
        }
        val watchUIPosition: EWatchUIElementPosition = getWatchUIPosition(
            mWatchUIType!!,
            ewPosition
        )
        // watchColor is a resource id, so it is resolved here to the color value the watch
        // receives.
        val color888 = getResourcesColor(watchColor)
        val uiCustomSetData = UICustomSetData(
            isDefalutUI,
            watchUIPosition,
            upTimeType,
            downTimeType,
            color888
        )
        LogUtils.i("uiCustomSetData:$uiCustomSetData")
        mUiUpdateUtil!!.setCustomWacthUi(uiCustomSetData, object : IUIBaseInfoFormCustomListener {
            override fun onBaseUiInfoFormCustom(uiDataCustom: UIDataCustom?) {
                LogUtils.i("3.设置元素及其对应的位置 uiDataCustom:$uiDataCustom")
                mUIDataCustom = uiDataCustom
                val customUIType = mUIDataCustom!!.customUIType
                mWatchUIType = getCustomWatchUI(customUIType)
                val timePosition = mUIDataCustom!!.timePosition
                val downTimeType = mUIDataCustom!!.downTimeType
                val upTimeType = mUIDataCustom!!.upTimeType
                this@WatchFaceCustomizeActivity.ewPosition = timePosition
                this@WatchFaceCustomizeActivity.downTimeType = downTimeType
                this@WatchFaceCustomizeActivity.upTimeType = upTimeType
                // Only the isCheck flags change here; unlike readWatchBaseInfo, this block does
                // not call notifyDataSetChanged.
                for (color in watchFaceColorAdapter.data) {
                    color.isCheck = Integer.toHexString(mUIDataCustom!!.color888) == getColorHex(color.inCircleColor)

                    if (Integer.toHexString(mUIDataCustom!!.color888) == getColorHex(color.inCircleColor)) {
                        watchColor = color.inCircleColor
                    }
                }
            }

        })
    }

    /**
     * Keeps the requested position when the screen type supports it and otherwise uses CENTER_TOP.
     * Example: CENTER_BOTTOM on a type that does not support it is sent as CENTER_TOP.
     */
    private fun getWatchUIPosition(
        customWatchUI: WatchUIType,
        ewPosition: EWatchUIElementPosition
    ): EWatchUIElementPosition {
        var ewPositionTemp: EWatchUIElementPosition = ewPosition
        LogUtils.i("getWatchUIPosition ewPosition $ewPositionTemp")
        if (!customWatchUI.isSupportPosition(ewPositionTemp)) ewPositionTemp = EWatchUIElementPosition.CENTER_TOP
        return ewPositionTemp
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // isTransfer is true on this branch, so returning it swallows the back key during
                // a transfer.
                if (isTransfer) {
                    isTransfer
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending close-button callback so it does not run after the activity is gone.
        if (handler != null) {
            handler!!.removeCallbacks(runnable)
            handler = null
        }
    }
}

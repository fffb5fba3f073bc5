/*
 * Lists watch faces from a market service, lets the user pick one, and writes the picked face to
 * the connected device. Setup runs as a chain. initView checks device support through
 * UiUpdateUtil, and the server UI info callback fetches the market list by productKey. A non-empty
 * list then triggers a lookup of the device's current face, which is pre-checked. A tap stores the
 * item's fileUrl and opens a confirm dialog. Confirming downloads the file, or reuses an existing
 * local copy, streams it to the device in onServerSet, and after success uploads the checked
 * item's id. isTransfer blocks the back key while the device transfer runs.
 */
package com.brasavel.maxcares.device.ui

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.adapter.WatchFaceMarketAdapter
import com.brasavel.maxcares.device.contract.WatchFaceMarketContract
import com.brasavel.maxcares.device.entity.DeviceWatchFaceInfo
import com.brasavel.maxcares.device.entity.WatchFaceMarketInfo
import com.brasavel.maxcares.device.presenter.WatchFaceMarketPresenter
import com.brasavel.maxcares.device.request.UploadWatchMarketRequest
import com.brasavel.maxcares.util.GlideUtils
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener
import com.evmero.protocol.listener.data.IUiUpdateListener
import com.evmero.protocol.listener.oad.OnDownLoadListener
import com.evmero.protocol.model.datas.UIDataServer
import com.evmero.protocol.model.enums.EUIFromType
import com.evmero.protocol.model.enums.EUiUpdateError
import com.evmero.protocol.util.UiServerHttpUtil
import com.evmero.protocol.util.UiUpdateUtil
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.StringUtils

import kotlinx.android.synthetic.main.act_watch_face_market.*

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class WatchFaceMarketActivity : BaseActivity(), WatchFaceMarketContract.View {
    /**
     * Written only when the server UI info callback fires; nothing in this class reads it
     * afterwards.
     */
    var mUiDataServer: UIDataServer? = null
    /**
     * Local copy of the selected face file. onDownFile sets it and onServerSet reads it.
     */
    private var mUpdatefile: File? = null
    /**
     * True from onStartClearCache until success or failure; while it is true, onKeyDown swallows
     * the back key.
     */
    private var isTransfer: Boolean = false
    private lateinit var watchFaceMarketAdapter: WatchFaceMarketAdapter
    /**
     * fileUrl of the last tapped item. It stays empty until a tap, and onDownFile does nothing
     * while it is empty.
     */
    private var downWatchUrl: String = ""
    private var mUiUpdateUtil: UiUpdateUtil? = null
    private var uiUpdateCheckOprate: UiServerHttpUtil? = null
    private var progressDialog: Dialog? = null
    private var progressBar: ProgressBar? = null

    private var productKey: String = ""
    private var deviceId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.act_watch_face_market
    }

    /**
     * Each call builds and attaches a new presenter, and every request helper below calls it, so
     * no presenter instance is reused across requests.
     */
    override fun getPresenter(): WatchFaceMarketPresenter {
        return WatchFaceMarketPresenter(this).apply {
            attach(this@WatchFaceMarketActivity)
        }
    }

    override fun initParmas(b: Bundle?) {
        b?.let {
            // With a bundle present, both keys must be set, because the cast to String throws on a
            // missing value; with a null bundle, both fields stay empty.
            productKey = b.getString("produce_key") as String
            deviceId = b.getString("device_id") as String
        }
    }

    override fun initView() {
        title_tv.text = getResourcesString(R.string.watchFace_market)
        mUiUpdateUtil = UiUpdateUtil(this@WatchFaceMarketActivity)
        uiUpdateCheckOprate = UiServerHttpUtil()

        market_rv.layoutManager = GridLayoutManager(this, 2)
        watchFaceMarketAdapter = WatchFaceMarketAdapter(mutableListOf())
        market_rv.adapter = watchFaceMarketAdapter

        // Keeps a single selection: tapping position 2 of 5 sets isCheck on item 2 only and clears
        // the rest. Because any row may change, the whole list is redrawn.
        watchFaceMarketAdapter.setOnItemClickListener { _, _, position ->
            for (i in 0 until watchFaceMarketAdapter.data.size) {
                watchFaceMarketAdapter.data[i].isCheck = i == position
                if (i == position) {
                    this@WatchFaceMarketActivity.downWatchUrl = watchFaceMarketAdapter.data[i].fileUrl
                    showSettDialog(watchFaceMarketAdapter.data[i].imageUrl)
                }
            }
            watchFaceMarketAdapter.notifyDataSetChanged()
        }

        // Starts the load chain; if the device lacks support, the grid stays empty.
        isSupportServerUi()
    }

    override fun initData() {}

    private fun getWatchMarketList() {
        getPresenter().getWatchMarketList(productKey)
    }

    private fun getWatchFaceInfo() {
        // "1" is the same dial type that getWatchFaceInfoSuccessful compares against and that
        // uploadWatchFaceInfo sends.
        getPresenter().getWatchFaceInfo(deviceId, "1")
    }

    private fun uploadWatchFaceInfo() {
        val request = UploadWatchMarketRequest().apply {
            deviceId = this@WatchFaceMarketActivity.deviceId
            dialType = "1"
            // Takes the id of the checked item, or the last one if several are checked. With none
            // checked, dialId keeps the request's default.
            for (i in 0 until watchFaceMarketAdapter.data.size) {
                if (watchFaceMarketAdapter.data[i].isCheck)
                    dialId = "${watchFaceMarketAdapter.data[i].id}"
            }
        }

        getPresenter().uploadWatchFaceInfo(deviceId, request)
    }

    @OnClick(R.id.backIv)
    fun onClick(view: View) {
        when(view.id) {
            R.id.backIv -> finish()
        }
    }



    /**
     * 查询设备是否支持远程设置表盘UI
     */
    private fun isSupportServerUi() {
        if (mUiUpdateUtil!!.isSupportChangeServerUi) {
            mUiUpdateUtil!!.init()
            readBaseInfoFromServer()
        }
    }

    /**
     * 读取服务器数据
     */
    private fun readBaseInfoFromServer() {
        // The market list is requested only inside this callback, so it never loads before the
        // server UI info arrives.
        mUiUpdateUtil!!.getServerWatchUiInfo(object : IUIBaseInfoFormServerListener {
            override fun onBaseUiInfoFormServer(serverInfo: UIDataServer) {
                mUiDataServer = serverInfo
                getWatchMarketList()
            }
        })
    }

    /**
     * 下载文件
     */
    private fun onDownFile() {
        val dirPath = getExternalFilesDir(null).toString() + File.separator
        if (StringUtils.isNoEmpty(downWatchUrl)) {
            val fileSave = dirPath + getFileName(downWatchUrl)
            LogUtils.i("tUiTheme fileUrl:" + downWatchUrl)
            LogUtils.i("tUiTheme fileSave:" + fileSave)

            mUpdatefile = File(fileSave)
            // An existing file with that name is reused without downloading.
            if (mUpdatefile!!.exists()) {
                LogUtils.i("文件存在，无需下载")
                onServerSet()
            } else {
                // The download runs on a new thread, and onFinish goes straight to onServerSet
                // with the same path.
                Thread(Runnable {
                    uiUpdateCheckOprate!!.downloadFile(
                        downWatchUrl,
                        fileSave,
                        object : OnDownLoadListener {
                            override fun onProgress(progress: Float) {
                                LogUtils.i("下载进度:$progress")
                            }

                            override fun onFinish() {
                                LogUtils.i("下载完成")
                                mUpdatefile = File(fileSave)
                                onServerSet()
                            }
                        })
                }).start()
            }
        }
    }


    /**
     * @param url
     * @return  根据URL字符串提取保存的文件名
     */
    private fun getFileName(url: String): String {
        // Splitting on "/" and taking the last piece turns "x/y/z.bin" into "z.bin".
        val strArr = url.split("/".toRegex()).toTypedArray()
        return if (strArr.isNotEmpty()) {
            strArr[strArr.size - 1]
        } else "ui.bin"

    }

    /**
     * 开始执行设置自定义界面到设备
     */
     private fun onServerSet() {
        // Guards both the cached path and the download path against a file that never appeared.
        if (mUpdatefile == null || !mUpdatefile!!.exists()) {
            LogUtils.i("文件不存在")
            return
        }
        var tinput: InputStream? = null
        try {
            // The stream is handed to startSetUiStream, which reads the face data from it.
            tinput = contentResolver.openInputStream(Uri.fromFile(mUpdatefile))!!
            LogUtils.i("开始设置")
            // Callback order drives the UI. Start shows loading, and the clear-cache start marks
            // the transfer as busy. When clearing finishes, loading is swapped for the progress
            // dialog, block progress fills the bar, and success or failure ends the transfer.
            mUiUpdateUtil!!.startSetUiStream(EUIFromType.SERVER, tinput, object : IUiUpdateListener {
                override fun onUiUpdateStart() {
                    showLoading(true, 0)
                    LogUtils.i("onUiUpdateStart")
                }

                override fun onStartClearCache(sumCount: Int) {
                    isTransfer = true
                    LogUtils.i("onStartClearCache:$sumCount")

                }

                override fun onClearCacheProgress(currentCount: Int, sumCount: Int, progress: Int) {
                    LogUtils.i("onClearCacheProgress:$currentCount,$sumCount,$progress%")
                }

                override fun onFinishClearCache() {
                    LogUtils.i("onFinishClearCache")
                    showLoading(false, 0)
                    showProgressDialog()
                }

                override fun onUiUpdateProgress(currentBlock: Int, sumBlock: Int, progress: Int) {
                    LogUtils.i("onUiUpdateProgress:$currentBlock,$sumBlock,$progress%")
                    // progressBar exists only after showProgressDialog ran in onFinishClearCache;
                    // progress is a percentage.
                    progressBar!!.progress = progress
                }

                override fun onUiUpdateSuccess() {
                    LogUtils.i("onUiUpdateSuccess")
                    isTransfer = false
                    progressDialog!!.dismiss()
                    // The server record changes only after the device accepted the new face.
                    uploadWatchFaceInfo()
                }

                override fun onUiUpdateFail(error: EUiUpdateError) {
                    LogUtils.i("onUiUpdateFail:$error")
                    isTransfer = false
                    showLoading(false, 0)
                    // A safe call, because failure can arrive before clearing finished, when no
                    // dialog has been created.
                    progressDialog?.dismiss()
                    // Only these two errors get a log line; any other error just ends the
                    // transfer.
                    when (error) {
                        EUiUpdateError.CHECK_CRC_FAIL -> {
                            LogUtils.i("修改表盘失败，crc校验失败")
                        }

                        EUiUpdateError.APP_CRC_SAME_DEVICE_CRC -> {
                            LogUtils.i("CRC一样，不需要重复发送")
                        }
                    }
                }
            })
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun showSettDialog(imgUrl: String) {
        val view: View

        view = LayoutInflater.from(this).inflate(R.layout.watch_face_market_dialog, null)

        val close_iv = view.findViewById<AppCompatImageView>(R.id.close_btn)
        val watch_face_iv = view.findViewById<AppCompatImageView>(R.id.watch_face_iv)
        val setting_btn = view.findViewById<AppCompatTextView>(R.id.setting_btn)

        // Shows the preview as a circle, with the same placeholder for loading and error.
        GlideUtils.loadCircleImage(this, imgUrl, watch_face_iv, R.mipmap.watch_face_img, R.mipmap.watch_face_img)

        val dialog = AlertDialog.Builder(this, R.style.dialog)
                .setView(view)
                .create()
        // Only the close icon or the setting button dismisses this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        close_iv.setOnClickListener { dialog.dismiss() }

        // Starts the download, which uses the downWatchUrl recorded by the tap, then closes the
        // dialog.
        setting_btn.setOnClickListener {
            onDownFile()

            dialog.dismiss()
        }
    }

    /**
     * 显示进度条
     */
    private fun showProgressDialog() {
        val v = LayoutInflater.from(this).inflate(R.layout.watch_face_progress_layout, null)
        progressBar = v.findViewById(R.id.progressBar)

        // A new dialog is made for each transfer and cannot be cancelled, so the user cannot
        // dismiss it mid-transfer.
        progressDialog = AlertDialog.Builder(this, R.style.dialog)
                .setView(v)
                .create()
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    /**
     * Items are appended, and the current face is fetched only afterwards, so there are rows to
     * pre-check; a null or empty list ends the chain.
     */
    override fun getWatchMarketListSuccessful(data: List<WatchFaceMarketInfo>?) {
        if (ListUtil.isNoEmpty(data)) {
            watchFaceMarketAdapter.addData(data!!)
            getWatchFaceInfo()
        }
    }

    /**
     * Failures in this and the following callbacks are ignored without user feedback.
     */
    override fun getWatchMarketListFailure(msg: String) {}

    override fun uploadWatchFaceInfoSuccessful(data: DeviceWatchFaceInfo?) {}

    override fun uploadWatchFaceInfoFailure(msg: String) {}

    override fun getWatchFaceInfoSuccessful(data: DeviceWatchFaceInfo?) {
        data?.run {
            // Marks every item whose id equals dialId but never clears other checks; only dial
            // type 1 is matched.
            if (dialType == 1) {
                for (i in 0 until watchFaceMarketAdapter.data.size) {
                    val info = watchFaceMarketAdapter.data[i]
                    if (info.id == dialId) {
                        info.isCheck = true
                        watchFaceMarketAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun getWatchFaceInfoFailure(msg: String) {}

    override fun showLoading(b: Boolean, type: Int) {
        // Forwards to BaseActivity's overload, which takes the same arguments in reverse order.
        showLoading(type, b)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed while isTransfer is set; every other key, and back outside a transfer,
        // goes to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTransfer) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else super.onKeyDown(keyCode, event)
    }
}

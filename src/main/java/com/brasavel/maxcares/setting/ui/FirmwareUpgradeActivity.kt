/*
 * Runs a firmware upgrade for a Bluetooth wearable. On start it asks the presenter whether newer
 * firmware exists, fetches a device token and shows the update details. When the user taps the
 * upgrade button it downloads the file and accepts it only if its MD5 and byte size match the
 * server's values. The file then goes to the device either through EasyDfu2 or through DfuService,
 * chosen by CPU type. Both paths drive the same progress bar, isTransfer flag and one-second stall
 * watchdog, and both end by showing a done button or a forced-exit dialog.
 */
package com.brasavel.maxcares.setting.ui

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.goodix.ble.gr.toolbox.app.libfastdfu.DfuProgressCallback
import com.goodix.ble.gr.toolbox.app.libfastdfu.EasyDfu2
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.request.FirmwareVersion
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.setting.contract.FirmwareUpgradeContract
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.brasavel.maxcares.setting.presenter.FirmwareUpgradePresenter
import com.brasavel.maxcares.setting.request.FirmwareVersionRequest
import com.brasavel.maxcares.setting.service.DfuService
import com.brasavel.maxcares.util.DownloadManager
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener
import com.evmero.protocol.model.enums.ECpuType
import com.evmero.protocol.model.settings.OadSetting
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.FileUtil
import com.valrono.commonlib.util.GsonUtil
import com.valrono.commonlib.util.ScreenUtils
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.math.BigInteger
import java.security.MessageDigest

import kotlinx.android.synthetic.main.act_firmware_upgrade.*

import vpno.nordicsemi.android.dfu.DfuLogListener
import vpno.nordicsemi.android.dfu.DfuProgressListener
import vpno.nordicsemi.android.dfu.DfuServiceInitiator
import vpno.nordicsemi.android.dfu.DfuServiceListenerHelper

class FirmwareUpgradeActivity : BaseActivity(), FirmwareUpgradeContract.View {
    /**
     * True when a preference saved for this device's original MAC says it was already found in OAD
     * mode. Then macAddress is used directly as the transfer target, and cached check data can
     * stand in when the server reports no update.
     */
    private var isOadModel: Boolean = false
    /**
     * Set only while a transfer is running. The back icon and the hardware back key are both
     * ignored while it is true.
     */
    private var isTransfer: Boolean = false
    private var exitAppDialog: AlertDialog? = null
    private var deviceId: String = ""
    /**
     * Last progress value the watchdog saw. Each tick compares it with down_progress to tell
     * whether the transfer moved.
     */
    private var mProgress: Int = 0
    private var handler: Handler? = null
    /**
     * Stays -1 until initParmas copies it from BlueToothCode. It is sent as the device type when
     * checking for updates.
     */
    private var deviceNumber: Int = -1
    private var deviceVersion = ""
    private var deviceTestVersion = ""
    private var productKey = ""
    private var deviceToken = ""
    private var oadSetting: OadSetting? = null
    /**
     * Address the transfer targets: macAddress in OAD mode, otherwise the address reported by
     * findOadModelDevice.
     */
    private var mOadMacAddress = ""
    /**
     * Absolute path of the downloaded firmware. It is set in progressCompleted before either
     * transfer path starts.
     */
    private var mOadFileName = ""
    private var macAddress: String = ""
    private var macAddressOriginal: String = ""
    private var fileDir: String = ""
    private var fileUrl: String = ""
    /**
     * Server-reported MD5, compared as a string against the uppercased local hex digest, so the
     * two match only if the server also sends uppercase hex.
     */
    private var serviceFileMD5: String = ""
    /**
     * Server-reported size, compared against the decimal byte count of the downloaded file, e.g.
     * "204800".
     */
    private var serviceFileSize: String = ""
    /**
     * Seconds left before a stalled transfer triggers the exit dialog. It is reset to 30 whenever
     * progress rises.
     */
    private var countDownNum = 30
    /**
     * Watchdog tick, re-posted once per second through setCountDown. Example: with the bar at 40
     * and mProgress 40, each tick lowers countDownNum, and after 30 unchanged ticks it reaches 0
     * and the dialog opens. If the bar reads 45, mProgress becomes 45 and the count restarts at
     * 30. If the bar is below mProgress, neither branch runs and the tick is not re-posted.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            if (down_progress.progress > mProgress) {
                LogUtils.i("xxxx Runnable progress > mProgress countDownNum: $countDownNum")
                countDownNum = 30
                mProgress = down_progress.progress
                setCountDown()
            } else {
                if (down_progress.progress == mProgress) {
                    countDownNum -= 1
                    if (countDownNum == 0) {
                        LogUtils.i("xxxx Runnable countDownNum == 0 countDownNum: $countDownNum")
                        // Clears any other queued copy of this runnable, such as one armed by a
                        // second start callback, before the dialog opens.
                        handler!!.removeCallbacks(this)
                        showExitAppDialog()
                    } else {
                        LogUtils.i("xxxx Runnable countDownNum != 0 countDownNum: $countDownNum")
                        setCountDown()
                    }
                    LogUtils.i("xxxx Runnable progress == mProgress countDownNum: $countDownNum")
                }
            }

        }
    }

    /**
     * Schedules one watchdog tick a second later. Needs handler to be non-null, so it only works
     * between initView and onDestroy.
     */
    private fun setCountDown() {
        handler!!.postDelayed(runnable, 1000)
    }

    /**
     * Builds a new presenter and attaches this view to it on every call.
     */
    override fun getPresenter(): FirmwareUpgradePresenter {
        val presenter = FirmwareUpgradePresenter(this)
        presenter.attach(this)
        return presenter
    }

    override fun getLayoutId(): Int = R.layout.act_firmware_upgrade

    /**
     * The handler is created before the permission request and the version check, so it exists by
     * the time any transfer callback arms the watchdog.
     */
    override fun initView() {
        title_tv.text = resources.getString(R.string.device_upgrade)

        val paint = firmware_version_tv.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        handler = Handler(mainLooper)
        // DfuService listeners are registered only inside the grant callback, so DfuService
        // progress reaches this screen only after every storage permission is granted.
        applicationPermission()
        checkFirmwareUpdate()
    }

    /**
     * Requires a bundle with the device_id, mac_address and mac_address_original strings; the
     * casts throw if any of them is missing.
     */
    override fun initParmas(bundle: Bundle?) {
        deviceId = bundle!!.getString("device_id") as String
        macAddress = bundle.getString("mac_address") as String
        macAddressOriginal = bundle.getString("mac_address_original") as String
        // The preference key combines OAD_FIND_DEVICE with the original MAC and defaults to false.
        isOadModel = SharedPreferencesUtils.getParam(
            application,
            BlueToothCode.OAD_FIND_DEVICE + macAddressOriginal,
            false
        ) as Boolean
        deviceNumber = BlueToothCode.deviceNumber
        deviceVersion = BlueToothCode.deviceVersion
        deviceTestVersion = BlueToothCode.deviceTestVersion

        if (isOadModel) {
            mOadMacAddress = macAddress
        } else {
            // oadSetting is built only outside OAD mode, which is the only mode where
            // findOadModelDevice runs.
            oadSetting = OadSetting(
                macAddress,
                deviceVersion,
                deviceTestVersion,
                deviceNumber,
                isOadModel
            )
        }
        // The token is requested up front so productKey and deviceToken are ready when the upgrade
        // is reported. If the request fails, both stay empty.
        getDeviceToken(deviceId)
    }

    override fun initData() {

    }

    private fun registerListener() {
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener)
        DfuServiceListenerHelper.registerLogListener(this, mDfuLogListener)
    }

    private fun applicationPermission() {
        XXPermissions.with(this)
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        fileDir = FileUtil.getSDPath(this@FirmwareUpgradeActivity) + "/WearLog/Firmware/"
                        FileUtil.checkExistAndCreate(fileDir)
                        registerListener()
                    }
                }

                // A permanent denial opens the permission settings page. Any other denial does
                // nothing, and the listeners stay unregistered.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(
                            this@FirmwareUpgradeActivity,
                            permissions
                        )
                    }
                }
            })
    }

    /**
     * Sends the current version, with deviceNumber as text (e.g. 12 becomes "12"). The answer
     * arrives in checkFirmwareVersionSuccessful or checkFirmwareVersionFailure.
     */
    private fun checkFirmwareUpdate() {
        LogUtils.i("固件升级 isOadModel: $isOadModel" + ", deviceNumber：" + deviceNumber + ", deviceVersion: " + deviceVersion)
        val request = FirmwareVersionRequest()
        request.deviceId = deviceId
        request.version = deviceVersion
        request.deviceType = deviceNumber.toString()
        presenter.checkFirmwareVersion(request)
    }

    /**
     * Reports the upgrade with an empty FirmwareVersion plus productKey, the original MAC and the
     * token. Its success and failure callbacks do nothing.
     */
    private fun updateFirmwareVersion() {
        val request = UpdateFirmwareVersionRequest()
        request.params = FirmwareVersion()
        presenter.updateFirmwareVersion(productKey, macAddressOriginal, deviceToken, request)
    }

    private fun getDeviceToken(deviceId: String) {
        presenter.getDeviceToken(deviceId)
    }

    @OnClick(R.id.iv_back, R.id.save_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                if (!isTransfer) {
                    finish()
                }
            }
            R.id.save_btn -> {
                if (save_btn.text.toString() == getResourcesString(R.string.commond_done)) {
                    BaseApplication.getInstance()!!
                        .finishActivity("DeviceSettingActivity")
                    finish()
                } else {
                    if (StringUtils.isNoEmpty(fileUrl)) {
                        firmware_upgrade_icon.setImageResource(R.mipmap.firmware_upgrade_blue)
                        upgrade_tip_lt.visibility = View.GONE
                        upgrading_lt.visibility = View.VISIBLE
                        save_btn.visibility = View.GONE
                        bottom_upgrade_tip_tv.visibility = View.GONE
                        downLoadFile(fileUrl)
                    }
                }
            }
        }
    }

    /**
     * A null result changes nothing. Status 1 fills in the update details and shows the upgrade
     * controls.
     */
    override fun checkFirmwareVersionSuccessful(data: FirmwareVersionInfo?) {
        if (data != null) {
            if (data.status == 1) {
                upgrade_tip_lt.visibility = View.VISIBLE
                save_btn.visibility = View.VISIBLE
                bottom_upgrade_tip_tv.visibility = View.VISIBLE

                serviceFileMD5 = data.md5
                serviceFileSize = data.size
                fileUrl = data.url

                if (StringUtils.isNoEmpty(data.name)) {
                    firmware_version_tv.text = data.name
                }
                if (StringUtils.isNoEmpty(data.content)) {
                    update_content_tv.text = data.content
                }

                // Cached under one fixed key, not per device, so each successful check overwrites
                // the previous one.
                SharedPreferencesUtils.setParam(this, "firmware_upgrade_data", GsonUtil.toJson(data))
            } else {
                // In OAD mode with any other status, the cached JSON restores the same fields and
                // controls. Without a cache nothing is shown, not even the no-update text.
                if (isOadModel) {
                    val dataJson =
                        SharedPreferencesUtils.getParam(this, "firmware_upgrade_data", "") as String
                    if (StringUtils.isNoEmpty(dataJson)) {
                        val upgradeData = GsonUtil.toClass(dataJson, FirmwareVersionInfo::class.java) as FirmwareVersionInfo
                        upgrade_tip_lt.visibility = View.VISIBLE
                        save_btn.visibility = View.VISIBLE
                        bottom_upgrade_tip_tv.visibility = View.VISIBLE

                        serviceFileMD5 = upgradeData.md5
                        serviceFileSize = upgradeData.size
                        fileUrl = upgradeData.url

                        if (StringUtils.isNoEmpty(upgradeData.name)) {
                            firmware_version_tv.text = upgradeData.name
                        }
                        if (StringUtils.isNoEmpty(upgradeData.content)) {
                            update_content_tv.text = upgradeData.content
                        }
                    }
                } else {
                    device_upgrade_none_tv.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun checkFirmwareVersionFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    override fun updateFirmwareVersionSuccessful(data: FirmwareVersionInfo?) {

    }

    override fun updateFirmwareVersionFailure(msg: String) {

    }

    override fun getDeviceTokenSuccessful(data: DeviceTokenInfo?) {
        if (data != null) {
            productKey = data.productKey
            deviceToken = data.deviceToken
        }
    }

    override fun getDeviceTokenFailure(msg: String) {

    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    /**
     * Saves the file in the storage root under the text after the URL's last slash, e.g.
     * ".../fw/v2.zip" becomes "v2.zip". progressChanged is empty, so the bar moves only during the
     * transfer.
     */
    private fun downLoadFile(url: String) {
        val manager = DownloadManager.getInstance()
        manager.setProgressListener(object : DownloadManager.ProgressListener {
            override fun progressChanged(progress: Int) {
            }

            override fun progressCompleted(fileAbsolutePath: String) {
                mOadFileName = fileAbsolutePath
                var fileMD5 = getFileMD5(File(fileAbsolutePath))
                // Uppercased so it can be compared with the server's hex string.
                fileMD5 = fileMD5.toUpperCase()
                val fileSize = getFileSize(File(fileAbsolutePath)).toString()

                LogUtils.i("xxx fileAbsolutePath: $fileAbsolutePath , fileMD5: $fileMD5, fileSize: $fileSize")

                // The path, MD5 and size must all match before any transfer starts. On a mismatch
                // only a toast is shown.
                if (StringUtils.isNoEmpty(fileAbsolutePath) && fileMD5 == serviceFileMD5 && fileSize == serviceFileSize) {
                    startUploadDevice()
                } else {
                    ToastUtil.showShortToast(R.string.commond_fileNotFound)
                }

                LogUtils.i("progressCompleted fileAbsolutePath: $fileAbsolutePath")
            }
        })

        manager.start(url, FileUtil.getSDPath(this@FirmwareUpgradeActivity), url.substring(url.lastIndexOf('/') + 1))
    }

    /**
     * In OAD mode the CPU type already known to VPOperateManager picks the path. Otherwise the
     * device is first searched for in OAD mode, which reports both its address and its CPU type.
     */
    private fun startUploadDevice() {
        if (isOadModel) {
            LogUtils.i("is oad device")
            val vpOperateManager = VPOperateManager.getMangerInstance(this@FirmwareUpgradeActivity)
            val cpUType = vpOperateManager.cpuType
            selectOad(cpUType)
        } else {
            LogUtils.i("is normal device")
            findOadModelDevice()
        }
    }

    private fun findOadModelDevice() {
        LogUtils.i("xxxx findOadModelDevice")
        // Uses VPOperateManager.mContext instead of this activity. oadSetting is non-null here
        // because this runs only outside OAD mode.
        VPOperateManager.getMangerInstance(VPOperateManager.mContext).findOadModelDevice(oadSetting,
            object : OnFindOadDeviceListener {
                // Stores the reported address before selectOad, because both transfer paths read
                // mOadMacAddress.
                override fun findOadDevice(oadAddress: String, eCpuType: ECpuType) {
                    LogUtils.i("xxxx findOadModelDevice oadAddress: $oadAddress , ECpuType: $eCpuType")
                    mOadMacAddress = oadAddress
                    selectOad(eCpuType)
                }

                // With an unknown CPU no transfer starts and the watchdog is never armed.
                override fun unKnowCpu() {
                }
            })
    }

    /**
     * HUITOP goes through EasyDfu2, NORIC through DfuService, and any other type does nothing.
     */
    private fun selectOad(eCpuType: ECpuType) {
        when (eCpuType) {
            ECpuType.HUITOP -> enoadHuiDing()
            ECpuType.NORIC -> startOad()
            else -> {
            }
        }
    }

    /**
     * Turns mOadMacAddress into a BluetoothDevice. getRemoteDevice throws IllegalArgumentException
     * for an address that is not a valid Bluetooth address.
     */
    private fun enoadHuiDing() {
        LogUtils.i("xxxx enoadHuiDing")
        LogUtils.i("xxxx enoadHuiDing mOadMacAddress: $mOadMacAddress")
        val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val device = manager.adapter.getRemoteDevice(mOadMacAddress)
        startDfu(device)
    }

    /**
     * Skipped when no target address is known. Progress then arrives only through
     * mDfuProgressListener.
     */
    private fun startOad() {
        LogUtils.i("FirmwareUpgradeActivity startOad")
        LogUtils.i("执行升级程序，最多尝试5次")
        if (StringUtils.isNoEmpty(mOadMacAddress)) {
            LogUtils.i("xxx 执行升级程序 mOadAddress: $mOadMacAddress, macAddress: $macAddress, mOadFileName: $mOadFileName")
            //启动升级进程服务类
            LogUtils.i("xxx fileAbsolutePath: $mOadFileName")
            val starter = DfuServiceInitiator(mOadMacAddress)
                .setDeviceName("evmero")
                .setKeepBond(false)

            // Passes a null Uri so the initiator reads the zip from the file path.
            starter.setZip(null, mOadFileName)
            starter.start(this, DfuService::class.java)
        }
    }

    /**
     * Callbacks for the EasyDfu2 path, handled the same way as mDfuProgressListener. Start arms
     * the watchdog, progress moves the bar that the watchdog reads, completion shows the done
     * button and reports the upgrade, and an error stops the watchdog and opens the exit dialog.
     */
    private val dfuProgressCallback = object : DfuProgressCallback {
        override fun onDfuStart() {
            LogUtils.i("DfuProgressCallback onDfuStart")
            isTransfer = true
            setCountDown()
        }

        override fun onDfuProgress(progress: Int) {
            LogUtils.i("DfuProgressCallback onDfuProgress progress: $progress")
            down_progress.progress = progress
        }

        override fun onDfuComplete() {
            LogUtils.i("DfuProgressCallback onDfuComplete")
            isTransfer = false
            save_btn.visibility = View.VISIBLE
            save_btn.text = getResourcesString(R.string.commond_done)
            handler!!.removeCallbacks(runnable)
            updateFirmwareVersion()
        }

        override fun onDfuError(msg: String, error: Error) {
            LogUtils.i("DfuProgressCallback onDfuError msg: $msg, error: $error")
            isTransfer = false
            handler!!.removeCallbacks(runnable)
            showExitAppDialog()
        }

    }

    /**
     * The stream opened here is handed to EasyDfu2. A missing file is only logged, so no transfer,
     * watchdog or dialog follows.
     */
    private fun startDfu(device: BluetoothDevice) {
        val dfu = EasyDfu2()
        dfu.setListener(dfuProgressCallback)
        dfu.setLogger(null)
        val file = File(mOadFileName)
        LogUtils.i("xxxx startDfu mOadFileName: $mOadFileName")
        try {
            val inputStream = FileInputStream(file)
            LogUtils.i("xxxx startDfu")
            dfu.startDfu(this, device, inputStream)
        } catch (e: FileNotFoundException) {
            LogUtils.i("xxxx startDfu FileNotFoundException")
            e.printStackTrace()
        }

    }

    /**
     * Cancels pending watchdog ticks, drops the handler and unregisters the DfuService listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (handler != null) {
            handler!!.removeCallbacks(runnable)
            handler = null
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener)
        DfuServiceListenerHelper.unregisterLogListener(this, mDfuLogListener)
        finish()
    }

    /**
     * DfuService callbacks. Only starting, progress, completion and error change state; the rest
     * just log.
     */
    private val mDfuProgressListener = object : DfuProgressListener {
        override fun onDeviceConnecting(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDeviceConnecting deviceAddress: $deviceAddress")
        }

        override fun onDeviceConnected(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDeviceConnected deviceAddress: $deviceAddress")

        }

        // Starting a transfer sets isTransfer and arms the watchdog.
        override fun onDfuProcessStarting(deviceAddress: String) {
            isTransfer = true
            setCountDown()
            LogUtils.i("mDfuProgressListener onDfuProcessStarting deviceAddress: $deviceAddress")

        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDfuProcessStarted deviceAddress: $deviceAddress")

        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onEnablingDfuMode deviceAddress: $deviceAddress")

        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            LogUtils.i("mDfuProgressListener onProgressChanged deviceAddress: $deviceAddress, progress: $percent, " +
                    "speed: $speed, avgSpeed: $avgSpeed, currentPart: $currentPart")
            // Feeds the same bar that the watchdog samples.
            down_progress.progress = percent
        }

        override fun onFirmwareValidating(deviceAddress: String?) {
            LogUtils.i("mDfuProgressListener onFirmwareValidating deviceAddress: $deviceAddress")

        }

        override fun onDeviceDisconnecting(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDeviceDisconnecting deviceAddress: $deviceAddress")

        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDeviceDisconnected deviceAddress: $deviceAddress")

        }

        // Shows the done label on save_btn, stops the watchdog and reports the new version.
        override fun onDfuCompleted(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDfuCompleted deviceAddress: $deviceAddress")
            isTransfer = false
            save_btn.visibility = View.VISIBLE
            save_btn.text = getResourcesString(R.string.commond_done)
            handler!!.removeCallbacks(runnable)
            updateFirmwareVersion()
        }

        override fun onDfuAborted(deviceAddress: String) {
            LogUtils.i("mDfuProgressListener onDfuCompleted deviceAddress: $deviceAddress")

        }

        // Shows a failure toast, clears isTransfer, stops the watchdog and opens the forced-exit
        // dialog.
        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String) {
            LogUtils.i("mDfuProgressListener onError deviceAddress: $deviceAddress, error: $error, errorType: $errorType" +
                    ", message: $message")
            isTransfer = false
            ToastUtil.showShortToast(getResourcesString(R.string.error_upgradeFailed))
            isTransfer = false
            handler!!.removeCallbacks(runnable)
            showExitAppDialog()
        }
    }

    /**
     * Forwards DfuService log events to LogUtils only.
     */
    private val mDfuLogListener = object : DfuLogListener {
        override fun onLogEvent(deviceAddress: String, level: Int, message: String) {
            LogUtils.i("DfuLogListener deviceAddress: $deviceAddress ,level: $level, message: $message")
        }
    }

    /**
     * 计算 md5 校验值
     *
     * @param file
     * @return 计算出来的 md5 校验值
     */
    private fun getFileMD5(file: File): String {
        // Returns an empty string for anything that is not a regular file.
        if (!file.isFile) {
            return ""
        }
        var digest: MessageDigest?
        var `in`: FileInputStream
        val buffer = ByteArray(1024)
        var len: Int
        try {
            digest = MessageDigest.getInstance("MD5")
            `in` = FileInputStream(file)
            // Reads 1024-byte chunks and feeds each one to the digest until read returns -1.
            len = `in`.read(buffer, 0, 1024)
            while (len != -1) {
                digest!!.update(buffer, 0, len)
                len = `in`.read(buffer, 0, 1024)
            }
            `in`.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        // BigInteger with signum 1 treats the digest as positive, and toString(16) gives lowercase
        // hex but drops leading zeros. padStart restores them: a digest starting with byte 0x0a
        // prints 31 characters, so one "0" is added to reach 32.
        return BigInteger(1, digest!!.digest()).toString(16).padStart(32, '0')
    }

    /**
     * Size in bytes, which is 0 for a file that does not exist.
     */
    private fun getFileSize(file: File): Long = file.length()

    /**
     * 屏蔽back键
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed while isTransfer is true, so the screen cannot be left mid-transfer.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTransfer) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Builds a new dialog unless one is already showing, so repeated stall or error calls do not
     * stack dialogs.
     */
    private fun showExitAppDialog() {
        if (exitAppDialog == null) {
            initExitAppDialog()
        } else {
            if (!exitAppDialog!!.isShowing) {
                initExitAppDialog()
            }
        }
    }

    /**
     * Single-button warning dialog that cannot be cancelled by touch or back. Its OK button exits
     * the whole app through BaseApplication.
     */
    private fun initExitAppDialog() {
        val v = LayoutInflater.from(this).inflate(R.layout.common_dialog_single_button_layout, null)
        val dialogTitleTv =  v.findViewById<AppCompatTextView>(R.id.dialog_title_tv)
        val dialogContentTv = v.findViewById<AppCompatTextView>(R.id.dialog_content_tv)
        val okBtn = v.findViewById<AppCompatTextView>(R.id.ok_btn)
        dialogTitleTv.text = getResourcesString(R.string.commond_waring)
        dialogContentTv.text = getResourcesString(R.string.upgradeDisconnect_content)
        val builder = AlertDialog.Builder(this, R.style.dialog)
        builder.setView(v)
        exitAppDialog = builder.create()

        okBtn.setOnClickListener {
            exitAppDialog!!.dismiss()
            BaseApplication.getInstance()!!.exitApp()
        }

        exitAppDialog!!.setCancelable(false)
        exitAppDialog!!.setCanceledOnTouchOutside(false)
        exitAppDialog!!.show()

        // The window is resized only after show(). Its width is the screen width minus 36dp, e.g.
        // 1080 - 108 = 972 px where 36dp is 108 px.
        val params = exitAppDialog!!.window!!.attributes
        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 36f)

        val window = exitAppDialog!!.window
        window!!.attributes = params
    }
}

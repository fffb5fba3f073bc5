/*
 * Wraps one shared VPOperateManager watch SDK instance for an Activity. It checks the location
 * permission and Bluetooth state, scans and connects with a timed retry loop, and passes settings,
 * health-data and weather calls through to the SDK. Connecting by address needs
 * setConnectDeviceInfo first and then scanDevice. Each time the scan stops, mSearchResponse
 * connects to the stored address, or to the "DFULang" device found at HexUtils.macIncrease of that
 * address, or rescans until connectTimeOut has passed since scanDevice and then reports
 * connectFailure. After the notify channel opens, a device flagged as upgrade mode goes through
 * confirmDevicePwd and opens FirmwareUpgradeActivity, while any other device reports
 * connectSuccessful to the listener. All SDK writes share the one writeResponse, and results come
 * back on the listeners passed in.
 */
package com.brasavel.maxcares.device.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.inuker.bluetooth.library.Code
import com.inuker.bluetooth.library.model.BleGattProfile
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.inuker.bluetooth.library.utils.BluetoothUtils
import com.brasavel.maxcares.activity.entity.DayWeatherInfo
import com.brasavel.maxcares.activity.entity.HourWeatherInfo
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener
import com.brasavel.maxcares.device.listener.WriteResponse
import com.brasavel.maxcares.setting.ui.FirmwareUpgradeActivity
import com.brasavel.maxcares.util.HexUtils
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IABleConnectStatusListener
import com.evmero.protocol.listener.base.IConnectResponse
import com.evmero.protocol.listener.base.INotifyResponse
import com.evmero.protocol.listener.data.IAlarm2DataListListener
import com.evmero.protocol.listener.data.IAlarmDataListener
import com.evmero.protocol.listener.data.IAllHealthDataListener
import com.evmero.protocol.listener.data.IAllSetDataListener
import com.evmero.protocol.listener.data.IBatteryDataListener
import com.evmero.protocol.listener.data.ICameraDataListener
import com.evmero.protocol.listener.data.ICustomSettingDataListener
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener
import com.evmero.protocol.listener.data.IHeartWaringDataListener
import com.evmero.protocol.listener.data.ILanguageDataListener
import com.evmero.protocol.listener.data.ILongSeatDataListener
import com.evmero.protocol.listener.data.ILowPowerListener
import com.evmero.protocol.listener.data.IMusicControlListener
import com.evmero.protocol.listener.data.INightTurnWristeDataListener
import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.listener.data.IOriginProgressListener
import com.evmero.protocol.listener.data.IPersonInfoDataListener
import com.evmero.protocol.listener.data.IPwdDataListener
import com.evmero.protocol.listener.data.IScreenLightTimeListener
import com.evmero.protocol.listener.data.IScreenStyleListener
import com.evmero.protocol.listener.data.ISleepDataListener
import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.listener.data.ISportDataListener
import com.evmero.protocol.listener.data.ISportModelOriginListener
import com.evmero.protocol.listener.data.IWeatherStatusDataListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.datas.MusicData
import com.evmero.protocol.model.datas.PersonInfoData
import com.evmero.protocol.model.datas.PwdData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.datas.WeatherData2
import com.evmero.protocol.model.datas.weather.WeatherData
import com.evmero.protocol.model.datas.weather.WeatherEveryDay
import com.evmero.protocol.model.enums.EAllSetType
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.ELanguage
import com.evmero.protocol.model.enums.EOprateStauts
import com.evmero.protocol.model.enums.ESex
import com.evmero.protocol.model.settings.Alarm2Setting
import com.evmero.protocol.model.settings.AlarmSetting
import com.evmero.protocol.model.settings.AllSetSetting
import com.evmero.protocol.model.settings.CustomSetting
import com.evmero.protocol.model.settings.HeartWaringSetting
import com.evmero.protocol.model.settings.LongSeatSetting
import com.evmero.protocol.model.settings.NightTurnWristSetting
import com.valrono.commonlib.util.AppUtil
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils

import java.util.ArrayList

/**
 * A plain class, so getInStance and the constructor both build a fresh instance with its own scan
 * state, while the SDK manager comes from VPOperateManager.getMangerInstance.
 */
class SWDeviceBluthToothManager(activity: Activity) {

    /**
     * Used as the context for system services, permission requests, preference writes and the
     * intents this class starts.
     */
    private var activity: Activity
    private var mBAdapter: BluetoothAdapter? = null
    private var mBManager: BluetoothManager? = null
    private var mBScanner: BluetoothLeScanner? = null
    /**
     * Names that isQSWDevice accepts. It stays empty until setFilterKeyword runs, and until then
     * no found device is forwarded to listener.onDeviceFounded.
     */
    private var deviceNameList: MutableList<String>
    /**
     * Target address of the auto-connect flow, set by setConnectDeviceInfo. It is also part of the
     * upgrade-mode preference key and goes into the firmware-upgrade bundle.
     */
    private var macAddress: String
    /**
     * Addresses seen in the current scan, kept index-aligned with mListName. Both lists are only
     * appended together in onDeviceFounded and cleared together, so mListName[i] is always the
     * name reported with mListAddress[i].
     */
    private var mListAddress: MutableList<String>
    private var mListName: MutableList<String>
    /**
     * Milliseconds allowed after connectStartTime before the retry loop gives up. Both timeout
     * checks compare the elapsed time against it with a strict greater-than.
     */
    private var connectTimeOut: Int
    /**
     * deviceId, productKey, deviceName and deviceToken are only read when building the
     * FirmwareUpgradeActivity bundle.
     */
    private var deviceId: String
    private var productKey: String
    private var deviceName: String
    private var deviceToken: String

    /**
     * Set only by scanDevice. Both timeout checks subtract it from the current time, so if
     * connectDevice runs without a scanDevice first, the elapsed time is measured from 0 and
     * exceeds connectTimeOut on the first failure.
     */
    private var connectStartTime: Long = 0
    /**
     * Upgrade-mode flag from the last successful connectState. notifyState and confirmDevicePwd()
     * read it to choose between reporting success and opening FirmwareUpgradeActivity.
     */
    private var mIsOadModel: Boolean = false
    /**
     * True while the scan-and-reconnect loop should keep going. setConnectDeviceInfo sets it, and
     * a successful notify, a timeout or stopScanDevice clears it.
     */
    private var isConnectDevice: Boolean = false
    /**
     * Declared nullable but assigned once in init and never reassigned here, which is why every
     * call site uses !!.
     */
    private var mVpoperateManager: VPOperateManager?
    private var writeResponse: WriteResponse
    /**
     * Receives scan events and the final connect success or failure. It is set through
     * setBlueToothSearchDeviceListener.
     */
    private var listener: SWDeviceBluthToothListener? = null


    init {
        this.activity = activity
        deviceNameList = ArrayList()
        macAddress = ""
        mListAddress = ArrayList()
        mListName = ArrayList()
        // 30000 ms: a scan that stops 31000 ms after scanDevice gives up, while one stopping at
        // 29000 ms rescans.
        connectTimeOut = 30000
        deviceId = ""
        productKey = ""
        deviceName = ""
        deviceToken = ""
        // Taken from the application context rather than the Activity, so the SDK manager does not
        // hold the Activity itself.
        mVpoperateManager = VPOperateManager.getMangerInstance(this.activity.applicationContext)
        writeResponse = WriteResponse()
    }

    /**
     * Scan callback shared by scanDevice and both rescan paths. Every rescan passes this same
     * object again, so each stop of a scan re-enters onSearchStopped.
     */
    private val mSearchResponse = object : SearchResponse {
        override fun onSearchStarted() {
            LogUtils.i("onSearchStarted")
            listener?.onSearchStarted()
        }

        // Only names in deviceNameList reach the listener, but every device is recorded below so
        // the reconnect lookup can also see unfiltered devices such as the upgrade-mode one.
        override fun onDeviceFounded(device: SearchResult) {
            LogUtils.i("onDeviceFounded DeviceName: ${device.name} , DeviceAddress : ${device.address}")
            if (listener != null && isQSWDevice(device.name)) {
                listener?.onDeviceFounded(device)
            }

            // An address already seen in this scan keeps its first recorded name, so the two lists
            // never hold duplicate entries.
            if (!mListAddress.contains(device.address)) {
                mListAddress.add(device.address)
                mListName.add(device.name)
            }
        }

        // Drives the auto-connect retry loop. Nothing past the forwarding happens unless
        // isConnectDevice is true and a listener is set.
        override fun onSearchStopped() {
            LogUtils.i("onSearchStopped")
            listener?.onSearchStopped()
            if (isConnectDevice) {
                LogUtils.i("xxxx 连接设备 onSearchStopped 连接设备")
                if (listener != null) {

                    // The stored target was seen during this scan, so it is connected directly and
                    // the timeout check is skipped.
                    if (StringUtils.isNoEmpty(macAddress) && mListAddress.contains(macAddress)) {
                        LogUtils.i("xxxx 连接设备-----1")
                        connectDevice(macAddress)
                    } else {
                        LogUtils.i("xxxx 连接设备-----2")
                        // 扫描不到设备,并且升级模式的时候才用到的
                        if (ListUtil.isNoEmpty(mListAddress)) {
                            for (i in mListAddress.indices) {
                                if (mListName[i] == "DFULang" && mListAddress[i] == HexUtils.macIncrease(
                                        macAddress
                                    )
                                ) {
                                    // Stops scanning and connects to the derived address. The
                                    // return keeps the timeout-or-rescan branch below from also
                                    // running.
                                    mVpoperateManager!!.stopScanDevice()
                                    connectDevice(HexUtils.macIncrease(macAddress))
                                    return
                                }
                            }
                        }
                        // Elapsed time since scanDevice. For example, with connectStartTime at T
                        // and the stop at T+31000, 31000 > 30000 ends the loop with
                        // connectFailure; at T+12000 a new scan starts instead.
                        val connectNum = System.currentTimeMillis() - connectStartTime
                        LogUtils.i("连接时常：$connectNum")
                        if (connectNum > connectTimeOut) {
                            mVpoperateManager!!.stopScanDevice()
                            LogUtils.i("连接超时")
                            isConnectDevice = false
                            LogUtils.i("xxxx 连接设备 失败-----1")
                            listener!!.connectFailure(macAddress)
                        } else {
                            // The lists are cleared so that the next stop's lookup only sees
                            // devices found by the new scan.
                            mListAddress.clear()
                            mListName.clear()
                            LogUtils.i("xxxx 连接设备 startScanDevice")
                            mVpoperateManager!!.startScanDevice(this)
                        }
                    }
                }
            }
        }

        override fun onSearchCanceled() {
            LogUtils.i("onSearchCanceled")
            listener?.onSearchCanceled()
        }
    }

    /**
     * Drops one leading '0' before parsing, so "07" gives 7 and "12" gives 12. The string must be
     * non-empty, because index 0 is read first, and must be numeric after the drop, or toInt
     * throws.
     */
    private fun deleteZero(constellationArr: String): Int {
        return if (constellationArr[0] == '0') {
            val len = constellationArr.length
            val s = constellationArr.substring(1, len)
            s.toInt()
        } else {
            constellationArr.toInt()
        }
    }



    /**
     * 检查蓝牙权限
     */
    fun checkBluePermission() {
        // API 22 and lower have no runtime permissions, so BLE setup starts right away.
        if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            initBLE() //有权限，做自己想做的事
            return
        }
        // Coarse location is the only permission checked before BLE setup.
        if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LogUtils.i("checkPermission,PERMISSION_GRANTED")
            initBLE() //有权限，做自己想做的事
        } else {
            // initBLE runs only when XXPermissions reports every requested permission granted. A
            // permanent denial hands the denied permissions to
            // XXPermissions.startPermissionActivity, and a partial grant or a one-time denial does
            // nothing further.
            XXPermissions.with(activity)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            initBLE() //有权限，做自己想做的事
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        if (never) {
                            XXPermissions.startPermissionActivity(activity, permissions)
                        }
                    }
                })
            // Logged as soon as the request is started, before the user answers.
            LogUtils.i("checkPermission,PERMISSION_DENIED")
        }
    }

    /**
     * Obtains the Bluetooth manager and adapter, and takes the LE scanner only when the adapter is
     * enabled on API 21 or later. It finishes by asking the user to turn Bluetooth on if it is
     * off; that check's result is not used here.
     */
    private fun initBLE() {
        mBManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (mBManager != null) {
            mBAdapter = mBManager!!.adapter
        }
        if (mBAdapter!!.isEnabled && null != mBManager && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBScanner = mBAdapter!!.bluetoothLeScanner
        }
        checkBLE()
    }

    /**
     * 检查蓝牙是否打开
     */
    fun checkBLE(): Boolean {
        // Returns true when Bluetooth is already on. Otherwise it starts the system enable request
        // and returns false without waiting.
        var openOrNot = true
        if (!BluetoothUtils.isBluetoothEnabled()) {
            val enableBtIntent =
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The outcome of the enable request arrives in the Activity's onActivityResult under
            // request code 1004, not in this class.
            activity.startActivityForResult(
                enableBtIntent,
                1004
            )
            openOrNot = false
        }
        return openOrNot
    }

    /**
     * Starts a fresh scan with mSearchResponse and returns false. It returns true without scanning
     * when Bluetooth is off.
     */
    fun scanDevice(): Boolean {
        LogUtils.i("xxxx 连接设备 scanDevice()")
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return true
        }
        // Resets the start time that both timeout checks measure from, and empties the lists so
        // the lookup only sees devices from this scan.
        connectStartTime = System.currentTimeMillis()
        mListAddress.clear()
        mListName.clear()
        mVpoperateManager!!.startScanDevice(mSearchResponse)
        return false
    }


    /**
     * Registered for each address passed to connectDevice; it only logs status changes and drives
     * no logic.
     */
    private val mBleConnectStatusListener: IABleConnectStatusListener =
        object : IABleConnectStatusListener() {
            override fun onConnectStatusChanged(mac: String?, status: Int) {
                LogUtils.i("onConnectStatusChanged mac: $mac, status: $status")
            }
        }

    /**
     * Connects to mac through the SDK in two stages. connectState records upgrade mode on success,
     * and notifyState then decides between success, upgrade handling, rescanning or failure. This
     * method is called from the scan loop or directly with any address.
     */
    fun connectDevice(mac: String) {
        LogUtils.i("连接macAddress: $macAddress")
        // Registers the status listener for this address on every call.
        mVpoperateManager!!.registerConnectStatusListener(mac, mBleConnectStatusListener)
        mVpoperateManager!!.connectDevice(mac,
            object : IConnectResponse {
                override fun connectState(
                    code: Int,
                    profile: BleGattProfile?,
                    isoadModel: Boolean
                ) {
                    LogUtils.i("connectState")
                    // Only a successful connect updates mIsOadModel, so a failed attempt leaves
                    // the value from the previous device in place.
                    if (code == Code.REQUEST_SUCCESS) {
                        LogUtils.i("连接成功")
                        LogUtils.i("是否是固件升级模式=$isoadModel")
                        mIsOadModel = isoadModel
                        //保存是否是升级模式
                        SharedPreferencesUtils.setParam(
                            activity.applicationContext,
                            BlueToothCode.OAD_FIND_DEVICE + macAddress, isoadModel
                        )
                    } else {
                        LogUtils.i("连接失败")
                    }
                }
            },
            object : INotifyResponse {
                override fun notifyState(state: Int) {
                    // Notify success ends the retry loop first, so later notify failures on this
                    // connection report failure directly instead of rescanning.
                    if (state == Code.REQUEST_SUCCESS) {
                        isConnectDevice = false
                        LogUtils.i("xxxx mIsOadModel: $mIsOadModel")
                        // A device in upgrade mode goes through the password step, which opens
                        // FirmwareUpgradeActivity; listener.connectSuccessful is not called for it
                        // here.
                        if (mIsOadModel) {
                            confirmDevicePwd()
                        } else {
                            //连接成功
                            if (listener != null) {
                                listener!!.connectSuccessful(mac)
                            }
                        }
                        LogUtils.i("监听成功-可进行其他操作")
                    } else {
                        // While the auto-connect loop is still active, a failed notify rescans
                        // until connectTimeOut passes since scanDevice, using the same rule as
                        // onSearchStopped.
                        if (isConnectDevice) {
                            val nowTimeMills = System.currentTimeMillis()
                            LogUtils.i("xxxx 连接设备connectDevice isConnectDevice: $isConnectDevice, connectNum : ${nowTimeMills - connectStartTime}")
                            if (nowTimeMills - connectStartTime > connectTimeOut) {
                                LogUtils.i("连接超时")
                                isConnectDevice = false
                                LogUtils.i("xxxx 连接设备 失败-----2")
                                mVpoperateManager!!.stopScanDevice()
                                listener?.connectFailure(mac)
                            } else {
                                mListAddress.clear()
                                mListName.clear()
                                mVpoperateManager!!.startScanDevice(mSearchResponse)
                            }
                        } else {
                            // Outside the auto-connect loop, a failed notify is final: the scan is
                            // stopped and failure is reported at once.
                            LogUtils.i("xxxx 连接设备 失败-----3")
                            mVpoperateManager!!.stopScanDevice()
                            listener?.connectFailure(mac)
                        }
                        LogUtils.i("监听失败，重新连接")
                    }
                }
            })
    }

    /**
     * Exposes the shared SDK manager so callers can use SDK calls this class does not wrap.
     */
    fun getVPOperateManager(): VPOperateManager? {
        return mVpoperateManager
    }

    /**
     * 密码校验
     * 任何对手表的操作,需要先进行密码校验
     * @param listener
     */
    fun confirmDevicePwd(listener: IPwdDataListener) {
        // Password check with the caller's password listener. Function and custom-setting results
        // go to ConfirmDevicePwdFunctionListener and a logging lambda, and social-message support
        // is only logged. A fixed password string and false are passed to the SDK.
        mVpoperateManager!!.confirmDevicePwd(
            writeResponse,
            listener,
            ConfirmDevicePwdFunctionListener(),
            object : ISocialMsgDataListener {
                override fun onSocialMsgSupportDataChange(msgData: FunctionSocailMsgData?) {
                    LogUtils.i("onSocialMsgSupportDataChange: $msgData")
                }

                override fun onSocialMsgSupportDataChange2(msgData: FunctionSocailMsgData?) {
                    LogUtils.i("onSocialMsgSupportDataChange2: $msgData")
                }
            },
            ICustomSettingDataListener { LogUtils.i("OnSettingDataChange: $it") },
            "0000",
            false
        )
    }

    /**
     * 密码校验
     * 任何对手表的操作,需要先进行密码校验
     */
    fun confirmDevicePwd() {
        // Password check used after connecting. It stores the reported versions in BlueToothCode
        // statics, then opens FirmwareUpgradeActivity if the device is in upgrade mode. Function
        // results go to ConfirmDevicePwdFunctionListener2.
        LogUtils.i("xxxx confirmDevicePwd")
        mVpoperateManager!!.confirmDevicePwd(
            writeResponse,
            object : IPwdDataListener {
                override fun onPwdDataChange(pwdData: PwdData) {
                    // 获取密码回调
                    BlueToothCode.deviceTestVersion = pwdData.deviceTestVersion
                    // These static fields are overwritten on every password callback, so they
                    // always hold the values from the most recent device.
                    BlueToothCode.deviceVersion = pwdData.deviceVersion
                    BlueToothCode.deviceNumber = pwdData.deviceNumber
                    LogUtils.i("xxxx confirmDevicePwd deviceTestVersion: ${pwdData.deviceTestVersion}, deviceVersion: ${pwdData.deviceVersion}, deviceNumber: ${pwdData.deviceNumber}")
                    LogUtils.i("xxxx confirmDevicePwd mIsOadModel: $mIsOadModel")
                    // Launches the upgrade screen from the password callback, once for each
                    // callback received while mIsOadModel is true.
                    if (mIsOadModel) {
                        val intent = Intent(activity, FirmwareUpgradeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("device_id", deviceId)
                        // Both addresses are passed on: "mac_address" is the HexUtils.macIncrease
                        // form and "mac_address_original" is the stored one, the same pair the
                        // scan fallback matches.
                        bundle.putString("mac_address", HexUtils.macIncrease(macAddress))
                        bundle.putString("mac_address_original", macAddress)
                        bundle.putString("productKey", productKey)
                        bundle.putString("device_name", deviceName)
                        bundle.putString("deviceToken", deviceToken)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                }
            },
            ConfirmDevicePwdFunctionListener2(),
            object : ISocialMsgDataListener {
                override fun onSocialMsgSupportDataChange(msgData: FunctionSocailMsgData?) {
                    LogUtils.i("onSocialMsgSupportDataChange: $msgData")
                }

                override fun onSocialMsgSupportDataChange2(msgData: FunctionSocailMsgData?) {
                    LogUtils.i("onSocialMsgSupportDataChange2: $msgData")
                }
            },
            ICustomSettingDataListener { LogUtils.i("OnSettingDataChange: $it") }, "0000", false
        )
    }

    /**
     * 同步个人信息
     * @param listener
     */
    fun syncPersonInfo(personInfoData: PersonInfoData, listener: IPersonInfoDataListener) {
        // Sends the caller's profile; the result arrives on the given listener.
        mVpoperateManager!!.syncPersonInfo(writeResponse, listener, personInfoData)
    }

    /**
     * Sends a fixed PersonInfoData built from constant values and only logs the result status.
     */
    fun syncPersonInfo() {
        LogUtils.i("xxxx syncPersonInfo")
        mVpoperateManager!!.syncPersonInfo(writeResponse, object : IPersonInfoDataListener {
            override fun OnPersoninfoDataChange(status: EOprateStauts?) {
                LogUtils.i("xxxx syncPersonInfo mIsOadModel: $mIsOadModel")
            }
        }, PersonInfoData(ESex.MAN, 178, 60, 20, 10000))
    }


    /**
     * Lets other code register its own status listener for an address alongside the logging one
     * from connectDevice.
     */
    fun registerConnectStatusListener(mac: String, bleConnectStatusListener: IABleConnectStatusListener) {
        mVpoperateManager!!.registerConnectStatusListener(mac, bleConnectStatusListener)
    }

    /**
     * 读取社交活动提醒配置
     *
     */
    fun readSocialMsg(listener: ISocialMsgDataListener) {
        // Reads the social-message settings into the caller's listener without touching the saved
        // preferences.
        mVpoperateManager!!.readSocialMsg(writeResponse, listener)
    }

    /**
     * 读取社交活动提醒配置
     *
     */
    fun readSocialMsg() {
        // Reads the social-message settings, forwards the result to the class listener and saves
        // it to preferences through setNotifacation. The second callback is only logged.
        mVpoperateManager!!.readSocialMsg(writeResponse, object : ISocialMsgDataListener {
            override fun onSocialMsgSupportDataChange(msgData: FunctionSocailMsgData) {
                LogUtils.i("readSocialMsg onSocialMsgSupportDataChange FunctionSocailMsgData: ${msgData.toString()}")
                // The listener here is this class's SWDeviceBluthToothListener field, because the
                // anonymous ISocialMsgDataListener has no listener of its own.
                listener?.onSocialMsgSupportDataChange(msgData)
                this@SWDeviceBluthToothManager.setNotifacation(msgData)
            }

            override fun onSocialMsgSupportDataChange2(msgData: FunctionSocailMsgData?) {
                LogUtils.i("readSocialMsg onSocialMsgSupportDataChange2 FunctionSocailMsgData: $msgData")
            }
        })
    }


    /**
     * 读取社交活动提醒配置
     *
     */
    fun readSocialMsg2() {
        // Same read as readSocialMsg(), but it only saves the result to preferences, without
        // logging or forwarding to the listener.
        mVpoperateManager!!.readSocialMsg(writeResponse, object : ISocialMsgDataListener {
            override fun onSocialMsgSupportDataChange(msgData: FunctionSocailMsgData) {
                setNotifacation(msgData)
            }

            override fun onSocialMsgSupportDataChange2(msgData: FunctionSocailMsgData?) {
                LogUtils.i("readSocialMsg onSocialMsgSupportDataChange2 FunctionSocailMsgData: $msgData")
            }
        })
    }

    /**
     * Only SUPPORT_OPEN counts, so every other EFunctionStatus is treated as unsupported.
     */
    private fun isSUPPORT(status: EFunctionStatus): Boolean {
        return status == EFunctionStatus.SUPPORT_OPEN
    }

    /**
     * Turns the device's social-message support into preferences. It stores booleans for phone,
     * message and other, and a comma-separated list of app package names under
     * "social_app_packname". Each call overwrites all four keys.
     */
    fun setNotifacation(mSocailMsgData: FunctionSocailMsgData) {
        val packname = StringBuilder()
        // Phone and message both add a package name and store a boolean; the other apps only add
        // their package name.
        if (isSUPPORT(mSocailMsgData.phone)) {
            packname.append("com.google.android.dialer,")
            SharedPreferencesUtils.setParam(activity, "social_app_phone", true)
        } else SharedPreferencesUtils.setParam(activity, "social_app_phone", false)

        if (isSUPPORT(mSocailMsgData.msg)) {
            packname.append("com.google.android.apps.messaging,")
            SharedPreferencesUtils.setParam(activity, "social_app_message", true)
        } else SharedPreferencesUtils.setParam(activity, "social_app_message", false)

        // 微信
        if (isSUPPORT(mSocailMsgData.wechat)) {
            // Names are appended in this fixed order, each followed by a comma that is trimmed at
            // the end.
            packname.append("com.tencent.mm,")
        }
        // qq
        if (isSUPPORT(mSocailMsgData.qq)) {
            packname.append("com.tencent.mobileqq,")
        }
        // facebook
        if (isSUPPORT(mSocailMsgData.facebook)) {
            packname.append("com.facebook.katana,")
        }
        // twitter
        if (isSUPPORT(mSocailMsgData.twitter)) {
            packname.append("com.twitter.android,")
        }
        // link
        if (isSUPPORT(mSocailMsgData.linkin)) {
            packname.append("com.linkedin.android,")
        }

        // whats
        if (isSUPPORT(mSocailMsgData.whats)) {
            packname.append("com.whatsapp,")

        }
        // line
        if (isSUPPORT(mSocailMsgData.line)) {
            packname.append("jp.naver.line.android,")

        }
        //instagram
        if (isSUPPORT(mSocailMsgData.instagram)) {
            packname.append("com.instagram.android,")

        }
        // snapchat
        if (isSUPPORT(mSocailMsgData.snapchat)) {
            packname.append("com.snapchat.android,")
        }

        // skype
        if (isSUPPORT(mSocailMsgData.skype)) {
            packname.append("com.skype.raider,")
        }

        // gmail
        if (isSUPPORT(mSocailMsgData.gmail)) {
            packname.append("com.google.android.gm,")

        }
        // "other" adds no package name; it only sets its boolean.
        if (isSUPPORT(mSocailMsgData.other)) {
            SharedPreferencesUtils.setParam(activity, "social_app_other", true)
        } else {
            SharedPreferencesUtils.setParam(activity, "social_app_other", false)
        }

        var mLocalPackname: String
        // Removes the trailing comma. If only phone and whats are supported,
        // "com.google.android.dialer,com.whatsapp," becomes
        // "com.google.android.dialer,com.whatsapp"; with none supported, an empty string is
        // stored.
        mLocalPackname = if (StringUtils.isNoEmpty(packname.toString())) {
            packname.substring(0, packname.length - 1)
        } else {
            ""
        }
        LogUtils.i("社交包名：$mLocalPackname")
        SharedPreferencesUtils.setParam(activity, "social_app_packname", mLocalPackname)
    }

    /**
     * 设置社交活动提醒配置
     * @param functionSocailMsgData
     * @param listener
     */
    fun settingSocialMsg(
        functionSocailMsgData: FunctionSocailMsgData,
        listener: ISocialMsgDataListener
    ) {
        // Writes the given settings; the device's answer arrives on the listener.
        mVpoperateManager!!.settingSocialMsg(writeResponse, listener, functionSocailMsgData)
    }

    /**
     * 读取闹钟信息
     *
     */
    fun readAlarm(listener: IAlarmDataListener) {
        mVpoperateManager!!.readAlarm(writeResponse, listener)
    }

    /**
     * 设置闹钟信息
     * @param alarmSettingList
     * @param listener
     */
    fun settingAlarm(
        alarmSettingList: List<AlarmSetting>,
        listener: IAlarmDataListener
    ) {
        // The whole list is passed in one call.
        mVpoperateManager!!.settingAlarm(writeResponse, listener, alarmSettingList)
    }


    /**
     * Returns the SDK's alarm2List as the SDK holds it; this class keeps no alarm copy of its own.
     */
    fun getAlarm2List(): List<Alarm2Setting> {
        return mVpoperateManager!!.alarm2List
    }

    /**
     * Alarm2 read, add, modify and delete each pass one setting and report back on the given list
     * listener.
     */
    fun readAlarm2(listener: IAlarm2DataListListener) {
        mVpoperateManager!!.readAlarm2(
            writeResponse,
            listener
        )
    }

    fun addAlarm2(
        alarm2Setting: Alarm2Setting,
        iAlarm2DataListListener: IAlarm2DataListListener
    ) {
        mVpoperateManager!!.addAlarm2(writeResponse, iAlarm2DataListListener, alarm2Setting)
    }

    fun modifyAlarm2(
        alarm2Setting: Alarm2Setting,
        iAlarm2DataListListener: IAlarm2DataListListener
    ) {
        mVpoperateManager!!.modifyAlarm2(writeResponse, iAlarm2DataListListener, alarm2Setting)
    }

    fun deleteAlarm2(
        alarm2Setting: Alarm2Setting,
        iAlarm2DataListListener: IAlarm2DataListListener
    ) {
        mVpoperateManager!!.deleteAlarm2(writeResponse, iAlarm2DataListListener, alarm2Setting)
    }

    /**
     * 读取久坐提醒
     */
    fun readLongSeat(listener: ILongSeatDataListener) {
        mVpoperateManager!!.readLongSeat(writeResponse, listener)
    }

    /**
     * 设置久坐提醒
     *
     * @param longSeatSetting
     */
    fun settingLongSeat(
        longSeatSetting: LongSeatSetting,
        listener: ILongSeatDataListener
    ) {
        // This SDK call takes the setting before the listener, unlike the neighbouring setters.
        mVpoperateManager!!.settingLongSeat(writeResponse, longSeatSetting, listener)
    }

    /**
     * 读取心率报警配置
     */
    fun readHeartWarning(listener: IHeartWaringDataListener) {
        mVpoperateManager!!.readHeartWarning(writeResponse, listener)
    }

    /**
     * 设置心率报警配置
     *
     * @param heartWaringSetting
     */
    fun settingHeartWarning(
        heartWaringSetting: HeartWaringSetting,
        listener: IHeartWaringDataListener
    ) {
        mVpoperateManager!!.settingHeartWarning(writeResponse, listener, heartWaringSetting)
    }

    /**
     * 读取亮屏时间配置
     */
    fun readScreenLightTime(listener: IScreenLightTimeListener) {
        mVpoperateManager!!.readScreenLightTime(writeResponse, listener)
    }

    /**
     * 设置亮屏时间配置
     *
     * @param time
     */
    fun settingScreenLight(time: Int, listener: IScreenLightTimeListener) {
        // The time value is passed straight through; the SDK method is named setScreenLightTime.
        mVpoperateManager!!.setScreenLightTime(writeResponse, listener, time)
    }

    /**
     * 读取自定义个性化配置
     * @param listener
     */
    fun readCustomSetting(listener: ICustomSettingDataListener) {
        mVpoperateManager!!.readCustomSetting(writeResponse, listener)
    }

    /**
     * 更改自定义个性化配置
     *
     * @param customSetting
     */
    fun changeCustomSetting(
        customSetting: CustomSetting,
        listener: ICustomSettingDataListener
    ) {
        mVpoperateManager!!.changeCustomSetting(writeResponse, listener, customSetting)
    }

    /**
     * 读取夜间血氧自动检测配置
     *
     */
    fun readSpo2hAutoDetect(listener: IAllSetDataListener) {
        mVpoperateManager!!.readSpo2hAutoDetect(writeResponse, listener)
    }

    /**
     * 设置夜间血氧自动检测配置
     *
     */
    fun settingSpo2hAutoDetect(isOpen: Boolean, listener: IAllSetDataListener) {
        // Builds an AllSetSetting of type SPO2H_NIGHT_AUTO_DETECT with fixed values. Only the last
        // argument changes: 1 when isOpen and 0 otherwise.
        val spo2 = 1
        val allSetSetting = AllSetSetting(
            EAllSetType.SPO2H_NIGHT_AUTO_DETECT,
            22,
            0,
            8,
            0,
            0,
            if (isOpen) spo2 else 0
        )
        mVpoperateManager!!.settingSpo2hAutoDetect(writeResponse, listener, allSetSetting)
    }

    /**
     * 读取夜间翻腕配置
     */

    fun readNightTurnWriste(listener: INightTurnWristeDataListener) {
        mVpoperateManager!!.readNightTurnWriste(writeResponse, listener)
    }

    /**
     * 设置夜间翻腕配置
     *
     * @param nightTurnWristSetting
     */
    fun settingNightTurnWriste(
        nightTurnWristSetting: NightTurnWristSetting,
        listener: INightTurnWristeDataListener
    ) {
        mVpoperateManager!!.settingNightTurnWriste(writeResponse, listener, nightTurnWristSetting)
    }

    /**
     * 清除手表存储数据
     */
    fun clearDeviceData() {
        // Sends the clear command with no result listener, so the caller cannot see the outcome
        // here.
        mVpoperateManager!!.clearDeviceData(writeResponse)
    }

    /**
     * 手动断开连接手表
     */
    fun disconnectWatch() {
        // Disconnects through the SDK. The auto-connect flags are left as they are, so a caller
        // that wants no reconnect should also call stopScanDevice.
        mVpoperateManager!!.disconnectWatch(writeResponse)
    }

    /**
     * 读取电池信息
     */
    fun readBattery(listener: IBatteryDataListener) {
        mVpoperateManager!!.readBattery(writeResponse, listener)
    }


    /**
     * 读取运动步数
     * 去读步数
     * @param listener
     */
    fun readSportStep(listener: ISportDataListener) {
        mVpoperateManager!!.readSportStep(writeResponse, listener)
    }

    /**
     * 读取原始数据
     * @param listener
     */
    fun readOriginData(listener: IOriginDataListener) {
        // The listener must also implement IOriginProgressListener, or this cast throws
        // ClassCastException. The number of days read comes from BlueToothCode.watchDataDay.
        mVpoperateManager!!.readOriginData(
            writeResponse,
            listener as IOriginProgressListener,
            BlueToothCode.watchDataDay
        )
    }

    /**
     * 读取原始数据
     * @param listener
     */
    fun readOriginData3(listener: IOriginData3Listener) {
        // Same call and cast as readOriginData; the IOriginData3Listener type adds nothing beyond
        // the cast.
        mVpoperateManager!!.readOriginData(
            writeResponse,
            listener as IOriginProgressListener,
            BlueToothCode.watchDataDay
        )
    }

    /**
     * 读取原始数据
     * 去读历史原始数据
     * @param listener
     */
    fun readAllOriginData(listener: IAllHealthDataListener) {
        // Unlike the other reads, no writeResponse is passed here; only the listener and
        // BlueToothCode.watchDataDay are.
        mVpoperateManager!!.readAllHealthData(listener, BlueToothCode.watchDataDay)
    }

    /**
     * 读取睡眠详情数据
     * 返回所有的睡眠数据
     * @param listener
     */
    fun readSleepData(listener: ISleepDataListener) {
        // Reads sleep data for BlueToothCode.watchDataDay days into the caller's listener.
        mVpoperateManager!!.readSleepData(
            writeResponse,
            listener,
            BlueToothCode.watchDataDay
        )
    }

    /**
     * 读取运动模式数据
     */
    fun readSportModelOrigin(listener: ISportModelOriginListener) {
        mVpoperateManager!!.readSportModelOrigin(writeResponse, listener)
    }

    /**
     * 读取低电提醒配置
     */
    fun readLowPower(listener: ILowPowerListener) {
        mVpoperateManager!!.readLowPower(writeResponse, listener)
    }

    /**
     * 设置低电提醒配置
     *
     * @param isOpen
     */
    fun settingLowpower(isOpen: Boolean, listener: ILowPowerListener) {
        // isOpen is passed straight through as the on/off value.
        mVpoperateManager!!.settingLowpower(writeResponse, listener, isOpen)
    }


    /**
     * Builds one WeatherEveryDay for each DayWeatherInfo and sends them with the city name and the
     * current system time. The result is only logged.
     */
    fun settingWeather(
        cityName: String, list: List<DayWeatherInfo>
    ) {
        // The header time comes from the phone clock at call time, not from the forecast entries.
        val sysYear = TimeData.getSysYear()
        val sysMonth = TimeData.getSysMonth()
        val sysDay = TimeData.getSysDay()
        val sysHour = TimeData.getSysHour()
        val sysMiute = TimeData.getSysMiute()
        val sysSecond = TimeData.getSysSecond()
        val timeBean = TimeData(sysYear, sysMonth, sysDay, sysHour, sysMiute, sysSecond)

        val mWeatherList: MutableList<WeatherEveryDay> = ArrayList()
        for (i in list.indices) {
            val dayWeatherInfo = list[i]
            // Relies on the formatted string having the date and time separated by a space and the
            // date parts separated by "-". The year is parsed as is, and month and day go through
            // deleteZero.
            val s = DateUtils.getFormaterYMDHM(dayWeatherInfo.dt)
            val s1 = s.split(" ")
            val split = s1[0].split("-")
            val year = split[0].toInt()
            val month = deleteZero(s1[0].split("-")[1])
            val day = deleteZero(s1[0].split("-")[2])

            val timeBean1 = TimeData(year, month, day)
            // Whole-degree temperatures are converted with integer math, so fractions are dropped.
            // A max of 21 gives 21*9=189, 189/5=37, 37+32=69, while an exact conversion would be
            // 69.8. The other values after the temperatures are fixed constants.
            val weatherEveryDay = WeatherEveryDay(
                timeBean1, dayWeatherInfo.max.toInt() * 9 / 5 + 32,
                dayWeatherInfo.min.toInt() * 9 / 5 + 32,
                dayWeatherInfo.max.toInt(), dayWeatherInfo.min.toInt(), 10,
                dayWeatherInfo.day.toInt(), dayWeatherInfo.night.toInt(), "3", 5.0
            )
            mWeatherList.add(weatherEveryDay)
        }


        val weatherData = WeatherData()
        weatherData.cityName = cityName
        // crc and source are always sent as 0.
        weatherData.crc = 0
        weatherData.source = 0
        weatherData.timeBean = timeBean
        weatherData.weatherEverdayList = mWeatherList

        mVpoperateManager!!.settingWeatherData(
            writeResponse, weatherData,
            IWeatherStatusDataListener { LogUtils.i("onWeatherDataChange: $it") }
        )
    }

    /**
     * 设置天气和时间
     *
     * @param list
     */
    fun settingWeather2(list: List<HourWeatherInfo>) {
        // Builds one WeatherData2 per hour from the first BlueToothCode.watchDataDay entries. An
        // empty list sends nothing.
        if (ListUtil.isNoEmpty(list)) {
            val mHourWeatherList: MutableList<WeatherData2> = ArrayList()
            val watchDataDay: Int = BlueToothCode.watchDataDay
            // Reads indices 0 until watchDataDay, so the list must hold at least that many entries
            // or list[i] throws.
            for (i in 0 until watchDataDay) {
                val hourWeatherInfo = list[i]
                val s = DateUtils.getFormaterYMDHM(hourWeatherInfo.dt)
                val s1 = s.split(" ")
                val split = s1[0].split("-")
                val year = split[0].toInt()
                val month = deleteZero(s1[0].split("-")[1])
                val date = deleteZero(s1[0].split("-")[2])


                // Hour and minute are parsed from the time part after the space, each through
                // deleteZero.
                val hour = s1[1].split(":")[0]
                val h = deleteZero(hour)
                val min = deleteZero(s1[1].split(":")[1])
                val temp = hourWeatherInfo.temp
                val timeBean = TimeData(year, month, date, h, min)
                // The Fahrenheit value uses floating-point math before truncation: 21.5 gives
                // 21.5*9/5+32=70.7, which becomes 70, while the Celsius value becomes 21. UVI is
                // also truncated, and the last argument is always 1.
                val weatherData = WeatherData2(
                    timeBean, (temp * 9.0 / 5.0 + 32).toInt(), temp.toInt(),
                    getWeatherCode(hourWeatherInfo.type), hourWeatherInfo.uvi.toInt(), 1
                )
                mHourWeatherList.add(weatherData)
                LogUtils.i("weatherList index: $i  weathData : $weatherData")
            }

            mVpoperateManager!!.settingWeatherData2(
                writeResponse, mHourWeatherList,
                IWeatherStatusDataListener { LogUtils.i("onWeatherDataChange: $it") }
            )
        }
    }

    /**
     * Maps a weather type code to a device code by range. For example 502 gives 1, 615 gives 7 and
     * 211 gives 8. The ranges do not overlap, and any unmatched code, such as 800, falls through
     * to 1.
     */
    private fun getWeatherCode(code: Int): Int {
        return if (code in 300..321 || code in 500..504) {
            1
        } else if (code in 701..762) {
            2
        } else if (code in 600..602 || code in 620..622) {
            3
        } else if (code == 611 || code == 511) {
            4
        } else if (code in 801..804) {
            5
        } else if (code in 520..531) {
            6
        } else if (code in 612..616) {
            7
        } else if (code in 200..232) {
            8
        } else if (code in 771..781) {
            9
        } else {
            1
        }
    }

    /**
     * Returns the largest value, or 0 for an empty list. For [3, 7, 5], 3 is raised to 7 and 5
     * leaves it unchanged.
     */
    private fun getMax(arr: List<Int>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            max = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] > max) {
                    max = arr[i]
                }
            }
        }
        return max
    }

    /**
     * Returns the smallest value, or 0 for an empty list; the local is named max but holds the
     * minimum. For [3, 7, 1], the result is 1.
     */
    private fun getMin(arr: List<Int>): Int {
        var max = 0
        if (ListUtil.isNoEmpty(arr)) {
            max = arr[0]
            for (i in 1 until arr.size) {
                if (arr[i] < max) {
                    max = arr[i]
                }
            }
        }
        return max
    }

    /**
     * 屏幕风格设置
     */
    fun settingScreenStyle(screenstyle: Int, listener: IScreenStyleListener) {
        // Fetches the manager through getMangerInstance with the Activity instead of using the
        // stored mVpoperateManager.
        VPOperateManager.getMangerInstance(activity).settingScreenStyle(writeResponse, listener, screenstyle)
    }

    /**
     * 手表拍照或录像监听
     * 拍照回调
     * @param cameraDataListener
     */
    fun setCameraListener(cameraDataListener: ICameraDataListener) {
        // Registers the camera listener on the SDK; no write is sent.
        mVpoperateManager!!.setCameraListener(cameraDataListener)
    }

    /**
     * 手表音乐控制监听
     * @param iMusicControlListener
     */
    fun settingMusicControlListener(iMusicControlListener: IMusicControlListener) {
        // Registers the music-control listener on the SDK; no write is sent.
        mVpoperateManager!!.settingMusicControlListener(iMusicControlListener)
    }

    /**
     * 设置音乐信息
     *
     * @param iMusicControlListener
     */
    fun settingMusicData(musicData: MusicData, iMusicControlListener: IMusicControlListener) {
        // Sends the track data and reports the result on the same kind of listener used for music
        // control.
        mVpoperateManager!!.settingMusicData(writeResponse, musicData, iMusicControlListener)
    }

    /**
     * 切换语言
     * 中文，英文，日语，手表多国语言切换
     * @param listener
     */
    fun settingDeviceLanguage(listener: ILanguageDataListener) {
        // Picks the watch language from the app language tag, matched exactly: "zh-CN", "en-US"
        // and "ja-JP" map to their languages, and any other tag, such as "fr-FR" or "zh-TW", falls
        // back to ENGLISH.
        val language1 = AppUtil.getLanguage()
        var language: ELanguage
        when (language1) {
            "zh-CN" -> language = ELanguage.CHINA
            "en-US" -> language = ELanguage.ENGLISH
            "ja-JP" -> language = ELanguage.JAPAN
            else -> language = ELanguage.ENGLISH
        }
        mVpoperateManager!!.settingDeviceLanguage(writeResponse, listener, language)
    }

    /**
     * This listener receives scan events, connect results and social-message data; it stays null
     * until set.
     */
    fun setBlueToothSearchDeviceListener(listener: SWDeviceBluthToothListener) {
        this.listener = listener
    }

    /**
     * A null permission throws because of the !!, before the check runs.
     */
    private fun checkPermission(permission: String?): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            permission!!
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 设置过滤关键字
     *
     * @param filterKeyword
     */
    fun setFilterKeyword(filterKeyword: String) {
        // Rebuilds the accepted-name list. "DFULang" always comes first, followed by each
        // comma-separated keyword as given, so "W1,W2" gives ["DFULang", "W1", "W2"]. Parts are
        // not trimmed, and empty parts or duplicates are kept.
        LogUtils.i("setFilterKeyword filterKeyword: $filterKeyword")
        deviceNameList.clear()
        deviceNameList.add("DFULang")
        if (StringUtils.isNoEmpty(filterKeyword)) {
            val split = filterKeyword.split(",").toTypedArray()
            for (s in split) {
                deviceNameList.add(s)
            }
        }
    }

    /**
     * Exact, case-sensitive match against deviceNameList; it returns false for every name until
     * setFilterKeyword has run.
     */
    fun isQSWDevice(deviceName: String): Boolean {
        return deviceNameList.contains(deviceName)
    }

    /**
     * Reports the upgrade-mode flag from the last successful connect.
     */
    fun IsOadModel(): Boolean {
        return mIsOadModel
    }

    /**
     * Stops the scan and also ends the auto-connect loop, so a later scan stop or notify failure
     * no longer reconnects.
     */
    fun stopScanDevice() {
        mVpoperateManager!!.stopScanDevice()
        isConnectDevice = false
    }

    /**
     * Stores the target and the upgrade-bundle values. It must run before scanDevice for the scan
     * loop to connect, because onSearchStopped checks isConnectDevice and macAddress.
     */
    fun setConnectDeviceInfo(
        isConnect: Boolean,
        macAddress: String,
        deviceId: String,
        productKey: String,
        deviceName: String,
        deviceToken: String
    ) {
        LogUtils.i("xxxx 连接设备 setConnectDeviceInfo")
        this.isConnectDevice = isConnect
        this.macAddress = macAddress
        this.deviceId = deviceId
        this.productKey = productKey
        this.deviceName = deviceName
        this.deviceToken = deviceToken
    }


    companion object {
        /**
         * Returns a new instance on every call, so scan lists, timing and flags are not shared
         * between callers.
         */
        fun getInStance(activity: Activity): SWDeviceBluthToothManager {
            return SWDeviceBluthToothManager(activity)
        }
    }


}

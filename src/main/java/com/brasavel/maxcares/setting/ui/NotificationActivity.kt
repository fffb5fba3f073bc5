/*
 * Shows a screen of per-app notification switches for a connected watch and writes the user's
 * choices back to the device. initView creates an empty list adapter, registers a listener with
 * the shared Bluetooth manager and asks the device for its social-message settings. The listener
 * stores the reply in mSocailMsgData and builds one row per supported function. Toggling a row
 * changes that same object and sends all of it back, and the device's answer is compared with the
 * requested switch state. A RECEIVE_SMS permission request also leads, when needed, to the system
 * screens for notification and notification-listener access.
 */
package com.brasavel.maxcares.setting.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.inuker.bluetooth.library.search.SearchResult
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.setting.adapter.NotificationSettingAdapter
import com.brasavel.maxcares.setting.entity.NotificationSetting
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_notification.*

class NotificationActivity : BaseActivity() {

    private var mVpoperateManager: VPOperateManager? = null
    // Assigned in initView from getInStance(this). Every read and write of the watch's
    // social-message settings on this screen goes through it.
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
    // Set only in onSocialMsgSupportDataChange. It is the working copy that setNotificationToWatch
    // changes field by field and sends whole. Toggles cannot reach it before it is set, because
    // rows exist only after the callback has assigned it.
    private lateinit var mSocailMsgData: FunctionSocailMsgData

    // Registered in initView. Only the social-message callback does real work here: the search
    // callbacks just log, and the connection and found-device callbacks are empty.
    private val mBlueToothSearchDeviceListener: SWDeviceBluthToothListener =
        object : SWDeviceBluthToothListener {
            override fun onSearchStarted() {
                LogUtils.d("onSearchStarted")
            }

            override fun onSearchStopped() {
                LogUtils.d("onSearchStopped")
            }

            override fun onSearchCanceled() {
                LogUtils.d("onSearchCanceled")
            }

            override fun onSocialMsgSupportDataChange(socailMsgData: FunctionSocailMsgData) {
                // Every reply replaces the stored copy, even when the list is not rebuilt. Later
                // writes therefore start from the newest device data, while the rows keep their
                // first state.
                mSocailMsgData = socailMsgData
                // Build the list only once, on the first data received
                if (ListUtil.isEmpty(mAdapter.data)) {
                    setNotifacationList(mSocailMsgData)
                }
            }

            // Connection events are ignored on this screen.
            override fun connectSuccessful(mac: String) {
            }

            override fun connectFailure(mac: String) {
            }

            override fun onDeviceFounded(device: SearchResult) {
            }

        }

    // Starts with an empty list, so the emptiness check in the callback is true until the first
    // build.
    private lateinit var mAdapter: NotificationSettingAdapter

    override fun initView() {
        val title = findViewById<AppCompatTextView>(R.id.title_tv)
        title.text = resources.getString(R.string.device_notification)

        notification_rv.layoutManager = LinearLayoutManager(this)
        notification_rv.isNestedScrollingEnabled = false
        // The adapter is assigned before the listener is registered, because the callback reads
        // mAdapter.data and would fail on an uninitialised lateinit.
        mAdapter = NotificationSettingAdapter(ArrayList())
        notification_rv.adapter = mAdapter

        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        mVpoperateManager = sWDeviceBluthToothManager.getVPOperateManager()
        sWDeviceBluthToothManager.setBlueToothSearchDeviceListener(mBlueToothSearchDeviceListener)

        // No value is returned here. Rows appear only when the listener's
        // onSocialMsgSupportDataChange delivers data.
        sWDeviceBluthToothManager.readSocialMsg()

        mAdapter.setNotificationSettingAdapterListener(object :
            NotificationSettingAdapter.NotificationSettingAdapterListener {
            // setNotificationToWatch uses item.isCheck as the state to request for that row.
            override fun setNotificationCheck(item: NotificationSetting, position: Int) {
                setNotificationToWatch(item)
            }

        })
        // The permission request runs after the device read has been issued, so the two proceed
        // independently.
        applicationPermission()
    }

    // When RECEIVE_SMS is granted, two follow-up checks run. A plain denial does nothing and asks
    // again only on the next visit to this screen. A permanent denial (never == true) opens the
    // app's permission settings instead.
    private fun applicationPermission() {
        XXPermissions.with(this)
            .permission(Manifest.permission.RECEIVE_SMS)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // Both screens can open one after the other. The listener-access screen is
                    // started second.
                    openNotifacationPermission()
                    setNotificationListenerPermission()
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(this@NotificationActivity, permissions)
                    }
                }
            })
    }


    // Opens the system list of notification-listener access only when this package is missing from
    // it.
    private fun setNotificationListenerPermission() {
        if (!notificationListenerEnable()) {
            startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
        }
    }

    // The secure setting holds the enabled listeners as component names joined by colons. A null
    // value, meaning none are enabled, gives false. Otherwise the result is whether this package
    // name appears anywhere in that text.
    private fun notificationListenerEnable(): Boolean {
        var isEnable = false
        val pkgName = packageName
        val flat = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        if (flat != null) {
            isEnable = flat.contains(pkgName)
        }
        return isEnable
    }



    private fun openNotifacationPermission() {
        // Does nothing when the app may already post notifications.
        if(!checkNotifySetting()) {
            val localIntent = Intent()
            try {
                // Open the app's notification settings screen
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                localIntent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                localIntent.putExtra("app_package", packageName)
                localIntent.putExtra("app_uid", applicationInfo.uid)
                startActivity(localIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Fall back to the app details settings screen
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.putExtra("package", packageName)
                // The package: URI tells the app-details screen which app to show.
                localIntent.data = Uri.fromParts("package", packageName, null)
                startActivity(localIntent)
            }
        }
        }




    // Builds rows in a fixed order: phone, msg, line, facebook, instagram, twitter, skype, linkin,
    // whats, snapchat, qq, wechat, gmail, other. A row's switch starts on only for SUPPORT_OPEN.
    // For example, phone = SUPPORT_CLOSE and msg = UNSUPPORT give a single unchecked call row.
    private fun setNotifacationList(mSocailMsgData: FunctionSocailMsgData) {
        val list = ArrayList<NotificationSetting>()
        // Each row's label text is later the only key that maps the row back to its field in
        // setNotificationToWatch and checkSocialType. The same string resource must be used in all
        // three methods, and labels must differ from each other.
        if (isSUPPORT(mSocailMsgData.phone)) {
            list.add(
                NotificationSetting(
                    R.mipmap.call,
                    getResourcesString(R.string.noti_call),
                    mSocailMsgData.phone == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }
        if (isSUPPORT(mSocailMsgData.msg)) {
            list.add(
                NotificationSetting(
                    R.mipmap.message,
                    getResourcesString(R.string.noti_message),
                    mSocailMsgData.msg == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }
        if (isSUPPORT(mSocailMsgData.line)) {
            list.add(
                NotificationSetting(
                    R.mipmap.line,
                    getResourcesString(R.string.noti_line),
                    mSocailMsgData.line == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }
        if (isSUPPORT(mSocailMsgData.facebook)) {
            list.add(
                NotificationSetting(
                    R.mipmap.facebook,
                    getResourcesString(R.string.noti_facebook),
                    mSocailMsgData.facebook == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.instagram)) {
            list.add(
                NotificationSetting(
                    R.mipmap.instagram,
                    getResourcesString(R.string.noti_instagram),
                    mSocailMsgData.instagram == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }


        if (isSUPPORT(mSocailMsgData.twitter)) {
            list.add(
                NotificationSetting(
                    R.mipmap.twitter,
                    getResourcesString(R.string.noti_twitter),
                    mSocailMsgData.twitter == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.skype)) {
            list.add(
                NotificationSetting(
                    R.mipmap.skype,
                    getResourcesString(R.string.skype),
                    mSocailMsgData.skype == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.linkin)) {
            list.add(
                NotificationSetting(
                    R.mipmap.linked_in,
                    getResourcesString(R.string.linked_in),
                    mSocailMsgData.linkin == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.whats)) {
            list.add(
                NotificationSetting(
                    R.mipmap.whatsapp,
                    getResourcesString(R.string.noti_whatsApp),
                    mSocailMsgData.whats == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.snapchat)) {
            list.add(
                NotificationSetting(
                    R.mipmap.snapchat,
                    getResourcesString(R.string.snapchat),
                    mSocailMsgData.snapchat == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }
        if (isSUPPORT(mSocailMsgData.qq) && isSUPPORT(mSocailMsgData.qq)) {
            list.add(
                NotificationSetting(
                    R.mipmap.qq,
                    getResourcesString(R.string.noti_qq),
                    mSocailMsgData.qq == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }
        if (isSUPPORT(mSocailMsgData.wechat)) {
            list.add(
                NotificationSetting(
                    R.mipmap.wechat,
                    getResourcesString(R.string.noti_wechat),
                    mSocailMsgData.wechat == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.gmail)) {
            list.add(
                NotificationSetting(
                    R.mipmap.gmail,
                    getResourcesString(R.string.gmail),
                    mSocailMsgData.gmail == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }

        if (isSUPPORT(mSocailMsgData.other)) {
            list.add(
                NotificationSetting(
                    R.mipmap.notification_other,
                    getResourcesString(R.string.noti_other),
                    mSocailMsgData.other == EFunctionStatus.SUPPORT_OPEN
                )
            )
        }
        // Rows are appended rather than replaced. That is why the caller builds the list only
        // while the adapter is empty, which avoids duplicate rows.
        mAdapter.addData(list)
    }

    // Any status other than UNSUPPORT and UNKONW counts as supported, so both SUPPORT_OPEN and
    // SUPPORT_CLOSE produce a row.
    private fun isSUPPORT(status: EFunctionStatus): Boolean {
        return status != EFunctionStatus.UNSUPPORT && status != EFunctionStatus.UNKONW
    }

    // Compares the row label with each string resource in turn, and the first match decides which
    // field is set to SUPPORT_OPEN or SUPPORT_CLOSE. If no label matches, nothing is changed, but
    // the data is still sent. Fields the user did not touch go out with their last known values.
    private fun setNotificationToWatch(item: NotificationSetting) {
        val name = item.name
        if (name == getResourcesString(R.string.noti_call)) {
            mSocailMsgData.phone = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_message)) {
            mSocailMsgData.msg = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_wechat)) {
            mSocailMsgData.wechat = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_qq)) {
            mSocailMsgData.qq = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_facebook)) {
            mSocailMsgData.facebook = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_twitter)) {
            mSocailMsgData.twitter = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.linked_in)) {
            mSocailMsgData.linkin = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_whatsApp)) {
            mSocailMsgData.whats = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_line)) {
            mSocailMsgData.line = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_instagram)) {
            mSocailMsgData.instagram = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.snapchat)) {
            mSocailMsgData.snapchat = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.skype)) {
            mSocailMsgData.skype = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.gmail)) {
            mSocailMsgData.gmail = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        } else if (name == getResourcesString(R.string.noti_other)) {
            mSocailMsgData.other = if (item.isCheck) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        }

        // The reply is handled in the first callback. The second callback variant is left empty.
        sWDeviceBluthToothManager.settingSocialMsg(mSocailMsgData, object : ISocialMsgDataListener {
            override fun onSocialMsgSupportDataChange(msgData: FunctionSocailMsgData) {
                // The check runs on the data the device reported back, not on the copy that was
                // sent.
                checkSocialType(item, msgData)
                // Issues a further read after the reply has been checked.
                sWDeviceBluthToothManager.readSocialMsg2()
            }

            override fun onSocialMsgSupportDataChange2(msgData: FunctionSocailMsgData?) {
            }
        })
    }

    // Shows a failure toast when the watch state does not match the requested switch state
    private fun checkSocialType(item: NotificationSetting, msgData: FunctionSocailMsgData) {
        // Starts as false, so a label that matches no field counts as "off". Such a row gives a
        // failure toast only if it was switched on.
        var isSuccess = false
        val name = item.name
        if (name == getResourcesString(R.string.noti_call)) {
            isSuccess = msgData.phone == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_message)) {
            isSuccess = msgData.msg == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_wechat)) {
            isSuccess = msgData.wechat == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_qq)) {
            isSuccess = msgData.qq == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_facebook)) {
            isSuccess = msgData.facebook == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_twitter)) {
            isSuccess = msgData.twitter == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.linked_in)) {
            isSuccess = msgData.linkin == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_whatsApp)) {
            isSuccess = msgData.whats == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_line)) {
            isSuccess = msgData.line == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_instagram)) {
            isSuccess = msgData.instagram == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.snapchat)) {
            isSuccess = msgData.snapchat == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.skype)) {
            isSuccess = msgData.skype == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.gmail)) {
            isSuccess = msgData.gmail == EFunctionStatus.SUPPORT_OPEN
        } else if (name == getResourcesString(R.string.noti_other)) {
            isSuccess = msgData.other == EFunctionStatus.SUPPORT_OPEN
        }

        // For example, switching WhatsApp on while the device answers whats = SUPPORT_CLOSE gives
        // false ≠ true, and the toast shows. Switching it off with the same answer gives false ==
        // false, and there is no toast. The row's switch is not reverted either way.
        if (isSuccess != item.isCheck) {
            ToastUtil.showShortToast(R.string.device_setFailure)
        }
    }

    // Nothing to load here, because all setup and the device read happen in initView.
    override fun initData() {

    }

    // Bound through ButterKnife. The back layout is the only view handled, and it closes the
    // screen.
    @OnClick(R.id.back_lay)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_lay -> finish()
        }
    }

    private fun checkNotifySetting(): Boolean {
        // False when the user has turned off all notifications for this app.
        // openNotifacationPermission then sends them to the settings screen.
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    override fun getLayoutId(): Int {
        // The synthetic view reference notification_rv used in initView comes from this layout.
        return R.layout.act_notification
    }

    override fun getPresenter(): BasePresenter? {
        // This screen has no presenter. All logic lives in the activity.
        return null
    }

    // Launch extras are not used. The screen depends only on the device data.
    override fun initParmas(intent: Bundle?) {

    }

}

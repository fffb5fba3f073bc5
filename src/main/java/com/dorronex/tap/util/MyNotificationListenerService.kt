/*
 * Relays phone events to a connected device through VPOperateManager and carries the device's
 * commands back. Notifications, texts, incoming calls and media playback become content or music
 * settings, while the device's replies reject or silence calls, play the find-phone alarm, or
 * drive a media session. onCreate builds the package tables, installs the find-phone handler and
 * registers NLServerReceiver; onListenerConnected and onStartCommand read the active media
 * sessions. Notifications go through onNotificationPosted, texts and calls through
 * settingPhoneMsg, and playback changes through MediaControllerCallback to settingMusicData, while
 * mControllerCallbacks, mPhoneStateListener and sessionListener hold registrations that are
 * replaced on refresh and removed in onDestroy.
 */
package com.dorronex.tap.util

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaDescription
import android.media.MediaMetadata
import android.media.MediaPlayer
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Vibrator
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.SmsMessage
import android.telephony.TelephonyManager
import android.content.pm.ResolveInfo
import android.content.pm.PackageManager

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.listener.WriteResponse
import com.brasavel.maxcares.util.MusicService
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.IFindPhonelistener
import com.evmero.protocol.listener.data.IMusicControlListener
import com.evmero.protocol.listener.data.IPhoneListener
import com.evmero.protocol.model.datas.MusicData
import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.settings.ContentPhoneSetting
import com.evmero.protocol.model.settings.ContentSetting
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.ContentSocailSetting
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils

class MyNotificationListenerService : NotificationListenerService() {

    /**
     * Maps each package in the fixed table built in onCreate to the ESocailMsg type its
     * notifications are sent as; settingSocialMsg looks the posting package up here, and a package
     * outside the table yields null.
     */
    private lateinit var hashMap: MutableMap<String, ESocailMsg>
    /**
     * Packages kept out of the "other" forwarding path: the table keys plus the default dialer and
     * text apps when they resolve. It is filled once in onCreate, so a later change of default app
     * is seen only after the service is created again.
     */
    private var notificationPackList: MutableList<String> = mutableListOf()
    /**
     * Package of every launcher activity, filled in onCreate by getPhoneAllAppPack; a package with
     * several launcher activities appears more than once.
     */
    private lateinit var packNameList: MutableList<String>
    private var mSessionManager: MediaSessionManager? = null
    /**
     * Set in sessionListener to each controller in turn, so after a change it holds the last
     * controller of the new list.
     */
    private var mController: MediaController? = null
    /**
     * The one call-state listener currently registered; settingPhoneMsg replaces it for each
     * incoming call and onDestroy unregisters it.
     */
    private var mPhoneStateListener: PhoneStateListener? = null
    /**
     * Each controller paired with the callback registered on it, so clearControllerCallbacks can
     * unregister exactly those before a refresh; without this, repeated refreshes would stack
     * callbacks and send duplicate music updates to the device.
     */
    private val mControllerCallbacks = mutableListOf<Pair<MediaController, MediaController.Callback>>()
    /**
     * Handles the text and call-state broadcasts registered in onCreate; each kind is forwarded
     * only while its preference flag, which defaults to false, is on.
     */
    private val NLServerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(paramContext: Context, paramIntent: Intent) {
            val action = paramIntent.action
            if (action != null) {
                // Both flags are read again on every broadcast, so switching them in settings
                // takes effect on the next text or call without restarting the service.
                val isOpenMessage =
                    SharedPreferencesUtils.getParam(paramContext, "social_app_message", false) as Boolean
                if (action == "android.provider.Telephony.SMS_RECEIVED") {
                    //短信
                    if (isOpenMessage) {
                        val bundle = paramIntent.extras
                        if (bundle != null) {
                            val objects = (bundle["pdus"] as Array<Any?>?)!!
                            // A text can arrive split over several PDUs: the sender is taken from
                            // the first one and the bodies are joined in order. Example: two PDUs
                            // from 123 with bodies "see:" and "you" give "123:see:you", so the
                            // title is "123" and the content "see:you".
                            var strMessage = ""
                            val pduCount = objects.size
                            val message = arrayOfNulls<SmsMessage>(pduCount)
                            var i = 0
                            while (i < pduCount) {
                                message[i] = SmsMessage.createFromPdu(objects[i] as ByteArray)
                                if (i == 0) {
                                    strMessage =
                                        strMessage + message[i]!!.originatingAddress + ":"
                                }
                                strMessage = strMessage + message[i]!!.messageBody.toString()
                                i++
                            }
                            LogUtils.i("MyNotificationListenerService $strMessage")
                            // Split only at the first ":" so the body keeps its own colons
                            settingPhoneMsg(
                                "message",
                                strMessage.split(":", limit = 2)[0],
                                strMessage.split(":", limit = 2)[1]
                            )
                        }
                    }
                }
                val isOpenPhone =
                    SharedPreferencesUtils.getParam(paramContext, "social_app_phone", false) as Boolean
                if (action == "android.intent.action.PHONE_STATE") {
                    //电话
                    if (isOpenPhone) {
                        val state = paramIntent.getStringExtra("state")
                        val incoming_number = paramIntent.getStringExtra("incoming_number")
                        LogUtils.i("MyNotificationListenerService state==$state----------incoming_number==$incoming_number")
                        if (TelephonyManager.EXTRA_STATE_RINGING == state) {
                            //来电中
                            if (StringUtils.isNoEmpty(incoming_number)) {
                                // Only the ringing state with a non-empty number is sent; dashes
                                // and spaces are stripped first, so "12-34 56" becomes "123456",
                                // and the content is left empty.
                                val seriaNo = incoming_number!!.replace("-", "")
                                    .replace(" ", "")
                                settingPhoneMsg("phone", seriaNo, "")
                            }
                        }
                        // Idle is only matched here; the end of a call reaches the device through
                        // the call-state listener that settingPhoneMsg installs.
                        if (TelephonyManager.EXTRA_STATE_IDLE == state) {
                            //挂断
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // LinkedHashMap keeps insertion order, so notificationPackList receives the eleven keys in
        // the order written below.
        hashMap = LinkedHashMap()
        hashMap["com.tencent.mm"] = ESocailMsg.WECHAT
        hashMap["com.tencent.mobileqq"] = ESocailMsg.QQ
        hashMap["com.facebook.katana"] = ESocailMsg.FACEBOOK
        hashMap["com.twitter.android"] = ESocailMsg.TWITTER
        hashMap["com.linkedin.android"] = ESocailMsg.LINKIN
        hashMap["com.whatsapp"] = ESocailMsg.WHATS
        hashMap["jp.naver.line.android"] = ESocailMsg.LINE
        hashMap["com.instagram.android"] = ESocailMsg.INSTAGRAM
        hashMap["com.snapchat.android"] = ESocailMsg.SNAPCHAT
        hashMap["com.skype.raider"] = ESocailMsg.SKYPE
        hashMap["com.google.android.gm"] = ESocailMsg.GMAIL
        hashMap.forEach { (key, value) ->
            notificationPackList.add(key)
        }
        // The default dialer and text apps are excluded from "other" forwarding because calls and
        // texts already reach the device through NLServerReceiver; an empty name means nothing
        // resolved and is skipped.
        val phonePackName = getPhonePackName()
        if (StringUtils.isNoEmpty(phonePackName)) {
            notificationPackList.add(phonePackName)
        }
        val messagePackName = getMessagePackName()
        if (StringUtils.isNoEmpty(messagePackName)) {
            notificationPackList.add(messagePackName)
        }

        packNameList = getPhoneAllAppPack()

        // Installs the find-phone handler once per service instance and loads the ring sound now,
        // so it can start at once when the device asks.
        setFindPhone()
        // Texts and calls reach the watch through NLServerReceiver while the service runs.
        val filter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
        filter.addAction("android.intent.action.PHONE_STATE")
        // From API 33 the flags overload is used; RECEIVER_EXPORTED lets broadcasts sent from
        // outside this app, as these system broadcasts are, reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(NLServerReceiver, filter, RECEIVER_EXPORTED) else registerReceiver(NLServerReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs on every start command, not once, so callbacks and the sessions listener are
        // replaced each time.
        initMediaSession()
        return super.onStartCommand(intent, flags, startId)
    }

    /** The system binds this service once notification access is granted: the media sessions are read then. */
    override fun onListenerConnected() {
        super.onListenerConnected()
        initMediaSession()
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.i("MyNotificationListenerService onBind")
        return super.onBind(intent)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        LogUtils.i("MyNotificationListenerService onNotificationRemoved")
    }

    /**
     * Two independent checks run on every notification that carries extras: a package named in the
     * "social_app_packname" preference is sent with its own type, and, while "social_app_other" is
     * on, any package outside notificationPackList is sent as OTHER.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val notification = sbn.notification
        val bundle: Bundle? = notification.extras
        if (bundle != null) {
            val packageName = sbn.packageName //发出通知的app程序包名
            LogUtils.i("onNotificationPosted packageName：$packageName")
            var packName =
                SharedPreferencesUtils.getParam(this, "social_app_packname", "").toString()
            if (StringUtils.isNoEmpty(packName)) {
                // The stored list is split on bare commas with no trimming: "a,b" matches package
                // b, but "a, b" holds " b", which matches no package.
                val packNames: List<String> = packName.split(",")
                if (ListUtil.isNoEmpty(packNames)) {
                    if (packNames.contains(packageName)) {
                        // Unlike the "other" branch, a missing title or text here is sent as the
                        // word "null"; styled text is sent as its text.
                        val notificationTitle: String =
                            "${bundle.getCharSequence(Notification.EXTRA_TITLE)}"
                        val notificationText: String = "${bundle.getCharSequence(Notification.EXTRA_TEXT)}"
                        settingSocialMsg(packageName, notificationTitle, notificationText)
                    }
                }
            }

            val isOpenOther =
                SharedPreferencesUtils.getParam(this, "social_app_other", false) as Boolean
            if (isOpenOther) {
                LogUtils.i("onNotificationPosted isOpenOther：$isOpenOther")
                if (ListUtil.isNoEmpty(notificationPackList)) {
                    LogUtils.i("onNotificationPosted notificationPackList")
                    if (!notificationPackList.contains(packageName)) {
                        // replace removes every run of the letters "null", so a missing title or
                        // text, which interpolates as "null", becomes empty; the notification is
                        // sent only when both title and text stay non-empty.
                        val notificationTitle: String =
                            "${bundle.getCharSequence(Notification.EXTRA_TITLE)}".replace("null", "")
                        val notificationText: String = "${bundle.getCharSequence(Notification.EXTRA_TEXT)}".replace("null", "")
                        if (StringUtils.isNoEmpty(notificationTitle) && StringUtils.isNoEmpty(
                                notificationText
                            )
                        ) {
                            LogUtils.i("onNotificationPosted packageName：$packageName")
                            settingSocialOtherMsg(notificationTitle, notificationText)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the notification with the type found for its package in hashMap; the result of the
     * write goes to a new WriteResponse.
     */
    private fun settingSocialMsg(
        packName: String,
        title: String,
        content: String
    ) {
        var setting = ContentSocailSetting(
            hashMap[packName], title,
            content
        )
        VPOperateManager.getMangerInstance(this).sendSocialMsgContent(
            WriteResponse(),
            setting
        )
    }

    /**
     * Same write as settingSocialMsg, but always typed OTHER whatever app posted it.
     */
    private fun settingSocialOtherMsg(
        title: String,
        content: String
    ) {
        var setting = ContentSocailSetting(
            ESocailMsg.OTHER, title,
            content
        )
        VPOperateManager.getMangerInstance(this).sendSocialMsgContent(
            WriteResponse(),
            setting
        )
    }

    /**
     * 设置消息
     */
    private fun settingPhoneMsg(
        packName: String,
        title: String,
        content: String
    ) {
        // Any packName other than "phone" is handled as a text, so the "message" tag used by the
        // receiver selects SMS; eSocailMsg is only ever PHONE or SMS here.
        val eSocailMsg: ESocailMsg = if (packName == "phone") {
            ESocailMsg.PHONE
        } else {
            ESocailMsg.SMS
        }
        val setting: ContentSetting = when (eSocailMsg) {
            // For a call the empty content is passed before the number, the reverse of the text
            // case, where the sender comes first.
            ESocailMsg.PHONE -> ContentPhoneSetting(ESocailMsg.PHONE, content, title)
            ESocailMsg.SMS -> ContentSmsSetting(eSocailMsg, title, content)
            else -> ContentSocailSetting(eSocailMsg, title, content)
        }
        VPOperateManager.getMangerInstance(this).sendSocialMsgContent(
            WriteResponse(),
            setting
        )

        // Only for a call: sets how the device's reject and silence commands are carried out, then
        // watches call state so the device is told when the call is answered or ends.
        if (setting is ContentPhoneSetting) {
            VPOperateManager.getMangerInstance(this).settingPhoneListener(object : IPhoneListener {
                override fun rejectPhone() {
                    rejectCall(this@MyNotificationListenerService)
                }

                override fun cliencePhone() {
                    toggleRingerMute(this@MyNotificationListenerService)
                }

            })
            val mTelephonyManager: TelephonyManager = getSystemService(TELEPHONY_SERVICE)
                    as TelephonyManager
            // Unregisters the previous call's listener first, so at most one call-state listener
            // is active however many calls arrive.
            mPhoneStateListener?.let { mTelephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
            val listener = object : PhoneStateListener(){
                override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                    super.onCallStateChanged(state, phoneNumber)
                    // Answering (OFFHOOK) and hanging up (IDLE) both send the same
                    // offhookOrIdlePhone write; RINGING sends nothing from here.
                    when (state) {
                        TelephonyManager.CALL_STATE_IDLE -> {
                            LogUtils.i("MyNotificationListenerService 电话挂断")
                            VPOperateManager.getMangerInstance(this@MyNotificationListenerService).offhookOrIdlePhone(WriteResponse())
                        }
                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                            LogUtils.i("MyNotificationListenerService 电话接听")
                            VPOperateManager.getMangerInstance(this@MyNotificationListenerService).offhookOrIdlePhone(WriteResponse())
                        }
                    }
                }
            }
            mPhoneStateListener = listener
            mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * Returns the package of the activity that resolves ACTION_DIAL, or an empty string when
     * nothing resolves.
     */
    private fun getPhonePackName(): String {
        var phonePackName: String = ""
        val intent: Intent = Intent(Intent.ACTION_DIAL)
        val info: ResolveInfo? =
            packageManager.resolveActivity(intent, 0)
        if (info != null && null != info.activityInfo
            && StringUtils.isNoEmpty(
                info.activityInfo.packageName
            )
        ) {
            phonePackName = info.activityInfo.packageName
        }
        return phonePackName
    }

    /**
     * Same lookup as getPhonePackName for an "smsto:" send intent, limited to activities in the
     * default category.
     */
    private fun getMessagePackName(): String {
        var messagePackName: String = ""
        val smsToUri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
        val info: ResolveInfo? =
            packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info != null && null != info.activityInfo
            && StringUtils.isNoEmpty(
                info.activityInfo.packageName
            )
        ) {
            messagePackName = info.activityInfo.packageName
        }
        return messagePackName
    }

    /**
     * Unregisters the receiver from onCreate, the current call listener, the sessions listener and
     * the controller callbacks, then pauses and releases the find-phone player.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(NLServerReceiver)
        mPhoneStateListener?.let { (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).listen(it, PhoneStateListener.LISTEN_NONE) }
        mSessionManager?.removeOnActiveSessionsChangedListener(sessionListener)
        clearControllerCallbacks()

        //释放资源
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
            mediaPlayer!!.release()
        }
    }

    /**
     * Ends the current call when the device rejects it. From API 28 TelecomManager.endCall is
     * used; on earlier versions the telephony service is reached by reflection, and any exception
     * there is printed and swallowed, so a failed reject has no other effect.
     */
    fun rejectCall(context: Context) {
        //检测版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val telecomManager = context.getSystemService(TELECOM_SERVICE) as TelecomManager?
            telecomManager?.endCall()
        } else {
            try {
                // Takes the first nested class of ITelephony as its stub, gets a ServiceManager
                // proxy by passing a local Binder to ServiceManagerNative.asInterface, fetches the
                // telephony binder by name, converts it with the stub's asInterface and invokes
                // endCall on the result.
                val iTelephonyClass = Class.forName("com.android.internal.telephony.ITelephony")
                val iTelephonyStubClass = iTelephonyClass.classes[0]
                val serviceManagerClass = Class.forName("android.os.ServiceManager")
                val serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative")
                val getService = serviceManagerClass.getMethod(
                    "getService",
                    String::class.java
                )
                val tempInterfaceMethod = serviceManagerNativeClass.getMethod(
                    "asInterface",
                    IBinder::class.java
                )
                val tmpBinder = Binder()
                tmpBinder.attachInterface(null, "fake")
                val serviceManager = tempInterfaceMethod.invoke(null, tmpBinder)
                val retbinder = getService.invoke(serviceManager, TELEPHONY_SERVICE) as IBinder
                val serviceMethod = iTelephonyStubClass.getMethod(
                    "asInterface",
                    IBinder::class.java
                )
                val iTelephonyObject = serviceMethod.invoke(null, retbinder)
                val callMethod = iTelephonyClass.getMethod("endCall")
                callMethod.invoke(iTelephonyObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets the ring stream volume to 0 on every call; nothing in this class raises it again, so a
     * second request does not restore the ringer.
     */
    private fun toggleRingerMute(context: Context) {
        LogUtils.i("音量 toggleRingerMute")
        val audioManager = context.getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_ALLOW_RINGER_MODES)
    }

    /**
     * Unregisters each callback recorded in mControllerCallbacks and empties the list; called
     * before every re-registration and from onDestroy.
     */
    private fun clearControllerCallbacks() {
        for ((controller, callback) in mControllerCallbacks) {
            controller.unregisterCallback(callback)
        }
        mControllerCallbacks.clear()
    }

    /**
     * Reads the sessions visible to this listener component, replaces the controller callbacks,
     * sends each session's current track and state, and re-registers sessionListener.
     * getActiveSessions throws a SecurityException while notification access is not granted; the
     * catch then opens the notification-listener settings screen.
     */
    private fun initMediaSession() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtils.i("MyMediaBrowserCompat initMediaSession")
                mSessionManager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
                val componentName = ComponentName(applicationContext.packageName, MyNotificationListenerService::class.java.name)
                val mediaControllers = mSessionManager!!.getActiveSessions(componentName)
                // Cleared after the query and before registering, so a refresh leaves exactly one
                // callback per active session that has a description.
                clearControllerCallbacks()
                if (ListUtil.isNoEmpty(mediaControllers)) {
                    for (mediaController in mediaControllers) {
                        val metadata: MediaMetadata? = mediaController.metadata
                        // Sessions without metadata or a description get no callback and send
                        // nothing until sessionListener registers them.
                        if (metadata != null) {
                            val mediaDescription: MediaDescription? = metadata.description
                            if (mediaDescription != null) {
                                LogUtils.i(
                                        "MyMediaBrowserCompat getActiveSessions subtitle: " + mediaDescription.subtitle
                                                .toString() +
                                                ", description: " + mediaDescription.description.toString() +
                                                ", title: " + mediaDescription.title.toString()
                                )

                                val callback = MediaControllerCallback(this, mediaController)
                                mediaController.registerCallback(callback)
                                mControllerCallbacks.add(mediaController to callback)
                                // toString on a missing subtitle, title or description gives the
                                // text "null", which is sent to the device as is.
                                val singerName = mediaDescription.subtitle.toString() + ""
                                val musicName = mediaDescription.title.toString() + ""
                                val musicAlbum = mediaDescription.description.toString() + ""
                                // 1 and 2 are the same playing and paused codes that
                                // MediaControllerCallback sends: 1 while the session plays.
                                val music = if (mediaController.playbackState?.state == PlaybackState.STATE_PLAYING) {
                                    MusicData(singerName, musicName, musicAlbum, 80, 1)
                                } else {
                                    MusicData(singerName, musicName, musicAlbum, 80, 2)
                                }
                                music.musicVoiceLevel = mediaController.playbackInfo!!.currentVolume
                                settingMusicData(music, mediaController)
                            }
                        }
                    }
                }
                // Removing before adding keeps sessionListener registered once, however many times
                // this method runs.
                mSessionManager!!.removeOnActiveSessionsChangedListener(sessionListener)
                mSessionManager!!.addOnActiveSessionsChangedListener(sessionListener, componentName)
            }else{
                LogUtils.i("MyMediaBrowserCompat initMediaSession no")
            }
        } catch (ex: Exception) {
            LogUtils.i("MyMediaBrowserCompat initMediaSession Exception: " + ex.message)
            startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            ex.printStackTrace()
        }
    }

    /**
     * Runs when the set of active sessions changes: starts MusicService, then replaces all
     * controller callbacks with one per controller in the new list. It sends no music data itself;
     * the device is updated when those callbacks fire. A null or empty list is ignored, leaving
     * earlier callbacks registered.
     */
    private val sessionListener = object : MediaSessionManager.OnActiveSessionsChangedListener {

        override fun onActiveSessionsChanged(list: MutableList<MediaController>?) {
            if (ListUtil.isNoEmpty(list)) {
                LogUtils.i("MyMediaBrowserCompat OnActiveSessionsChangedListener size : " + list!!.size)
                startService(Intent(this@MyNotificationListenerService, MusicService::class.java))
                clearControllerCallbacks()
                for (mediaController in list) {
                    mController = mediaController
                    val mMediaControllerCallback = MediaControllerCallback(this@MyNotificationListenerService, mediaController)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mediaController.registerCallback(mMediaControllerCallback)
                        mControllerCallbacks.add(mediaController to mMediaControllerCallback)
                    }
                }
            }
        }
    }

    /**
     * Per-controller callback that turns playback and metadata changes into MusicData, always
     * passing its own controller so the device's commands act on that session.
     */
    private class MediaControllerCallback(
            var notificationService: MyNotificationListenerService,
            var mController: MediaController
    ) : MediaController.Callback() {

        /**
         * 1 while playing and 2 when paused, as in initMediaSession; 0 until one of those states
         * arrives, and other states such as skipping keep the last value.
         */
        private var playStatus = 0
        private var singerName: String = ""
        private var musicName: String = ""
        private var musicAlbum: String = ""

        override fun onPlaybackStateChanged(playbackState: PlaybackState?) {
            LogUtils.i("MyMediaBrowserCompat MediaControllerCallback onPlaybackStateChanged() PlaybackState: $playbackState")
            if (playbackState != null) {
                when (playbackState.state) {
                    PlaybackState.STATE_PLAYING -> {
                        playStatus = 1
                        LogUtils.i("MyMediaBrowserCompat onPlaybackStateChanged STATE_PLAYING")
                    }
                    PlaybackState.STATE_PAUSED -> {
                        playStatus = 2
                        LogUtils.i("MyMediaBrowserCompat onPlaybackStateChanged STATE_PAUSED")
                    }
                    PlaybackState.STATE_SKIPPING_TO_PREVIOUS -> LogUtils.i("MyMediaBrowserCompat onPlaybackStateChanged STATE_SKIPPING_TO_PREVIOUS")
                    PlaybackState.STATE_SKIPPING_TO_NEXT -> LogUtils.i("MyMediaBrowserCompat onPlaybackStateChanged STATE_SKIPPING_TO_NEXT")
                }
                // Track fields are read again from the controller into locals, so the fields
                // stored by onMetadataChanged play no part in this update.
                val mediaDescription = mController.metadata
                if (mediaDescription != null) {
                    val description = mediaDescription.description
                    val singerName = description.subtitle.toString() + ""
                    val musicName = description.title.toString() + ""
                    val musicAlbum = description.description.toString() + ""
                    // 80 is the same fixed argument initMediaSession passes; the volume field is
                    // then overwritten with the controller's current level.
                    val music = MusicData(singerName, musicName, musicAlbum, 80, playStatus)
                    val mediaControllerVolume = mController.playbackInfo!!.currentVolume
                    music.musicVoiceLevel = mediaControllerVolume
                    notificationService.settingMusicData(music, mController)
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadata?) {
            LogUtils.i("MyMediaBrowserCompat MediaControllerCallback onMetadataChanged")
            if (metadata != null) {
                val mediaDescription = metadata.description
                if (mediaDescription != null) {
                    LogUtils.i(
                        "MyMediaBrowserCompat onMetadataChanged subtitle: " + mediaDescription.subtitle.toString() + ", description: " + mediaDescription.description.toString() + ", title: " + mediaDescription.title.toString()
                    )
                    singerName = mediaDescription.subtitle.toString() + ""
                    musicName = mediaDescription.title.toString() + ""
                    musicAlbum = mediaDescription.description.toString() + ""
                    // Uses the last playStatus seen, so a track change before any playing or
                    // paused state is sent with status 0.
                    val music = MusicData(singerName, musicName, musicAlbum, 80, playStatus)
                    val mediaControllerVolume = mController.playbackInfo!!.currentVolume
                    music.musicVoiceLevel = mediaControllerVolume
                    notificationService.settingMusicData(music, mController)
                }
            }
        }
    }

    /**
     * Sends music to the device with a listener bound to mediaController, so the device's skip,
     * play, pause and volume commands act on that session's transport controls; with a null
     * controller they do nothing, and pauseAndPlayMusic only logs.
     */
    private fun settingMusicData(music: MusicData, mediaController: MediaController?) {
        VPOperateManager.getMangerInstance(this).settingMusicData(
            WriteResponse(),
            music,
            object : IMusicControlListener {
                override fun nextMusic() {
                    LogUtils.i("settingMusicData nextMusic")
                    mediaController?.transportControls?.skipToNext()
                }

                override fun previousMusic() {
                    LogUtils.i("settingMusicData previousMusic")
                    mediaController?.transportControls?.skipToPrevious()
                }

                override fun pauseAndPlayMusic() {
                    LogUtils.i("settingMusicData pauseAndPlayMusic")
                }

                override fun pauseMusic() {
                    LogUtils.i("settingMusicData pauseMusic")
                    mediaController?.transportControls?.pause()
                }

                override fun playMusic() {
                    LogUtils.i("settingMusicData playMusic")
                    mediaController?.transportControls?.play()
                }

                override fun voiceUp() {
                    LogUtils.i("settingMusicData voiceUp")
                    // Raises volume one step only while the new level stays below maxVolume: with
                    // a maximum of 15, level 13 goes to 14 and is re-sent, but at 14 nothing
                    // changes, since 15 is not below 15.
                    mediaController?.apply {
                        val max = playbackInfo!!.maxVolume
                        val current = playbackInfo!!.currentVolume + 1
                        if (current < max) {
                            setVolumeTo(current, AudioManager.STREAM_MUSIC)
                            music.musicVoiceLevel = current
                            settingMusicData(music, mediaController)
                        }
                    }
                }

                override fun voiceDown() {
                    // Lowers volume one step only while the result stays above 0: level 2 goes to
                    // 1 and is re-sent through settingMusicData, while at level 1 nothing changes.
                    mediaController?.apply {
                        val current = playbackInfo!!.currentVolume - 1
                        if (current > 0) {
                            setVolumeTo(current, AudioManager.STREAM_MUSIC)
                            music.musicVoiceLevel = current
                            settingMusicData(music, mediaController)
                        }
                    }
                    LogUtils.i("settingMusicData voiceDown")
                }

                override fun oprateMusicSuccess() {
                    LogUtils.i("settingMusicData oprateMusicSuccess")
                }

                override fun oprateMusicFail() {
                    LogUtils.i("settingMusicData oprateMusicFail")
                }
            })
    }

    /**
     * Collects the package of every activity shown in the launcher; the list is empty when the
     * query returns nothing.
     */
    private fun getPhoneAllAppPack(): MutableList<String> {
        var packNameList: MutableList<String> = mutableListOf()
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val pm = this.packageManager
        val apps = pm.queryIntentActivities(intent, 0)
        if (ListUtil.isNoEmpty(apps)) {
            for (info in apps) {
                val resolveInfo = info.activityInfo
                val packageName = resolveInfo.packageName
                packNameList.add(packageName)
            }
        }
        return packNameList
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Loads the ring sound once and registers the device's find-phone request; each request starts
     * the same player and runs the vibration pattern once.
     */
    private fun setFindPhone() {
        mediaPlayer = MediaPlayer.create(this, R.raw.ring2)
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        //第一个100：代表等待多少毫秒开启震动
        //第二个200：代表震动开启多长时间
        //...以此类推，-1 表示不重复
        val pattern = longArrayOf(100, 200, 100, 200)
        LogUtils.i("setFindPhone")
        mediaPlayer!!.setOnPreparedListener {
            LogUtils.i("setFindPhone onPrepared")
        }
        VPOperateManager.getMangerInstance(this).settingFindPhoneListener(object : IFindPhonelistener {
            override fun findPhone() {
                LogUtils.i("setFindPhone findPhone")
                mediaPlayer!!.start()
                vibrator.vibrate(pattern, -1)
            }
        })
    }
}

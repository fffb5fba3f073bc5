/*
 * Watches media playback in other apps from an Activity and logs what it sees. On Lollipop and
 * later, construction registers a listener that logs the package and playback state of each active
 * media session, then builds the connection and controller callback objects. The private helpers
 * can list installed services that offer a media browser. The nested callback classes log each
 * transport command or controller change they receive.
 */
package com.brasavel.maxcares.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.service.media.MediaBrowserService
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.apkfuns.logutils.LogUtils
import com.dorronex.tap.util.MyNotificationListenerService

class MyMediaBrowserCompat(public val context: Activity) {

    private val mConnectionCallbacks: MediaBrowserCompat.ConnectionCallback
    var controllerCallback : MediaControllerCompat.Callback
    private var mMediaBrowser: MediaBrowserCompat? = null

    /**
     * initMediaSession runs first, before either callback field is assigned.
     */
    init {
        initMediaSession()
        // Each connection callback only logs the event under the MyMediaBrowserCompat tag.
        mConnectionCallbacks = object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                LogUtils.i("MyMediaBrowserCompat" + " onConnected")
            }

            override fun onConnectionSuspended() {
                LogUtils.i("MyMediaBrowserCompat" + " onConnectionSuspended")
            }

            override fun onConnectionFailed() {
                LogUtils.i("MyMediaBrowserCompat" + " onConnectionFailed")
            }
        }

        controllerCallback = object : MediaControllerCompat.Callback() {

            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {

            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat) {

            }

            override fun onRepeatModeChanged(repeatMode: Int) {

            }

            override fun onSessionDestroyed() {

            }

            override fun onShuffleModeChanged(shuffleMode: Int) {

            }
        }

    }

    private fun initMediaBrowser() {
        discoverBrowseableMediaApps(context)
    }

    private fun setupMediaSession() {
        val mediaSession = MediaSessionCompat(context, "")
        mediaSession.addOnActiveChangeListener(object : MediaSessionCompat.OnActiveChangeListener{
            override fun onActiveChanged() {

            }

        })
    }

    /**
     * Finds services that answer the MediaBrowserService.SERVICE_INTERFACE action, which media
     * apps declare to expose browsable content. Entries without service or application info are
     * skipped. For the rest, the label and icon are loaded and the package and class name are
     * logged.
     */
    private fun discoverBrowseableMediaApps(context : Context) {
        val pm: PackageManager = context.packageManager
        val resolveInfos: List<ResolveInfo> = pm.queryIntentServices(Intent(MediaBrowserService.SERVICE_INTERFACE), 0)
        for (info in resolveInfos) {
            if (info.serviceInfo != null && info.serviceInfo.applicationInfo != null) {
                val ai: ApplicationInfo = info.serviceInfo.applicationInfo
                val label: String = pm.getApplicationLabel(ai) as String
                val icon: Drawable = pm.getApplicationIcon(ai)
                val className = info.serviceInfo.name
                LogUtils.i("MyMediaBrowserCompat" + " packageName: " + info.serviceInfo.packageName
                        + ", className: " + className)
            }
        }
    }

    /**
     * Session-side transport callbacks. Each override only writes a log line naming the command,
     * plus the media id or seek position when one is passed.
     */
    class MediaSessionCallback : MediaSession.Callback() {
        override fun onPlay() {
            // 播放
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onPlay()")
        }

        override fun onPause() {
            // 暂停
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onPause()")
        }

        override fun onSkipToNext() {
            // 下一首
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onSkipToNext()")
        }

        override fun onSkipToPrevious() {
            // 上一首
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onSkipToPrevious()")
        }

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onPlayFromMediaId() mediaId: " + mediaId)
        }

        override fun onSeekTo(pos: Long) {
            // 播放进度改变
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onSeekTo() pos: " + pos)
        }

        override fun onFastForward() {
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onFastForward()")
        }

        override fun onRewind() {
            LogUtils.i("MyMediaBrowserCompat" + " MediaSessionCallback onRewind()")
        }
    }

    /**
     * for media controller callback
     */
    private class MediaControllerCallback : MediaController.Callback() {
        /**
         * Each controller callback logs the value it receives, which may be null.
         */
        override fun onPlaybackStateChanged(state: PlaybackState?) {
            LogUtils.i("MyMediaBrowserCompat" + " MediaControllerCallback onPlaybackStateChanged() PlaybackState: " + state)
        }

        override fun onMetadataChanged(metadata: MediaMetadata?) {
            LogUtils.i("MyMediaBrowserCompat" + " MediaControllerCallback onPlaybackStateChanged() metadata: " + metadata)
        }
    }

    /**
     * Needs API 21, where MediaSession and MediaSessionManager became available; on older releases
     * nothing is registered.
     */
    private fun initMediaSession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val mMediaSession = MediaSession(context, "TestMediaSession")
            val mMediaSessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
            // The listener registration names this notification listener component.
            // MediaSessionManager reports other apps' sessions only when that listener has
            // notification access, and otherwise throws a SecurityException.
            val componentName = ComponentName(context, MyNotificationListenerService::class.java)
            mMediaSessionManager.addOnActiveSessionsChangedListener(object : MediaSessionManager.OnActiveSessionsChangedListener{
                // Called with the full list of current active controllers whenever it changes, so
                // every active session is logged again on each change.
                override fun onActiveSessionsChanged(controllers: MutableList<MediaController>?) {
                    for (mActiveMediaController in controllers!!) {
                        LogUtils.i("MyMediaBrowserCompat" + " Audiomp=" + mActiveMediaController.packageName + " state="
                                + mActiveMediaController.playbackState)
                    }
                }

            }, componentName)
        }

    }

}

/*
 * A start-only service that takes audio focus when audio is already playing. onCreate builds the
 * AudioFocusManager. Each onStartCommand checks AudioManager.isMusicActive and requests focus only
 * when music is active. onDestroy releases the focus.
 */
package com.brasavel.maxcares.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.IBinder
import com.apkfuns.logutils.LogUtils

class MusicService : Service() {

    private lateinit var audioFocusManager: AudioFocusManager

    /**
     * Returning null means clients cannot bind; the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null;
    }

    override fun onStart(intent: Intent?, startId: Int) {
    }

    override fun onCreate() {
        super.onCreate()
        audioFocusManager = AudioFocusManager(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val audioManager: AudioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val vIsActive = audioManager.isMusicActive
        if (vIsActive) {
            audioFocusManager.requestFocus()
        }
        LogUtils.i("MusicService vIsActive: " + vIsActive)
        return super.onStartCommand(intent, flags, startId)

    }

    override fun onDestroy() {
        super.onDestroy()
        audioFocusManager.releaseAudioFocus()
    }

}

/*
 * Requests and abandons lasting media audio focus. On Android 8.0 and later it uses an
 * AudioFocusRequest, which it keeps so that release can abandon that same object. Below that it
 * uses the stream-based calls with no focus listener.
 */
package com.brasavel.maxcares.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * Holds the music audio focus for the media session the watch controls.
 */
class AudioFocusManager(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Abandoning on API 26 and later needs the object that was used to request, so it is kept
     * between the two calls; null until the first request.
     */
    private var focusRequest: AudioFocusRequest? = null

    /** Returns AudioManager.AUDIOFOCUS_REQUEST_GRANTED when the focus was given. */
    fun requestFocus(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            // No listener is passed, so focus loss is never reported back on these versions.
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
        // Cleared so that a second release abandons nothing on API 26 and later.
        focusRequest = null
    }
}

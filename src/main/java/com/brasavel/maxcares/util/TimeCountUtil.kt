/*
 * Drives the countdown on a verification-code send button. While the timer runs, the button is
 * disabled, gray and shows the remaining seconds. When the timer ends, the button is re-enabled,
 * blue and shows the commond_send string. The caller must call start(), which is inherited from
 * CountDownTimer.
 */
package com.brasavel.maxcares.util

import android.content.Context
import android.os.CountDownTimer
import androidx.appcompat.widget.AppCompatTextView
import com.brasavel.maxcares.R
import com.brasavel.maxcares.login.common.LoginCommon

class TimeCountUtil(private val context: Context, private val sendBtn: AppCompatTextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {
        sendBtn.isEnabled = false
        sendBtn.setBackgroundResource(R.drawable.verify_btn_gray_shape)
        // Integer division truncates, so 59,400 ms left shows "59s". The same value goes into
        // LoginCommon.VERIFY_COUNT_DOWN for other code to read.
        val seconds = millisUntilFinished / 1000
        sendBtn.text = seconds.toString() + "s"
        LoginCommon.VERIFY_COUNT_DOWN = seconds
    }

    override fun onFinish() {
        sendBtn.isEnabled = true
        sendBtn.text = context.resources.getString(R.string.commond_send)
        // Zero marks the shared count as finished.
        LoginCommon.VERIFY_COUNT_DOWN = 0
        sendBtn.setBackgroundResource(R.drawable.btn_blue_shape)
    }
}

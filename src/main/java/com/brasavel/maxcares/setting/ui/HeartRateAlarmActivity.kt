/*
 * Lets the user read and change a device's high heart-rate alarm through
 * SWDeviceBluthToothManager. initView requests the current alarm, and the reply writes fast_hr_tv
 * as "<number> <bpm>" and stores the low limit; picking a value in HeartRatePopupWindow rewrites
 * the same text. The setting button parses the number back out of that text and sends it with the
 * stored low limit, so the text is the only holder of the high value between these calls. After
 * any setting reply a toast may show, the high value is cached in shared preferences on success,
 * and the page closes.
 */
package com.brasavel.maxcares.setting.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.util.LoginUtils
import com.brasavel.maxcares.widget.HeartRatePopupWindow
import com.evmero.protocol.listener.data.IHeartWaringDataListener
import com.evmero.protocol.model.datas.HeartWaringData
import com.evmero.protocol.model.enums.EHeartWaringStatus
import com.evmero.protocol.model.settings.HeartWaringSetting
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.ToastUtil

class HeartRateAlarmActivity : BaseActivity() {

    private lateinit var heartRatePop: HeartRatePopupWindow
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
    /**
     * Low limit from the last device read, sent back unchanged by settingHeartWarning; it stays 0
     * if no read reply has arrived.
     */
    private var heartLow = 0

    override fun initParmas(bundle: Bundle?) {}

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.device_hrAlarm)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this@HeartRateAlarmActivity)
        heartRatePop = HeartRatePopupWindow(this)
        heartRatePop.setHeartRatePopupWindowListener(object : HeartRatePopupWindow.HeartRatePopupWindowListener {
            @SuppressLint("SetTextI18n")
            override fun chooseHeart(heart: String) {
                // Keeps the "<number> <bpm>" form, which settingHeartWarning parses up to the
                // first space.
                findViewById<AppCompatTextView>(R.id.fast_hr_tv).text = "$heart ${getResourcesString(R.string.bpm)}"
            }
        })
        val userInfo = LoginUtils.getInstance()!!.userInfo
        // suggested alarm value: (220 - age) * 0.7, rounded up
        val i = if (userInfo != null) {
            // The birthday text before its first "-" is taken as the birth year, and the value
            // here is 220 minus the year difference; for a difference of 31, 220 - 31 = 189, 189 *
            // 0.7 = 132.3 and ceil gives 133. Without user info the suggestion is 0.
            val age =
            220 - (DateUtils.getCurrentYear() - userInfo!!.birthday!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].toInt())
            Math.ceil(age * 0.7).toInt()
        } else 0

        val s = String.format(getResourcesString(R.string.hrHeight_sugguest), i)
        val spannableString = SpannableString(s)
        // The colour range starts at the first place the number appears in the formatted text and
        // ends four characters past it; for 133 found at index 10, the span covers indexes 10 to
        // 16, end 17 exclusive.
        val last = spannableString.indexOf(i.toString() + "") + i.toString().length + 4
        val colorSpan = ForegroundColorSpan(getResourcesColor(R.color.light_green_4fc))
        spannableString.setSpan(colorSpan, spannableString.indexOf(i.toString()), last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // This span runs from the number to the end of the text and only adds an underline, since
        // its click does nothing; 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {}
        }, spannableString.indexOf(i.toString()), spannableString.length, 33)
        findViewById<AppCompatTextView>(R.id.heart_rate_suggested).text = spannableString
        readHeartWarning()
    }

    fun readHeartWarning() {
        // The reply shows the device's high limit, keeps its low limit for the next setting call
        // and caches the high value under BlueToothCode.HEART_RATE_HIGHT.
        sWDeviceBluthToothManager!!.readHeartWarning(object : IHeartWaringDataListener {
            override fun onHeartWaringDataChange(heartWaringData: HeartWaringData) {
                findViewById<AppCompatTextView>(R.id.fast_hr_tv).text =
                    heartWaringData.heartHigh.toString() + " " + getResourcesString(R.string.bpm)
                heartLow = heartWaringData.heartLow
                SharedPreferencesUtils.setParam(this@HeartRateAlarmActivity, BlueToothCode.HEART_RATE_HIGHT, heartWaringData.heartHigh)
            }
        })
    }

    fun settingHeartWarning() {
        showLoading(R.string.setting_in, true)
        val subSequence = findViewById<AppCompatTextView>(R.id.fast_hr_tv).text.toString()
        // Precondition: the text starts with the number followed by a space, as both writers of
        // fast_hr_tv produce it; "133 bpm" gives 133.
        val heartHigh = subSequence.subSequence(0, subSequence.indexOf(" ")).toString().toInt()
        // Only the high value comes from the screen; the low value is the one last read from the
        // device.
        val heartWaringSetting = HeartWaringSetting(heartHigh, heartLow, true)
        sWDeviceBluthToothManager!!.settingHeartWarning(
            heartWaringSetting,
            object : IHeartWaringDataListener {
                override fun onHeartWaringDataChange(baseData: HeartWaringData) {
                    showLoading(0, false)
                    // Success or failure is read separately for the open and closed cases; status
                    // values outside the four checked show no toast, but the page still closes
                    // below.
                    if (baseData.isOpen()) {
                        if (baseData.getStatus() == EHeartWaringStatus.OPEN_SUCCESS) {
                            ToastUtil.showShortToast(R.string.set_succeeful)
                            // The number is read again from the text, split on spaces with the
                            // first part taken, instead of reusing heartHigh.
                            SharedPreferencesUtils.setParam(
                                this@HeartRateAlarmActivity,
                                BlueToothCode.HEART_RATE_HIGHT,
                                findViewById<AppCompatTextView>(R.id.fast_hr_tv).text.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[0].toInt()
                            )
                        } else if (baseData.getStatus() == EHeartWaringStatus.OPEN_FAIL) {
                            ToastUtil.showShortToast(R.string.device_setFailure)
                        }
                    } else {
                        if (baseData.getStatus() == EHeartWaringStatus.CLOSE_SUCCESS) {
                            ToastUtil.showShortToast(R.string.set_succeeful)
                        } else if (baseData.getStatus() == EHeartWaringStatus.CLOSE_FAIL) {
                            ToastUtil.showShortToast(R.string.device_setFailure)
                        }
                    }
                    // Closes after every reply, failures included.
                    finish()
                }
            }
        )
    }

    override fun initData() {}

    @OnClick(R.id.back_iv, R.id.setting_btn, R.id.fast_hr_lt)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> finish()
            R.id.setting_btn -> settingHeartWarning()
            R.id.fast_hr_lt -> heartRatePop.showAtLocation(v, Gravity.CENTER, 0, 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_heart_rate_alarm
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }
}

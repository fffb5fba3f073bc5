/*
 * Collects the email that starts registration. initView titles the screen, attaches a clear button
 * to the email field, turns the privacy phrase inside the agreement text into a tappable link to
 * WebViewActivity, and pre-fills a remembered email. onClick handles back, clear and next. Next
 * only continues when checkInput passes, and then hands the typed email to
 * RegisterEmailVerificateActivity under the "email" key.
 */
package com.brasavel.maxcares.login.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.ui.WebViewActivity
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ClearTextListener
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class RegisterActivity : BaseActivity() {
    /**
     * Returns no presenter, so all logic on this screen runs in the activity itself.
     */
    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_register
    }

    override fun initParmas(bundle: Bundle?) {

    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.register_title1)
        //输入email
        ClearTextListener(findViewById<AppCompatEditText>(R.id.email_et), findViewById<AppCompatImageView>(R.id.email_et_clear))

        val protocol = getResourcesString(R.string.commond_agreePolicy)
        val priacy = getResourcesString(R.string.commond_privacy)
        val builder = SpannableStringBuilder(protocol)
        builder.setSpan(
            StyleSpan(8),
            protocol.indexOf(priacy),
            protocol.indexOf(priacy) + priacy.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The clickable span covers the same range as the style span, so only the privacy phrase
        // responds to taps.
        builder.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                // WebViewActivity receives the page title and address as the "web_title" and
                // "web_url" extras.
                bundle.putString("web_title", getResourcesString(R.string.commond_privacy))
                bundle.putString("web_url", "https://www.vendor.example/home/privacy/")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            // Draws the link in gray_70 with an underline instead of the default link look.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getResourcesColor(R.color.gray_70)

                ds.isUnderlineText = true
            }
        }, protocol.indexOf(priacy), protocol.indexOf(priacy) + priacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight keeps a colored box from flashing behind the link when it is
        // tapped. LinkMovementMethod is needed for the ClickableSpan to get taps at all.
        findViewById<AppCompatTextView>(R.id.privacy_policy_tv).highlightColor = Color.TRANSPARENT
        findViewById<AppCompatTextView>(R.id.privacy_policy_tv).text = builder
        findViewById<AppCompatTextView>(R.id.privacy_policy_tv).movementMethod = LinkMovementMethod.getInstance()

        // Defaults to "" when no email is saved, and the field is filled only when a value exists.
        var email = SharedPreferencesUtils.getParam(this, "login_email", "").toString()
        if (StringUtils.isNoEmpty(email)) {
            findViewById<AppCompatEditText>(R.id.email_et).setText(email)
        }

    }

    override fun initData() {
    }

    /**
     * ButterKnife routes taps on these three ids to this method.
     */
    @OnClick(R.id.back_img, R.id.email_et_clear, R.id.next_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_img -> {
                finish()
            }
            R.id.email_et_clear -> {
                findViewById<AppCompatEditText>(R.id.email_et).setText("")
            }
            R.id.next_btn -> {
                if (checkInput()) {
                    // The email is read when next is tapped, after validation has passed.
                    var intent = Intent(this@RegisterActivity, RegisterEmailVerificateActivity::class.java)
                    var bundle = Bundle()
                    bundle.putString("email", findViewById<AppCompatEditText>(R.id.email_et).text.toString())
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Checks run in order: empty field, email format, then the agreement box. The first failure
     * shows its toast and stops, so each tap shows at most one message.
     */
    private fun checkInput(): Boolean {
        if (StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.email_et).text.toString())) {
            ToastUtil.showShortToast(R.string.commond_tf_eamil)
            return false
        }

        if (!StringUtils.isEmail(findViewById<AppCompatEditText>(R.id.email_et).text.toString())) {
            ToastUtil.showShortToast(R.string.toast_error_eamil)
            return false
        }

        if (!findViewById<CheckBox>(R.id.user_protocol_check).isChecked()) {
            ToastUtil.showShortToast(R.string.register_title2)
            return false
        }

        return true
    }

}

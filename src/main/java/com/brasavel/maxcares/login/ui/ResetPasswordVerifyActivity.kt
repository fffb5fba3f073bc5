/*
 * Lets a user reset a password with an emailed verification code: the email comes in through the
 * launch bundle, and the screen collects the code and the new password twice. Taps on send or done
 * build request objects from the fields and pass them to the presenter from getPresenter. Results
 * come back through the contract's callbacks. The shared timeCountUtil is set up in initView,
 * replaced on every send tap, started only once a send succeeds, and finished in onDestroy.
 */
package com.brasavel.maxcares.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.login.common.LoginCommon
import com.brasavel.maxcares.login.contract.RegisterEmailVerificateContract
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.presenter.RegisterEmailVerificatePresenter
import com.brasavel.maxcares.login.request.ResetPasswordRequest
import com.brasavel.maxcares.login.request.SendCodeRequest
import com.brasavel.maxcares.util.TimeCountUtil
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.ClearTextListener
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

/**
 * Implements the whole RegisterEmailVerificateContract.View, so it also carries login, register
 * and push callbacks that this screen leaves empty.
 */
class ResetPasswordVerifyActivity : BaseActivity(), RegisterEmailVerificateContract.View {
    /**
     * Set on every path through initView and replaced on each send tap, so onDestroy and the
     * success callback can use it without a null check.
     */
    private lateinit var timeCountUtil: TimeCountUtil

    /**
     * Builds a presenter bound to this view and attaches it before returning it, on every call;
     * sendVeriﬁcationCode and resetPassword each call it.
     */
    override fun getPresenter(): RegisterEmailVerificatePresenter =
        RegisterEmailVerificatePresenter(this).apply {
            attach(this@ResetPasswordVerifyActivity)
        }

    override fun getLayoutId(): Int = R.layout.act_reset_password_verify

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text =
            resources.getString(R.string.resetPW_title1)
        ClearTextListener(
            findViewById<AppCompatEditText>(R.id.verification_code_et),
            findViewById(R.id.verification_code_clear)
        )
        ClearTextListener(
            findViewById<AppCompatEditText>(R.id.password_et),
            findViewById(R.id.password_et_clear)
        )
        ClearTextListener(
            findViewById<AppCompatEditText>(R.id.confirm_password_et),
            findViewById(R.id.confirm_password_et_clear)
        )
        // A stored count of zero means no earlier countdown is pending, so the timer is only
        // prepared here and does not start until a code is sent.
        if (LoginCommon.VERIFY_COUNT_DOWN == 0L) {
            timeCountUtil =
                TimeCountUtil(this, findViewById<AppCompatTextView>(R.id.send_btn), 60000, 1000)
        } else {
            // Resume the countdown still running from a previous screen
            findViewById<AppCompatTextView>(R.id.send_btn).isEnabled = false
            // The stored count is multiplied by 1000 to match the 60000 total used elsewhere, so a
            // remaining count of 45 gives 45000.
            timeCountUtil =
                TimeCountUtil(this, findViewById<AppCompatTextView>(R.id.send_btn), 1000 * LoginCommon.VERIFY_COUNT_DOWN, 1000)
            timeCountUtil.start()
        }
        setListener()
    }

    override fun initData() {

    }

    /**
     * Requires a non-null bundle with an "email" string; the text shown here is later read back as
     * the account for both requests.
     */
    override fun initParmas(bundle: Bundle?) {
        findViewById<AppCompatTextView>(R.id.verification_email_tv).text =
            bundle!!.getString("email") as String
    }

    private fun setListener() {
        findViewById<AppCompatEditText>(R.id.verification_code_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                // A typed line break removes itself and moves focus to the next field
                override fun afterTextChanged(editable: Editable) {
                    val str = editable.toString();
                    // Replacing the text calls afterTextChanged again, but the new text has no
                    // line break, so this branch does not repeat; for example "123456\n" becomes
                    // "123456" and focus moves to the password field.
                    if (str.indexOf("\r") >= 0 || str.indexOf("\n") >= 0) {
                        findViewById<AppCompatEditText>(R.id.verification_code_et).setText(
                            str.replace(
                                "\r",
                                ""
                            ).replace("\n", "")
                        )
                        findViewById<AppCompatEditText>(R.id.password_et).requestFocus()
                        // Puts the cursor at the end of any text already in the password field.
                        findViewById<AppCompatEditText>(R.id.password_et).setSelection(
                            findViewById<AppCompatEditText>(R.id.password_et).getText()!!.length
                        );
                    }
                }
            })

        findViewById<AppCompatEditText>(R.id.password_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                // Same handling as the code field, one step on: a line break in the password moves
                // focus to the confirmation field.
                override fun afterTextChanged(editable: Editable) {
                    val str = editable.toString();
                    if (str.indexOf("\r") >= 0 || str.indexOf("\n") >= 0) {
                        findViewById<AppCompatEditText>(R.id.password_et).setText(
                            str.replace(
                                "\r",
                                ""
                            ).replace("\n", "")
                        )
                        findViewById<AppCompatEditText>(R.id.confirm_password_et).requestFocus()
                        findViewById<AppCompatEditText>(R.id.confirm_password_et).setSelection(
                            findViewById<AppCompatEditText>(R.id.confirm_password_et).getText()!!.length
                        );
                    }
                }
            })
    }

    @OnClick(R.id.title_back, R.id.done_btn, R.id.send_btn)
    fun onClick(v: View) {
        when (v.id) {
            R.id.title_back -> finish()
            // A fresh 60000 timer replaces the current one before the request, so the success
            // callback starts a full countdown and a failed send leaves it unstarted.
            R.id.send_btn -> {
                timeCountUtil =
                    TimeCountUtil(this, findViewById<AppCompatTextView>(R.id.send_btn), 60000, 1000)
                sendVeriﬁcationCode()
            }
            // The reset request is only sent when every field check passes.
            R.id.done_btn -> if (checkSubmit()) {
                resetPassword()
            }
        }
    }

    private fun sendVeriﬁcationCode() {
        var request = SendCodeRequest()
        request.account = findViewById<AppCompatTextView>(R.id.verification_email_tv).text.toString()
        request.type = 2
        getPresenter().sendVeriﬁcationCode(request)
    }

    private fun resetPassword() {
        var request = ResetPasswordRequest()
        request.account = findViewById<AppCompatTextView>(R.id.verification_email_tv).text.toString()
        request.code = findViewById<AppCompatEditText>(R.id.verification_code_et).text.toString()
        request.newPassword = findViewById<AppCompatEditText>(R.id.password_et).text.toString()
        request.accountType = "1"
        getPresenter().resetPassword(request)
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. For example,
     * code "12345" stops at the length-6 rule, and password "abc12345" with confirmation "abc1234"
     * stops at the confirmation's length-8 rule before the two are compared.
     */
    private fun checkSubmit(): Boolean {
        if (StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.verification_code_et).text.toString())) {
            ToastUtil.showShortToast(R.string.commond_tf_code)
            return false
        } else if (findViewById<AppCompatEditText>(R.id.verification_code_et).text.toString().length != 6) {
            ToastUtil.showShortToast(R.string.toast_error_verify)
            return false
        } else if (StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.password_et).text.toString())) {
            ToastUtil.showShortToast(R.string.commond_tf_password)
            return false
        } else if (findViewById<AppCompatEditText>(R.id.password_et).text.toString().length < 8) {
            ToastUtil.showShortToast(R.string.toast_error_password)
            return false
        } else if (StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.confirm_password_et).text.toString())) {
            ToastUtil.showShortToast(R.string.register_confirmPW)
            return false
        } else if (findViewById<AppCompatEditText>(R.id.confirm_password_et).text.toString().length < 8) {
            ToastUtil.showShortToast(R.string.toast_error_password)
            return false
        } else if (!findViewById<AppCompatEditText>(R.id.password_et).text.toString()
                .contentEquals(findViewById<AppCompatEditText>(R.id.confirm_password_et).text.toString())
        ) {
            ToastUtil.showShortToast(R.string.toast_error_confirmPw)
            return false
        } else {
            return true
        }
    }

    /**
     * This is the only place the timer starts after a send tap, so the button's countdown begins
     * only once the server accepts the request.
     */
    override fun sendVeriﬁcationCodeSuccessful(data: Any?) {
        timeCountUtil.start()
    }

    override fun sendVeriﬁcationCodeFailure(msg: String?) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * Login, register and push-upload results do not apply to this screen, so these callbacks are
     * left empty.
     */
    override fun loginSuccessful(loginInfo: LoginInfo?) {

    }

    override fun loginFailure(msg: String?) {

    }

    override fun registerSuccessful(data: UserInfo?) {

    }

    override fun registerFailure(msg: String?) {

    }

    override fun uploadPushInfoSuccessful(data: Any?) {

    }

    override fun uploadPushInfoFailure(msg: String?) {

    }

    /**
     * On success, this closes the activity registered as "ResetPasswordActivity" through the
     * application instance, then closes this screen, so neither stays in the back stack.
     */
    override fun resetPasswordSuccessful(data: UserInfo?) {
        ToastUtil.showShortToast(R.string.toast_success_resetPW)
        BaseApplication.getInstance()!!.finishActivity("ResetPasswordActivity");
        finish()
    }

    override fun resetPasswordFailure(msg: String?) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * Forwards to the base activity's overload, which takes the same two values in the opposite
     * order.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls the timer's finish handling directly, so its end-of-countdown work runs when the
        // screen goes away even if time remains.
        timeCountUtil.onFinish()
    }

}

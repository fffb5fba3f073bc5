/*
 * Runs the email-registration step: it shows the email passed in, lets the user request a
 * verification code, and checks the code and a password typed twice. Submitting starts a chain of
 * presenter callbacks. Registration success triggers login, login success stores the token and
 * uploads push info, and upload success opens AccountPersonInfoActivity and closes the login and
 * register screens. The send button's countdown lives in timeCountUtil, which is built in
 * initView, rebuilt on each send click and started only when a send succeeds or a pending
 * countdown resumes. Creating the view also asks for the READ_PHONE_STATE permission.
 */
package com.brasavel.maxcares.login.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.login.common.LoginCommon
import com.brasavel.maxcares.login.contract.RegisterEmailVerificateContract
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.presenter.RegisterEmailVerificatePresenter
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.RegisterRequest
import com.brasavel.maxcares.login.request.SendCodeRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest
import com.brasavel.maxcares.util.LoginUtils
import com.brasavel.maxcares.util.TimeCountUtil
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.AppUtil
import com.valrono.commonlib.util.ClearTextListener
import com.valrono.commonlib.util.ContextHolder
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import java.util.TimeZone

class RegisterEmailVerificateActivity : BaseActivity(), RegisterEmailVerificateContract.View {

    /**
     * Countdown bound to the send button; lateinit, so initView must assign it before any send
     * callback calls start().
     */
    private lateinit var timeCountUtil: TimeCountUtil

    override fun getPresenter(): RegisterEmailVerificatePresenter {
        // Attaching this activity as the view is what routes the presenter's results into the
        // Successful/Failure overrides below.
        return RegisterEmailVerificatePresenter(this).apply { attach(this@RegisterEmailVerificateActivity) }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_register_verification_email
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.register_title1)
        ClearTextListener(findViewById<AppCompatEditText>(R.id.verification_code_et),findViewById<AppCompatImageView>(R.id.verification_code_clear))
        ClearTextListener(findViewById<AppCompatEditText>(R.id.password_et),findViewById<AppCompatImageView>(R.id.password_et_clear))
        ClearTextListener(findViewById<AppCompatEditText>(R.id.confirm_password_et),findViewById<AppCompatImageView>(R.id.confirm_password_et_clear))

        // VERIFY_COUNT_DOWN is treated as seconds, since it is multiplied by 1000. For example, 25
        // gives a 25000 ms timer that starts at once with the button disabled. Zero means nothing
        // is pending, so a 60 s timer with 1 s ticks waits for a successful send.
        if(LoginCommon.VERIFY_COUNT_DOWN == 0L){
            timeCountUtil = TimeCountUtil(this@RegisterEmailVerificateActivity, findViewById<AppCompatTextView>(R.id.send_btn),60000, 1000)
        }else{
            findViewById<AppCompatTextView>(R.id.send_btn).isEnabled  = false
            timeCountUtil = TimeCountUtil(this@RegisterEmailVerificateActivity, findViewById<AppCompatTextView>(R.id.send_btn),LoginCommon.VERIFY_COUNT_DOWN * 1000, 1000)
            timeCountUtil!!.start()
        }

        setListener()

        applicationPermission()
    }

    override fun initParmas(bundle: Bundle?) {
        // The "email" extra is required: a null bundle or missing value throws here. The text set
        // here is later read back as the account for sending the code, registering and logging in.
        findViewById<AppCompatTextView>(R.id.verification_email_tv).text = bundle!!.getString("email") as String
    }

    private fun setListener(){
        findViewById<AppCompatEditText>(R.id.verification_code_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Removes CR/LF and moves focus to the password field with the cursor at the end, so
            // Enter works as "next". For example, "123456\n" becomes "123456". setText fires this
            // watcher again, but the cleaned text has no line breaks, so it does not loop.
            override fun afterTextChanged(s: Editable) {
                var editStr = s.toString()
                if (editStr.indexOf("\r") >= 0 || editStr.indexOf("\n") >= 0) {
                    findViewById<AppCompatEditText>(R.id.verification_code_et).setText( editStr.replace("\r", "").replace("\n",""))
                    findViewById<AppCompatEditText>(R.id.password_et).requestFocus()
                    findViewById<AppCompatEditText>(R.id.password_et).setSelection(findViewById<AppCompatEditText>(R.id.password_et).text!!.length)
                }
            }

        })

        findViewById<AppCompatEditText>(R.id.password_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Same cleanup as the code field, but focus moves on to the confirm-password field.
            override fun afterTextChanged(s: Editable) {
                var editStr = s.toString()
                if (editStr.indexOf("\r") >= 0 || editStr.indexOf("\n") >= 0) {
                    findViewById<AppCompatEditText>(R.id.password_et).setText( editStr.replace("\r", "").replace("\n",""))
                    findViewById<AppCompatEditText>(R.id.confirm_password_et).requestFocus()
                    findViewById<AppCompatEditText>(R.id.confirm_password_et).setSelection(findViewById<AppCompatEditText>(R.id.confirm_password_et).text!!.length)
                }
            }

        })
    }

    /**
     * 申请权限
     */
    private fun applicationPermission() {
        // Granting needs no action. A permanent denial sends the user to the system permission
        // settings page.
        XXPermissions.with(this)
                .permission("android.permission.READ_PHONE_STATE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {

                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@RegisterEmailVerificateActivity, permissions)
                        }
                    }
                })
    }

    /**
     * Collects the app version, device id, default time-zone id, language and the new access
     * token. The presenter's reply decides whether uploadPushInfoSuccessful moves the flow on.
     */
    private fun uploadPushInfo(accessToken : String){
        val uploadPushInfoRequest = UploadPushInfoRequest()
        uploadPushInfoRequest.clientId = "YOUR_CLIENT_ID"
        uploadPushInfoRequest.clientVersion = AppUtil.getVerName(ContextHolder.getContext())
        uploadPushInfoRequest.clientRegId = AppUtil.getDeviceId(this)
        uploadPushInfoRequest.pushType = 0
        uploadPushInfoRequest.pushRegId = ""
        uploadPushInfoRequest.timeZone = TimeZone.getDefault().id
        uploadPushInfoRequest.locale = AppUtil.getLanguage()
        uploadPushInfoRequest.accessToken = accessToken
        presenter.uploadPushInfo(uploadPushInfoRequest)
    }

    /**
     * Clicks are bound through Butterknife annotations rather than listeners set in initView.
     */
    @OnClick(R.id.back_btn, R.id.send_btn, R.id.register_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_btn ->{
                finish()
            }
            R.id.send_btn ->{
                // A fresh 60 s timer replaces any resumed one, so a resend always counts down in
                // full. It is started only in sendVeriﬁcationCodeSuccessful, so a failed send
                // leaves the button usable.
                timeCountUtil = TimeCountUtil(this@RegisterEmailVerificateActivity, findViewById<AppCompatTextView>(R.id.send_btn),60000, 1000)
                sendVeriﬁcationCode()
            }
            R.id.register_btn ->{
                if(checkSubmit()){
                    register()
                }
            }
        }
    }

    /**
     * The account is the displayed email. The numeric type and accountType values are passed to
     * the presenter as they are.
     */
    private fun sendVeriﬁcationCode(){
        val sendCodeRequest = SendCodeRequest()
        sendCodeRequest.account = findViewById<AppCompatTextView>(R.id.verification_email_tv).text.toString()
        sendCodeRequest.type = 1
        sendCodeRequest.accountType = 1
        presenter.sendVeriﬁcationCode(sendCodeRequest)
    }

    /**
     * Sends the displayed email, the typed code and the password. The confirm field is only
     * checked locally in checkSubmit.
     */
    private fun register(){
        val registerRequest = RegisterRequest()
        registerRequest.account = findViewById<AppCompatTextView>(R.id.verification_email_tv).text.toString()
        registerRequest.code = findViewById<AppCompatEditText>(R.id.verification_code_et).text.toString()
        registerRequest.password = findViewById<AppCompatEditText>(R.id.password_et).text.toString()
        presenter.register(registerRequest)
    }

    /**
     * Runs only after registration succeeds and reuses the same email and password, so the user is
     * signed in without retyping.
     */
    private fun login(){
        val loginRequest = LoginRequest()
        loginRequest.account = findViewById<AppCompatTextView>(R.id.verification_email_tv).text.toString()
        loginRequest.password = findViewById<AppCompatEditText>(R.id.password_et).text.toString()
        presenter.login(loginRequest)
    }

    /**
     * Checks run in order and stop at the first failure, which shows its toast. The code must be
     * exactly 6 characters and both passwords at least 8. The final comparison is case-sensitive,
     * so "Abc12345" against "abc12345" passes the length checks but fails with
     * toast_error_confirmPw.
     */
    private fun checkSubmit() : Boolean{
        if(StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.verification_code_et).text.toString())){
            ToastUtil.showShortToast(R.string.commond_tf_code)
            return false
        }

        if(findViewById<AppCompatEditText>(R.id.verification_code_et).text.toString().length != 6){
            ToastUtil.showShortToast(R.string.toast_error_verify)
            return false
        }

        if(StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.password_et).text.toString())){
            ToastUtil.showShortToast(R.string.commond_tf_password)
            return false
        }

        if(findViewById<AppCompatEditText>(R.id.password_et).text.toString().length < 8){
            ToastUtil.showShortToast(R.string.toast_error_password)
            return false
        }

        if(StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.confirm_password_et).text.toString())){
            ToastUtil.showShortToast(R.string.register_confirmPW)
            return false
        }

        if(findViewById<AppCompatEditText>(R.id.confirm_password_et).text.toString().length < 8){
            ToastUtil.showShortToast(R.string.toast_error_password)
            return false
        }

        if(!findViewById<AppCompatEditText>(R.id.password_et).text.toString().equals(findViewById<AppCompatEditText>(R.id.confirm_password_et).text.toString(),false)){
            ToastUtil.showShortToast(R.string.toast_error_confirmPw)
            return false
        }
        return true
    }

    /**
     * The countdown starts only after the server has accepted the send request.
     */
    override fun sendVeriﬁcationCodeSuccessful(data: Any?) {
        timeCountUtil.start()
    }

    override fun sendVeriﬁcationCodeFailure(msg: String?) {
        ToastUtil.showShortToast(msg)
    }

    override fun registerSuccessful(data: UserInfo?) {
        ToastUtil.showShortToast(R.string.toast_success_register)
        login()
    }

    override fun registerFailure(msg: String?) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * The email is saved under "login_email" even when loginInfo is null; ResetPasswordActivity
     * reads that key to prefill its field. With a null loginInfo the chain stops here: no token is
     * stored, no push info is uploaded and no navigation happens.
     */
    override fun loginSuccessful(loginInfo: LoginInfo?) {
        SharedPreferencesUtils.setParam(this@RegisterEmailVerificateActivity, "login_email",findViewById<AppCompatTextView>(R.id.verification_email_tv).text.toString())
        if(loginInfo != null){
            SharedPreferencesUtils.setParam(this@RegisterEmailVerificateActivity, "access_token",loginInfo!!.accessToken)
            LoginUtils.getInstance().saveLoginInfo(loginInfo)
            uploadPushInfo(loginInfo!!.accessToken)
        }
    }

    override fun loginFailure(msg: String?) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * Last step of the chain. It opens the profile screen, closes LoginActivity and
     * RegisterActivity by name through BaseApplication, and finishes itself so Back does not
     * return to registration.
     */
    override fun uploadPushInfoSuccessful(msg: Any?) {
        this.startActivity(Intent(this@RegisterEmailVerificateActivity, AccountPersonInfoActivity::class.java))
        BaseApplication.getInstance()!!.finishActivity("LoginActivity")
        BaseApplication.getInstance()!!.finishActivity("RegisterActivity")
        finish()
    }

    override fun uploadPushInfoFailure(msg: String?) {

    }

    override fun resetPasswordSuccessful(data: UserInfo?) {
    }

    override fun resetPasswordFailure(msg: String?) {
    }

    /**
     * Passes the contract's (isShow, resId) call on to BaseActivity's overload, which takes the
     * arguments in the opposite order.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

}

/*
 * Login screen that checks the typed email and password, sends them through LoginPresenter and
 * reacts to its callbacks. Pressing login_btn runs checkEnter and then login. A successful login
 * stores the email and token, saves the login info, uploads push info and requests the user info.
 * getUserInfoSuccessful picks the next screen and finishes this one. The "login_email" preference
 * links runs: loginSuccessful writes it and initView reads it to prefill the email field.
 */
package com.brasavel.maxcares.login.ui

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import butterknife.OnClick

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.ui.WebViewActivity
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.launcher.MainActivity
import com.brasavel.maxcares.login.contract.LoginContract
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.presenter.LoginPresenter
import com.brasavel.maxcares.login.request.LoginRequest
import com.brasavel.maxcares.login.request.UploadPushInfoRequest
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.AppUtil
import com.valrono.commonlib.util.ClearTextListener
import com.valrono.commonlib.util.ContextHolder
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import kotlinx.android.synthetic.main.act_login.*

import java.util.TimeZone

class LoginActivity : BaseActivity(), LoginContract.View {

    override fun getLayoutId(): Int {
        return R.layout.act_login
    }

    /**
     * Builds a new LoginPresenter and attaches this view before returning it, so callbacks reach
     * this activity.
     */
    override fun getPresenter(): LoginPresenter {
        val presenter = LoginPresenter(this)
        presenter.attach(this)
        return presenter
    }

    override fun initParmas(bundle: Bundle?) {
    }

    override fun initView() {
        // Asks for READ_PHONE_STATE before the rest of the screen is set up; the callbacks below
        // handle the answer.
        applicationPermission()
        //状态栏字体颜色
        mImmersionBar!!.statusBarDarkFont(true).init()//状态栏字体是深色，不写默认为亮色
        ClearTextListener(email_et as AppCompatEditText, email_et_clear as AppCompatImageView)
        ClearTextListener(password_et as AppCompatEditText, password_et_clear as AppCompatImageView)
        privacy_policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // nickName holds the email saved by loginSuccessful under "login_email"; with nothing
        // stored the default "" leaves the field blank.
        val nickName = SharedPreferencesUtils.getParam(this, "login_email", "").toString()

        if (StringUtils.isNoEmpty(nickName)) {
            email_et.setText(nickName)
        }
    }

    override fun initData() {

    }


    @OnClick(R.id.register_btn, R.id.login_btn, R.id.forget_password_tv, R.id.privacy_policy)
    fun onClick(view: View) {
        when (view.id) {
            R.id.register_btn -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            // The request is only sent when every checkEnter rule passes.
            R.id.login_btn -> {
                if (checkEnter()) {
                    login()
                }
            }
            R.id.forget_password_tv -> {
                startActivity(Intent(this, ResetPasswordActivity::class.java))
            }
            R.id.privacy_policy -> {
                // WebViewActivity receives its title and address through the "web_title" and
                // "web_url" extras.
                val it = Intent(this, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("web_title", getResourcesString(R.string.commond_privacy))
                bundle.putString("web_url", "https://www.vendor.example/home/privacy/")
                it.putExtras(bundle)
                startActivity(it)
            }
        }
    }

    private fun login() {
        // accountType keeps its default "1", and both fields are sent exactly as typed, without
        // trimming.
        val request = LoginRequest()
        request.account = email_et.text.toString()
        request.password = password_et.text.toString()

        presenter.login(request)
    }

    private fun getUserInfo() {
        presenter.getUserInfo()
    }

    /**
     * Called only from loginSuccessful, with the token just returned. timeZone is the default zone
     * ID, such as "Europe/Berlin".
     */
    private fun uploadPushInfo(accessToken: String) {
        val request = UploadPushInfoRequest()
        request.clientId = "YOUR_CLIENT_ID"
        request.clientVersion = AppUtil.getVerName(ContextHolder.getContext())
        request.clientRegId = AppUtil.getDeviceId(this)
        request.pushType = 0
        request.pushRegId = ""
        val timezone = TimeZone.getDefault()
        request.timeZone = timezone.id
        request.locale = AppUtil.getLanguage()
        request.accessToken = accessToken
        presenter.uploadPushInfo(request)
    }

    /**
     * Checks run in order and the first failure shows its toast and stops the rest. For example,
     * "abc" fails the email format check before any password check runs.
     */
    private fun checkEnter(): Boolean {
        when {
            StringUtils.isEmpty(email_et.text.toString()) -> {
                ToastUtil.showShortToast(R.string.commond_tf_eamil)
                return false
            }
            !StringUtils.isEmail(email_et.text.toString()) -> {
                ToastUtil.showShortToast(R.string.toast_error_eamil)
                return false
            }
            StringUtils.isEmpty(password_et.text.toString()) -> {
                ToastUtil.showShortToast(R.string.toast_error_pwNull)
                return false
            }
            // A password of exactly 8 characters passes; "1234567" has length 7 and is rejected.
            password_et.text.toString().length < 8 -> {
                ToastUtil.showShortToast(R.string.toast_error_password)
                return false
            }

            else -> {
                return true
            }
        }
    }

    override fun loginSuccessful(loginInfo: LoginInfo?) {
        // The email is saved even when loginInfo is null, so the next launch prefills it.
        SharedPreferencesUtils.setParam(this, "login_email", email_et.text.toString())
        loginInfo?.let {
            SharedPreferencesUtils.setParam(this, "access_token", it.accessToken)
            LoginUtils.getInstance().saveLoginInfo(it)
            uploadPushInfo(it.accessToken)
        }

        // The user info is requested even when loginInfo is null. Its reply is not ordered against
        // the push upload reply.
        getUserInfo()
    }

    override fun loginFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }


    override fun getUserInfoSuccessful(userInfo: UserInfo?) {
        // If firstFill is set, the user goes to AccountPersonInfoActivity and the user info is not
        // saved. Otherwise it is saved and MainActivity opens. finish keeps Back from returning to
        // login.
        userInfo?.let {
            if (it.firstFill) {
                startActivity(Intent(this, AccountPersonInfoActivity::class.java))
                finish()
            } else {
                LoginUtils.getInstance().saveUserInfo(it)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } ?: run {
            startActivity(Intent(this, AccountPersonInfoActivity::class.java))
            finish()
        }
    }

    override fun getUserInfoFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Passes the arguments on to the base class's showLoading, which takes them in the reverse
        // order.
        showLoading(resId, isShow)
    }

    /**
     * Push upload results are ignored; navigation depends only on getUserInfo.
     */
    override fun uploadPushInfoSuccessful(data: Any) {
    }

    override fun uploadPushInfoFailure(msg: String) {
    }

    private fun applicationPermission() {
        val gr = Manifest.permission.READ_PHONE_STATE
        XXPermissions.with(this).permission(gr).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {

            }

            // never is true when the permission was denied permanently; only then does
            // XXPermissions open the settings page for it.
            override fun onDenied(permissions: List<String>, never: Boolean) {
                if (never) {
                    XXPermissions.startPermissionActivity(this@LoginActivity, permissions)
                }
            }
        })
    }

}

/*
 * Starts a password reset: it collects an email, prefilled from the "login_email" preference when
 * one is saved, checks that it is present and well formed, and passes it as the "email" extra to
 * ResetPasswordVerifyActivity. There is no presenter and no network call, so all work on this
 * screen is local validation and navigation.
 */
package com.brasavel.maxcares.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.ClearTextListener
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class ResetPasswordActivity : BaseActivity() {


    /**
     * With no presenter, nothing here talks to the server; verification is left to the next
     * screen.
     */
    override fun getPresenter(): BasePresenter? {
        return null
    }
    override fun getLayoutId(): Int {
        return R.layout.act_reset_password
    }

    override fun initParmas(bundle: Bundle?) {

    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.resetPW_title1)
        ClearTextListener(findViewById<AppCompatEditText>(R.id.email_et),findViewById<AppCompatImageView>(R.id.email_et_clear))
        // The default "" keeps the field empty for users with no saved email.
        // RegisterEmailVerificateActivity writes this key after a successful login.
        var loginEmail = SharedPreferencesUtils.getParam(this@ResetPasswordActivity, "login_email","").toString()
        if(StringUtils.isNoEmpty(loginEmail)){
            findViewById<AppCompatEditText>(R.id.email_et).setText(loginEmail)
        }
    }

    @OnClick(R.id.back_btn, R.id.verify_btn, R.id.email_et_clear)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_btn ->{
                finish()
            }
            R.id.verify_btn ->{
                if(checkInput()){
                    // This activity is not finished, so Back from the verify screen returns here
                    // with the email still filled in.
                    val mIntent = Intent(this@ResetPasswordActivity,ResetPasswordVerifyActivity::class.java)
                    val mBundle = Bundle()
                    mBundle.putString("email",findViewById<AppCompatEditText>(R.id.email_et).text.toString())
                    mIntent.putExtras(mBundle)
                    startActivity(mIntent)
                }
            }
            R.id.email_et_clear ->{
                findViewById<AppCompatEditText>(R.id.email_et).setText("")
            }
        }
    }

    /**
     * Emptiness is checked before format, so a blank field gets the "enter email" toast rather
     * than the format error. Text like "user@" fails only the StringUtils.isEmail check.
     */
    private fun checkInput() : Boolean{
        if(StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.email_et).text.toString())){
            ToastUtil.showShortToast(R.string.commond_tf_eamil)
            return false
        }
        if(!StringUtils.isEmail(findViewById<AppCompatEditText>(R.id.email_et).text.toString())){
            ToastUtil.showShortToast(R.string.toast_error_eamil)
            return false
        }
        return true
    }



}

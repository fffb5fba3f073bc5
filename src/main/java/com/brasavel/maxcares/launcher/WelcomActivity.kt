/*
 * Decides where the app goes at launch. On the first run it sets a stored flag and shows a paged
 * guide whose indicator dots follow the selected page, with one button to step forward and one to
 * open LoginActivity. On later runs a stored access token triggers a user-info request through
 * LoginPresenter, whose callbacks open AccountPersonInfoActivity or MainActivity; with no token it
 * opens LoginActivity. Each navigation away from here also finishes this activity, so Back does
 * not return to it.
 */
package com.brasavel.maxcares.launcher

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.launcher.adapter.WelcomPagerAdapter
import com.brasavel.maxcares.login.contract.LoginContract
import com.brasavel.maxcares.login.entity.LoginInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.presenter.LoginPresenter
import com.brasavel.maxcares.login.ui.AccountPersonInfoActivity
import com.brasavel.maxcares.login.ui.LoginActivity
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import kotlinx.android.synthetic.main.act_welcom.*

class WelcomActivity : BaseActivity(), LoginContract.View {
    // Index of the selected guide page, written by the page listener and read by switch_btn.
    private var currentPosition = 0
    private var pagerAdapter: WelcomPagerAdapter? = null
    // Each call builds a new LoginPresenter and attaches this view, and getUserInfo goes through
    // it.
    override fun getPresenter(): LoginPresenter {
        val presenter = LoginPresenter(this)
        presenter.attach(this)
        return presenter
    }

    override fun initParmas(bundle: Bundle?) {
    }

    override fun initView() {
        mImmersionBar!!.statusBarDarkFont(true).init()
        // The cast assumes "is_welcom" holds a Boolean. The flag is set before the guide appears,
        // so the guide shows only once, even if the user leaves partway through.
        val isWelcom = SharedPreferencesUtils.getParam(this, "is_welcom", false) as Boolean
        if (!isWelcom) {
            SharedPreferencesUtils.setParam(this, "is_welcom", true)
            pagerAdapter = WelcomPagerAdapter(this)
            welcom_viewpager.adapter = pagerAdapter
            welcom_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    // Only the dot whose index equals the new page turns white. For example, with
                    // three dots and position 1, dot 1 is white and dots 0 and 2 are gray.
                    val count = indicator_lt.childCount
                    for (i in 0 until count) {
                        val appCompatImageView = indicator_lt[i] as AppCompatImageView
                        appCompatImageView.setImageResource(if (i == position) R.mipmap.welcom_white_circle else R.mipmap.welcom_gray_circle)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            //show switch_btn
            switch_btn.visibility = View.VISIBLE
        } else {
            // A missing token reads as the empty default, which sends the user to LoginActivity.
            val token = SharedPreferencesUtils.getParam(this, "access_token", "") as String
            if (StringUtils.isNoEmpty(token)) {
                getUserInfo()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }


        LogUtils.i("当前时区 " + DateUtils.currentTimeZone)
        LogUtils.i("字符串转UTC " + DateUtils.localToUTC(System.currentTimeMillis()))
        LogUtils.i("UTC转字符串 " + DateUtils.utcToLocal(DateUtils.getFormatedDateYMDHMS(System.currentTimeMillis())))
    }

    private fun getUserInfo() {
        getPresenter().getUserInfo()
    }

    @OnClick(R.id.go_main, R.id.switch_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.go_main -> {
                startActivity(Intent(this@WelcomActivity, LoginActivity::class.java))
                finish()
            }
            R.id.switch_btn -> {
                // Advancing stops at index 2: from 1 it moves to 2, and at 2 a tap does nothing.
                if (currentPosition == 2) return
                welcom_viewpager.currentItem = currentPosition + 1
            }
        }
    }

    override fun initData() {}
    override fun showLoading(isShow: Boolean, resId: Int) {}
    override fun getLayoutId(): Int {
        return R.layout.act_welcom
    }

    override fun getUserInfoSuccessful(userInfo: UserInfo?) {
        // A null result is handled the same way as a profile that still needs its first fill.
        if (userInfo == null || userInfo.firstFill) {
            startActivity(Intent(this, AccountPersonInfoActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun getUserInfoFailure(msg: String) {
        // A failed lookup still opens MainActivity.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun loginSuccessful(loginInfo: LoginInfo?) {
    }

    override fun loginFailure(msg: String) {
    }

    override fun uploadPushInfoSuccessful(data: Any) {
    }

    override fun uploadPushInfoFailure(msg: String) {
    }
}

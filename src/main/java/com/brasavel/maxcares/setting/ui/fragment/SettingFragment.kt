/*
 * Shows the settings tab: it loads the user's profile through the presenter, fills the header with
 * avatar, nickname and email, and shows how many devices are bound. Clicks on each row open a
 * matching settings screen. Logout is confirmed in a dialog; on success the fragment clears stored
 * credentials and returns to login. The presenter reports results back through the
 * SettingContract.View callbacks implemented here, and a main-thread event subscriber refetches
 * the profile whenever a UserInfo event arrives on "default_tag".
 */
package com.brasavel.maxcares.setting.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.ui.LoginActivity
import com.brasavel.maxcares.setting.contract.SettingContract
import com.brasavel.maxcares.setting.presenter.SettingPresenter
import com.brasavel.maxcares.setting.ui.AboutActivity
import com.brasavel.maxcares.setting.ui.FeedbackActivity
import com.brasavel.maxcares.setting.ui.GoalSettingActivity
import com.brasavel.maxcares.setting.ui.HealthActivity
import com.brasavel.maxcares.setting.ui.PersonInfoActivity
import com.brasavel.maxcares.setting.ui.UnitSettingActivity
import com.brasavel.maxcares.util.GlideUtils
import com.brasavel.maxcares.util.LoginUtils
import com.werb.eventbus.Subscriber
import com.werb.eventbus.ThreadMode
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ScreenUtils
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class SettingFragment : BaseFragment(), SettingContract.View {

    /**
     * Source of the bound device list that initView counts.
     */
    private val dataBaseUtil = DataBaseUtils.instance

    companion object {
        const val FRAGMENT_TAG = "SettingFragment"
        /**
         * Returns a new fragment on every call; no instance is cached.
         */
        fun getInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    /**
     * Each call builds a new SettingPresenter and attaches this view, so getUserInfo and logout
     * each get their own presenter. It needs a non-null activity, so it must only be called while
     * the fragment is attached.
     */
    override fun getPresenter(): SettingPresenter {
        val presenter = SettingPresenter(activity!!)
        presenter.attach(this)
        return presenter
    }

    override fun initData() {

    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_setting
    }

    override fun initView(view: View) {
        // The lookups go through this.view, the fragment's root, rather than the view parameter.
        val titleTv = this.view!!.findViewById<AppCompatTextView>(R.id.title_tv)
        titleTv.text = getResourcesString(R.string.tab_title3)
        val headIv = this.view!!.findViewById<AppCompatImageView>(R.id.back_btn)
        headIv.visibility = View.GONE
        // The fetch is asynchronous; the header is filled later in getUserInfoSuccessful.
        getUserInfo()
        val devices = dataBaseUtil.bindDeviceList
        // When the list is null or empty, the count text keeps whatever the layout defines.
        if (ListUtil.isNoEmpty(devices)) {
            val numTv = this.view!!.findViewById<AppCompatTextView>(R.id.device_num_tv)
            // For example, three bound devices show "3".
            numTv.text = devices!!.size.toString() + ""
        }
    }

    private fun getUserInfo() {
        getPresenter().getUserInfo()
    }

    @OnClick(R.id.person_info, R.id.about_btn, R.id.feedback_btn, R.id.exit_account_btn, R.id.goal_setting, R.id.unit_setting, R.id.google_fit, R.id.fitbit)
    fun onClick(view: View) {
        // Ids not handled below fall through to the empty else branch.
        when (view.id) {
            R.id.person_info -> {
                val personInfoIntent = Intent(activity, PersonInfoActivity::class.java)
                startActivity(personInfoIntent)
            }
            R.id.about_btn -> {
                val aboutIntent = Intent(activity, AboutActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.goal_setting -> {
                val goalSettingIntent = Intent(activity, GoalSettingActivity::class.java)
                startActivity(goalSettingIntent)
            }
            R.id.unit_setting -> {
                val unitSettingIntent = Intent(activity, UnitSettingActivity::class.java)
                startActivity(unitSettingIntent)
            }
            R.id.feedback_btn -> {
                val feedbackIntent = Intent(activity, FeedbackActivity::class.java)
                startActivity(feedbackIntent)
            }
            R.id.exit_account_btn -> {
                showLogoutDialog()
            }
            // The Fitbit and Google Fit rows both open HealthActivity with the same four extra
            // keys. Only the image and strings differ, so HealthActivity must read these exact
            // keys.
            R.id.fitbit -> {
                val intent = Intent(activity, HealthActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("health_image", R.mipmap.fitbit_icon)
                bundle.putString("health_title", getResourcesString(R.string.fitbit))
                bundle.putString("health_first_text", getResourcesString(R.string.fitbit_health_bind))
                bundle.putString("health_second_text", getResourcesString(R.string.fitbit_health_access))
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.google_fit -> {
                val intent = Intent(activity, HealthActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("health_image", R.mipmap.google_fit_bind)
                bundle.putString("health_title", getResourcesString(R.string.commond_googleFit))
                bundle.putString("health_first_text", getResourcesString(R.string.googlefit_desc1))
                bundle.putString("health_second_text", getResourcesString(R.string.googlefit_desc2))
                intent.putExtras(bundle)
                startActivity(intent)
            }
            else -> {

            }
        }
    }


    /**
     * 设置个人信息
     */
    private fun setUserInfo(userInfo: UserInfo) {
        // The default head image serves as both the placeholder and the image shown when the
        // avatar fails to load.
        GlideUtils.loadCircleImage(
            activity!!,
            userInfo.avatar,
            view!!.findViewById<AppCompatImageView>(R.id.head_img),
            R.mipmap.default_head,
            R.mipmap.default_head)
        // An empty nickname or email leaves the previous text unchanged rather than blanking it.
        if (StringUtils.isNoEmpty(userInfo.nickname)) {
            view!!.findViewById<AppCompatTextView>(R.id.name_tv).text = userInfo.nickname
        }
        if (StringUtils.isNoEmpty(userInfo.email)) {
            view!!.findViewById<AppCompatTextView>(R.id.email_tv).text = userInfo.email
        }
    }


    /**
     * Before the header is drawn, the fetched profile is stored through LoginUtils. A null result
     * is ignored, so the screen keeps its old values.
     */
    override fun getUserInfoSuccessful(userInfo: UserInfo?) {
        if (null != userInfo) {
            LoginUtils.instance.updateUserInfo(userInfo)
            setUserInfo(userInfo)
        }
    }

    override fun getUserInfoFailure(msg: String) {

    }


    /**
     * It clears the "access_token" and "memberId" preferences and closes all tracked activities
     * before it opens LoginActivity.
     */
    override fun logoutSuccessful(data: Any?) {
        ToastUtil.showShortToast(R.string.toast_success_logout)
        SharedPreferencesUtils.clear("access_token")
        SharedPreferencesUtils.clear("memberId")
        val mApplication = BaseApplication.instance!!
        mApplication.closeAllActivitys()
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Failures with an empty message are silent.
     */
    override fun logoutFailure(msg: String) {
        if (StringUtils.isNoEmpty(msg)) {
            ToastUtil.showShortToast(msg)
        }
    }


    /**
     * The received UserInfo is not used. Any event on this tag triggers a new server fetch, and
     * that fetch goes through getUserInfoSuccessful.
     */
    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun refreshUserInfo(userInfo: UserInfo) {
        getUserInfo()
    }

    /**
     * The view is inflated with no parent because the dialog supplies the container.
     */
    private fun showLogoutDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_layout, null)
        val titleTv = view.findViewById<View>(R.id.dialog_title_tv) as AppCompatTextView
        val contentTv = view.findViewById<View>(R.id.dialog_content_tv) as AppCompatTextView
        val okTv = view.findViewById<View>(R.id.confirm_btn) as AppCompatTextView
        val cancelTv = view.findViewById<View>(R.id.cancel_btn) as AppCompatTextView
        val builder = AlertDialog.Builder(activity!!, R.style.dialog)
        builder.setView(view)
        titleTv.text = getResourcesString(R.string.user_logout)
        titleTv.setTextColor(getResourcesColor(R.color.light_green_4fc))
        contentTv.text = getResourcesString(R.string.alert_logout)
        okTv.text = getResourcesString(R.string.commond_yes)
        okTv.setBackgroundResource(R.drawable.btn_blue_shape)
        // The dialog is created before the listeners are set, so both buttons can dismiss it.
        val alertDialog = builder.create()
        // Confirm starts the logout request and closes the dialog at once. The result arrives
        // later via logoutSuccessful or logoutFailure.
        okTv.setOnClickListener {
            getPresenter().logout()
            alertDialog.dismiss()
        }
        cancelTv.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
        // The width is changed only after show(), once the window exists.
        val window = alertDialog.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        // The width is the screen width minus 30 dp in pixels. For example, on a 1080 px screen at
        // density 3, 30 dp is 90 px, giving 990 px.
        layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(activity, 30F)
        alertDialog.window!!.attributes = layoutParams
    }

    override fun showLoading(isShow: Boolean, resId: Int) {

    }


}

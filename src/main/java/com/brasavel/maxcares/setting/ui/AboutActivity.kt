/*
 * Shows the about screen with a title, an underlined privacy-policy link and a version label built
 * from a resource prefix plus AppUtil's version name. One ButterKnife handler routes clicks on the
 * close icon, the update button and the privacy link. The update button asks an AboutPresenter to
 * check for an app update, and the presenter answers through the AboutContract.View callbacks. A
 * successful check opens an update dialog whose confirm button calls AppUtil.openGooglePlay, and
 * the privacy link opens WebViewActivity with a title and URL passed as extras.
 */
package com.brasavel.maxcares.setting.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.ui.WebViewActivity
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.setting.contract.AboutContract
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.brasavel.maxcares.setting.presenter.AboutPresenter
import com.valrono.commonlib.util.AppUtil
import kotlinx.android.synthetic.main.act_about.*

class AboutActivity : BaseActivity(), AboutContract.View {
    // Each call builds a new AboutPresenter and attaches this activity to it, so every caller,
    // including the update button, gets a separate instance.
    override fun getPresenter(): AboutPresenter {
        return AboutPresenter(this).apply { attach(this@AboutActivity) }
    }

    override fun initParmas(bundle: Bundle?) {
    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.setting_about)
        val paint = privacy_policy.paint
        // Assigning flags replaces the paint's earlier flags instead of adding underline to them.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        version_name_tv.text = getResourcesString(R.string.commond_version) + AppUtil.getVerName(this@AboutActivity)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.act_about
    }


    @OnClick(R.id.finish_iv, R.id.check_update_btn,R.id.privacy_policy)
    fun onClick(view: View) {
        when (view.id) {
            R.id.finish_iv -> finish()
            R.id.check_update_btn -> getPresenter().checkAppUpdate()
            R.id.privacy_policy -> {
                // The page title and address travel as bundle extras under the keys web_title and
                // web_url.
                val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("web_title", getResourcesString(R.string.commond_privacy))
                bundle.putString("web_url", "https://www.vendor.example/home/privacy/")
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }
    }

    // A failed update check shows nothing to the user.
    override fun checkAppUpdateFailure(msg: String) {
    }

    override fun checkAppUpdateSuccessful(data: AppUpdateInfo?) {
        showAppUpdateDialog(data)
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Reorders the contract's (isShow, resId) arguments into BaseActivity's (resId, isShow)
        // order.
        showLoading(resId, isShow)
    }

    private fun showAppUpdateDialog(data: AppUpdateInfo?) {
        // A null result opens no dialog.
        data?.let {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.update_app_dialog_layout, null)
            val confirmBtn = dialogView.findViewById<AppCompatTextView>(R.id.confirm_btn)
            val closeBtn = dialogView.findViewById<AppCompatImageView>(R.id.close_btn)
            val alertDialogBuilder = AlertDialog.Builder(
                    this,
                    R.style.dialog
            )
            alertDialogBuilder.setView(dialogView)
            val dialog = alertDialogBuilder.create()

            // When upgradeType equals 4, the close icon is hidden and outside taps don't cancel,
            // which leaves confirm as the on-screen way out. Any other value shows the icon and
            // allows outside taps to dismiss.
            if (data.upgradeType == 4) {
                closeBtn.visibility = View.GONE
                dialog.setCanceledOnTouchOutside(false)
            } else {
                closeBtn.visibility = View.VISIBLE
                dialog.setCanceledOnTouchOutside(true)
            }

            // Confirm calls AppUtil.openGooglePlay and then closes the dialog.
            confirmBtn.setOnClickListener {
                AppUtil.openGooglePlay(this@AboutActivity)
                dialog.dismiss()
            }
            closeBtn.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }


}

/*
 * Displays one page in a WebView, with its title in the bar. initParmas reads both strings from
 * the Intent extras before initView runs, so initView can fill in the title and load the address.
 * The back button just finishes the screen. There is no presenter, and initData does nothing.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.IntentKey
import com.valrono.commonlib.base.BasePresenter

/**
 * Shows a page, such as the privacy policy: the title under "web_title", the address under "web_url".
 */
class WebViewActivity : BaseActivity() {
    private var webTitle: String = ""
    private var webUrl: String = ""

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_web_view
    }

    override fun initParmas(bundle: Bundle?) {
        // A missing Bundle or a missing extra falls back to an empty string, never null.
        webTitle = bundle?.getString(IntentKey.WEB_TITLE) ?: ""
        webUrl = bundle?.getString(IntentKey.WEB_URL) ?: ""
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = webTitle
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps the links the page follows inside this WebView rather than
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(webUrl)
    }

    override fun initData() {
    }

    @OnClick(R.id.back_btn)
    fun onClick(view: View) {
        finish()
    }
}

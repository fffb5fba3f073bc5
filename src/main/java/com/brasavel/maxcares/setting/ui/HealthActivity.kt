/*
 * Shows a health page whose title, two text blocks and image come from the launching bundle, and
 * passes activity results that carry data to a GoogleFitUtil created in initView. The back button
 * closes the page, and incoming fitness data points are ignored.
 */
package com.brasavel.maxcares.setting.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.request.OnDataPointListener
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.util.GoogleFitUtil
import com.valrono.commonlib.base.BasePresenter

class HealthActivity : BaseActivity(), OnDataPointListener {
    /**
     * Declared lateinit, so initView must have set it before onActivityResult uses it.
     */
    private lateinit var googleFitUtil: GoogleFitUtil

    override fun initView() {
        googleFitUtil = GoogleFitUtil(this)
    }

    /**
     * With a null bundle the layout's own texts and image stay in place; a missing string key sets
     * null text, and a missing "health_image" key gives resource id 0.
     */
    override fun initParmas(bundle: Bundle?) {
        if (bundle != null) {
            findViewById<AppCompatTextView>(R.id.title_tv).text = bundle.getString("health_title")
            findViewById<AppCompatTextView>(R.id.health_first_text).text = bundle.getString("health_first_text")
            findViewById<AppCompatTextView>(R.id.health_second_text).text = bundle.getString("health_second_text")
            findViewById<AppCompatImageView>(R.id.bing_image).setImageResource(bundle.getInt("health_image"))
        }
    }

    @OnClick(R.id.back_iv)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> finish()
        }
    }

    override fun onDataPoint(dataPoint: DataPoint) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that carry no Intent stop here and never reach googleFitUtil.
        if (data == null)
            return
        googleFitUtil.handlerActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId() = R.layout.act_google_health

    override fun getPresenter(): BasePresenter? = null

    override fun initData() {}
}

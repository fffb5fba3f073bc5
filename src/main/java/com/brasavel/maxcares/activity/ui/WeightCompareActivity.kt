/*
 * Lists weight comparison entries in a vertical RecyclerView. initView builds four
 * WeightCompareInfo items through getData, wraps them in WeightCompareAdapter, and attaches both a
 * LinearLayoutManager and the adapter. The back button closes the screen.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.WeightCompareAdapter
import com.brasavel.maxcares.activity.entity.WeightCompareInfo
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter

class WeightCompareActivity : BaseActivity() {

    private lateinit var weightCompareAdapter: WeightCompareAdapter

    override fun getLayoutId(): Int = R.layout.act_weight_compare

    override fun getPresenter(): BasePresenter? = null

    override fun initParmas(mBundle: Bundle?) {
    }

    override fun initView() {
        // getData runs here, so the list is built once per initView call and handed to the
        // adapter.
        weightCompareAdapter = WeightCompareAdapter(this, getData())
        findViewById<RecyclerView>(R.id.weight_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.weight_rv).adapter = weightCompareAdapter
    }

    /**
     * Only the first and third entries get a date; the second and fourth keep whatever date
     * WeightCompareInfo starts with.
     */
    private fun getData(): MutableList<WeightCompareInfo> {
        val data = ArrayList<WeightCompareInfo>()
        val info1 = WeightCompareInfo()
        info1.date = "2020-10-10"
        val info2 = WeightCompareInfo()
        val info3 = WeightCompareInfo()
        info3.date = "2020-10-09"
        val info4 = WeightCompareInfo()
        data.add(info1)
        data.add(info2)
        data.add(info3)
        data.add(info4)
        return data
    }

    override fun initData() {
    }

    /**
     * Only the back button is bound here, and it finishes the screen.
     */
    @OnClick(R.id.back_btn)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                finish()
            }
        }
    }

}

/*
 * Shows heart rate data on three pages (day, week and month) inside a ViewPager2, with three tab
 * views that mark the current page. The order in which the fragments are added fixes page indexes
 * 0, 1 and 2, and both the tab clicks and the page callback depend on that mapping. A tab click
 * checks its tab and moves the pager, and a swipe updates the tabs through onPageSelected. No
 * presenter is used.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MyFragmentStateAdapter
import com.brasavel.maxcares.activity.ui.fragment.HeartRateDayFragment
import com.brasavel.maxcares.activity.ui.fragment.HeartRateMonthFragment
import com.brasavel.maxcares.activity.ui.fragment.HeartRateWeekFragment
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter
import kotlinx.android.synthetic.main.act_heart_rate.*

class HeartRateActivity : BaseActivity() {

    // Fragments backing the pager; the index in this list is the page number used by the tabs.
    private val list = mutableListOf<Fragment>()
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter


    override fun getLayoutId() = R.layout.act_heart_rate

    override fun initParmas(bundle: Bundle?) {

    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.cardTitle_hr)
        // The day, week, month order must match the indexes 0, 1 and 2 used in onPageSelected and
        // onClick.
        list.add(HeartRateDayFragment.getInstance())
        list.add(HeartRateWeekFragment.getInstance())
        list.add(HeartRateMonthFragment.getInstance())
        myFragmentAdapter = MyFragmentStateAdapter(this, list)
        viewpager.adapter = myFragmentAdapter
        // Keep the tabs in step with swipes between pages
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // This also runs when a tab click changes currentItem, and then sets the same check
            // states again. Positions other than 0 to 2 leave the tabs untouched.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        tab_day.setCheck(true)
                        tab_week.setCheck(false)
                        tab_month.setCheck(false)
                    }
                    1 -> {
                        tab_day.setCheck(false)
                        tab_week.setCheck(true)
                        tab_month.setCheck(false)
                    }
                    2 -> {
                        tab_day.setCheck(false)
                        tab_week.setCheck(false)
                        tab_month.setCheck(true)
                    }
                }
            }
        })
    }

    override fun initData() {}

    override fun onResume() {
        super.onResume()
    }

    // No presenter, since this screen only hosts fragments.
    override fun getPresenter(): BasePresenter? = null

    @OnClick(R.id.btn_back, R.id.tab_day, R.id.tab_week, R.id.tab_month)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_back -> finish()
            R.id.tab_day -> {
                tab_day.setCheck(true)
                tab_week.setCheck(false)
                tab_month.setCheck(false)
                // Moving the pager also fires onPageSelected, which keeps the tabs consistent with
                // swipes.
                viewpager.currentItem = 0
            }
            R.id.tab_week -> {
                tab_day.setCheck(false)
                tab_week.setCheck(true)
                tab_month.setCheck(false)
                viewpager.currentItem = 1
            }
            R.id.tab_month -> {
                tab_day.setCheck(false)
                tab_week.setCheck(false)
                tab_month.setCheck(true)
                viewpager.currentItem = 2
            }
        }
    }



}

/*
 * Shows step data in three pages, day, week and month, hosted by a ViewPager2 and mirrored by
 * three TabView tabs. initView fills the fragment list in page order, hands it to
 * MyFragmentStateAdapter and registers a page callback, while onClick drives the pager from the
 * tabs. Both paths apply the same pattern of one tab checked and two unchecked, so swiping and
 * tapping leave the tabs in agreement with the page. The back button closes the screen.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MyFragmentStateAdapter
import com.brasavel.maxcares.activity.ui.fragment.StepDayFragment
import com.brasavel.maxcares.activity.ui.fragment.StepMonthFragment
import com.brasavel.maxcares.activity.ui.fragment.StepWeekFragment
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.widget.TabView
import com.valrono.commonlib.base.BasePresenter

/**
 * 步数
 */
class StepsActivity : BaseActivity() {

    /**
     * Pages in pager order: index 0 is day, 1 is week and 2 is month. The when branches in
     * onPageSelected and onClick both depend on that order, so reordering the adds in initView
     * without changing those numbers would highlight the wrong tab.
     */
    private val list = ArrayList<Fragment>()
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter

    override fun initView() {
        val title = findViewById<AppCompatTextView>(R.id.title_tv)
        title.text = this@StepsActivity.resources.getString(R.string.data_steps)

        list.add(StepDayFragment.getInstance())
        list.add(StepWeekFragment.getInstance())
        list.add(StepMonthFragment.getInstance())

        myFragmentAdapter = MyFragmentStateAdapter(this, list)
        findViewById<ViewPager2>(R.id.viewpager).adapter = myFragmentAdapter

        // Swipes reach this callback, which checks the tab for the new position and unchecks the
        // other two. A position outside 0 to 2 matches no branch and leaves the tabs as they were.
        findViewById<ViewPager2>(R.id.viewpager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        findViewById<TabView>(R.id.tab_day).setCheck(true)
                        findViewById<TabView>(R.id.tab_week).setCheck(false)
                        findViewById<TabView>(R.id.tab_month).setCheck(false)
                    }
                    1 -> {
                        findViewById<TabView>(R.id.tab_day).setCheck(false)
                        findViewById<TabView>(R.id.tab_week).setCheck(true)
                        findViewById<TabView>(R.id.tab_month).setCheck(false)
                    }
                    2 -> {
                        findViewById<TabView>(R.id.tab_day).setCheck(false)
                        findViewById<TabView>(R.id.tab_week).setCheck(false)
                        findViewById<TabView>(R.id.tab_month).setCheck(true)
                    }
                }
            }
        })
    }

    override fun initParmas(mBundle: Bundle?) {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.act_steps

    /**
     * No presenter backs this screen.
     */
    override fun getPresenter(): BasePresenter? = null

    override fun onResume() {
        super.onResume()
    }


    /**
     * Butter Knife routes taps on the three tabs and the back button here. Each tab branch sets
     * the tab states itself and then moves the pager, so the highlight does not depend on
     * onPageSelected firing. When the page does change, the callback applies the same states
     * again.
     */
    @OnClick(R.id.tab_day, R.id.tab_week, R.id.tab_month, R.id.back_btn)
    fun onClick(v: View) {
        when (v.id) {
            R.id.tab_day -> {
                findViewById<TabView>(R.id.tab_day).setCheck(true)
                findViewById<TabView>(R.id.tab_week).setCheck(false)
                findViewById<TabView>(R.id.tab_month).setCheck(false)
                findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(0)
            }
            R.id.tab_week -> {
                findViewById<TabView>(R.id.tab_day).setCheck(false)
                findViewById<TabView>(R.id.tab_week).setCheck(true)
                findViewById<TabView>(R.id.tab_month).setCheck(false)
                findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(1)
            }
            R.id.tab_month -> {
                findViewById<TabView>(R.id.tab_day).setCheck(false)
                findViewById<TabView>(R.id.tab_week).setCheck(false)
                findViewById<TabView>(R.id.tab_month).setCheck(true)
                findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(2)
            }
            R.id.back_btn -> {
                finish()
            }
        }
    }

}

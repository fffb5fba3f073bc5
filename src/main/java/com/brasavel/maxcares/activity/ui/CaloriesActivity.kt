/*
 * Shows calorie data on three swipeable pages (day, week, month) in a ViewPager2, with three tab
 * views mirroring the selected page. initView fills the page list once and hands it to
 * MyFragmentStateAdapter, so each fragment's index in that list is the page number its tab points
 * to. Selection flows both ways: a swipe reaches onPageSelected, which checks the matching tab,
 * and a tab tap checks that tab and moves the pager. viewpager and the tab views come from the
 * act_kcal layout through Kotlin synthetic properties.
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
import com.brasavel.maxcares.activity.ui.fragment.CaloriesDayFragment
import com.brasavel.maxcares.activity.ui.fragment.CaloriesMonthFragment
import com.brasavel.maxcares.activity.ui.fragment.CaloriesWeekFragment
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter

import kotlinx.android.synthetic.main.act_kcal.*

import java.util.ArrayList

class CaloriesActivity : BaseActivity() {

    /**
     * Page fragments in display order: day at 0, week at 1, month at 2, the same positions the
     * page callback and onClick rely on.
     */
    private val list = ArrayList<Fragment>()
    /**
     * Assigned only in initView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_kcal
    }

    override fun initParmas(bundle: Bundle?) {
    }


    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.data_clories)
        list.add(CaloriesDayFragment.getInstance())
        list.add(CaloriesWeekFragment.getInstance())
        list.add(CaloriesMonthFragment.getInstance())
        myFragmentAdapter = MyFragmentStateAdapter(this, list)
        viewpager.adapter = myFragmentAdapter
        // Brings the tabs in line after a swipe. Positions 0 to 2 leave exactly one tab checked,
        // and any other position leaves the tabs as they were.
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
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

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The back image closes the activity. Each tab checks itself before setting currentItem, so
     * the tabs change at once rather than waiting for the page callback.
     */
    @OnClick(value = [R.id.backImageViews, R.id.tab_day, R.id.tab_week, R.id.tab_month])
    fun onClick(view: View) {
        when (view.id) {
            R.id.backImageViews -> {
                finish()
            }
            R.id.tab_day -> {
                tab_day.setCheck(true)
                tab_week.setCheck(false)
                tab_month.setCheck(false)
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

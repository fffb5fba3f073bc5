/*
 * Hosts the sleep day, week and month fragments in a ViewPager2 and keeps three tab views matched
 * to the visible page. The fragment list is built in initView, and its order gives page indexes 0,
 * 1 and 2. The tabs follow the pager in two ways. A swipe triggers onPageSelected, which checks
 * the tab for that index. A tap triggers onClick, which checks the tab and then moves the pager.
 * The screen has no presenter.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MyFragmentStateAdapter
import com.brasavel.maxcares.activity.ui.fragment.SleepDayFragment
import com.brasavel.maxcares.activity.ui.fragment.SleepMonthFragment
import com.brasavel.maxcares.activity.ui.fragment.SleepWeekFragment
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter

import kotlinx.android.synthetic.main.act_sleep.*

class SleepActivity : BaseActivity() {
    // A null presenter means this screen attaches none.
    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_sleep
    }

    override fun initParmas(bundle: Bundle?) {

    }
    // Holds the pages in display order (0 day, 1 week, 2 month); the indexes hard-coded in the
    // callback and in onClick must match this order.
    private val list = mutableListOf<Fragment>()
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter
    override fun initView() {
        title_tv.text=resources.getString(R.string.cardTitle_sleep)
        list.add(SleepDayFragment.getInstance())
        list.add(SleepWeekFragment.Companion.getInstance())
        list.add(SleepMonthFragment.Companion.getInstance())
        myFragmentAdapter = MyFragmentStateAdapter(this,list)
        viewpager.adapter= myFragmentAdapter

        // Fires on swipes and on programmatic page changes. Positions 0 to 2 leave exactly one tab
        // checked; any other position changes nothing.
        viewpager.registerOnPageChangeCallback(object:ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position==0){
                    tab_day.setCheck(true)
                    tab_week.setCheck(false)
                    tab_month.setCheck(false)
                }
                if (position==1){
                    tab_day.setCheck(false)
                    tab_week.setCheck(true)
                    tab_month.setCheck(false)
                }
                if (position==2){
                    tab_day.setCheck(false)
                    tab_week.setCheck(false)
                    tab_month.setCheck(true)
                }

            }
        })

    }
    override fun initData() {

    }
    override fun onResume() {
        super.onResume()

    }
    @OnClick(
        R.id.back,
        R.id.tab_day,
        R.id.tab_week,
        R.id.tab_month
    )
    // Back closes the activity. For tabs, tab_month sets the tab states and then sets currentItem
    // to 2; a resulting onPageSelected(2) sets the same states again, so the two paths agree.
    fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                finish()
            }
            R.id.tab_day ->{
                tab_day.setCheck(true)
                tab_week.setCheck(false)
                tab_month.setCheck(false)
                viewpager.currentItem=0
            }
            R.id.tab_week ->{
                tab_day.setCheck(false)
                tab_week.setCheck(true)
                tab_month.setCheck(false)
                viewpager.currentItem=1
            }
            R.id.tab_month ->{
                tab_day.setCheck(false)
                tab_week.setCheck(false)
                tab_month.setCheck(true)
                viewpager.currentItem=2
            }
            else -> {
            }
        }
    }

}

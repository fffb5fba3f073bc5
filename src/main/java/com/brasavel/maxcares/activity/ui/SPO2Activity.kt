/*
 * Hosts the SPO2 day, week and month fragments as pages of a ViewPager2, with three tab views kept
 * in step with whichever page is visible. initView fills the fragment list and hands it to the
 * adapter, so the list order fixes page indexes 0, 1 and 2. A swipe reaches onPageSelected, which
 * checks the tab for the new index. A tab tap reaches onClick, which checks the tab itself and
 * then sets currentItem. The screen runs with no presenter.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MyFragmentStateAdapter
import com.brasavel.maxcares.activity.ui.fragment.SPO2DayFragment
import com.brasavel.maxcares.activity.ui.fragment.SPO2MonthFragment
import com.brasavel.maxcares.activity.ui.fragment.SPO2WeekFragment
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter

import kotlinx.android.synthetic.main.act_spo2.*

class SPO2Activity : BaseActivity() {
    // Returning null means no presenter is attached to this screen.
    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_spo2
    }

    override fun initParmas(bundle: Bundle?) {

    }
    // Pages in adapter order: index 0 day, 1 week, 2 month, the same indexes that onPageSelected
    // and onClick rely on.
    private val list = mutableListOf<Fragment>()
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter
    override fun initView() {
        title_tv.text=resources.getString(R.string.cardTitle_spo2)
        list.add(SPO2DayFragment.getInstance())
        list.add(SPO2WeekFragment.Companion.getInstance())
        list.add(SPO2MonthFragment.Companion.getInstance())
        myFragmentAdapter = MyFragmentStateAdapter(this,list)
        viewpager.adapter= myFragmentAdapter

        // Runs on swipes and on currentItem changes made in code. Each index from 0 to 2 checks
        // exactly one tab; any other index leaves the tabs unchanged.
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
    // Back finishes the activity. A tab tap checks its own tab before moving the pager: tab_week
    // sets currentItem to 1, and if the page changes, the pager fires onPageSelected(1), which
    // sets the same check states again.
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

/*
 * Shows weight data in day, week and month pages on a ViewPager2 with three TabView tabs,
 * following the same pattern as the steps screen. It adds a member picker and a link to the
 * comparison screen. initView builds the pages and adapter, creates the drop-down member menu from
 * a fixed list and registers the page callback. onClick then switches pages, opens the menu or
 * starts WeightCompareActivity. Choosing a member only rewrites the name label shown on screen.
 */
package com.brasavel.maxcares.activity.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MyFragmentStateAdapter
import com.brasavel.maxcares.activity.entity.MemberInfo
import com.brasavel.maxcares.activity.ui.fragment.WeightDayFragment
import com.brasavel.maxcares.activity.ui.fragment.WeightMonthFragment
import com.brasavel.maxcares.activity.ui.fragment.WeightWeekFragment
import com.brasavel.maxcares.activity.widget.MemberDownMenuPop
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.widget.TabView
import com.valrono.commonlib.base.BasePresenter

class WeightActivity : BaseActivity() {

    /**
     * Fragments in pager order, with 0 as day, 1 as week and 2 as month, matching the position
     * numbers used in onPageSelected and onClick.
     */
    private val list = ArrayList<Fragment>()
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter
    /**
     * Created in initView. The choose_member_btn branch reads it, so that click relies on initView
     * having run first.
     */
    private lateinit var memberDownMenuPop: MemberDownMenuPop

    override fun initView() {
        val title = findViewById<AppCompatTextView>(R.id.title_tv)
        title.text = this@WeightActivity.resources.getString(R.string.weight)

        list.add(WeightDayFragment.getInstance())
        list.add(WeightWeekFragment.getInstance())
        list.add(WeightMonthFragment.getInstance())

        myFragmentAdapter = MyFragmentStateAdapter(this, list)
        findViewById<ViewPager2>(R.id.viewpager).adapter = myFragmentAdapter

        memberDownMenuPop = MemberDownMenuPop(this, getMemberList())
        // The listener receives the chosen MemberInfo and copies its name into member_name_tv.
        // Nothing else, such as the pages, is updated from the choice.
        memberDownMenuPop.setDropMenuListener(object : MemberDownMenuPop.DeviceDropMenuListener {
            override fun chooseItem(group: MemberInfo) {
                findViewById<AppCompatTextView>(R.id.member_name_tv).text = group.name
            }
        })

        // Keeps the tabs in step with swipes: the tab at the selected position is checked and the
        // others are cleared. Positions other than 0 to 2 change nothing.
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

    /**
     * Returns a fixed three-member list built in code rather than loaded. The local list shadows
     * the fragment field of the same name, so it adds nothing to the pager.
     */
    private fun getMemberList(): MutableList<MemberInfo> {
        val list = ArrayList<MemberInfo>()
        list.add(MemberInfo("", "Lily"))
        list.add(MemberInfo("", "Alen"))
        list.add(MemberInfo("", "Bob"))
        return list;
    }

    override fun initParmas(mBundle: Bundle?) {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_weight

    override fun getPresenter(): BasePresenter? = null

    /**
     * Butter Knife sends taps on the six listed views here. Tab branches set the tab states
     * directly and then move the pager, so the page callback, if it fires, repeats the same
     * states.
     */
    @OnClick(R.id.back_btn, R.id.tab_day, R.id.tab_week, R.id.tab_month, R.id.choose_member_btn,R.id.weight_compare)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                finish()
            }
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
            R.id.choose_member_btn -> {
                // The menu drops down anchored to the tapped button.
                memberDownMenuPop.showAsDropDownPop(v)
            }
            R.id.weight_compare->{
                // Starts the comparison screen with no extras, leaving this screen beneath it on
                // the back stack.
                startActivity(Intent(this,WeightCompareActivity::class.java))
            }
        }
    }

}

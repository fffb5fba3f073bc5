/*
 * Shows distance data on three swipeable pages (day, week, month) in a ViewPager2, with three tab
 * views tracking the current page. initView builds the fragment list once and passes it to
 * MyFragmentStateAdapter, so list order fixes which page each tab selects. Swipes come back
 * through onPageSelected, which checks the matching tab. Tab taps check the tab directly and then
 * move the pager to the same index. The pager and tabs are resolved from the act_distance layout
 * through Kotlin synthetic properties.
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
import com.brasavel.maxcares.activity.ui.fragment.DistanceDayFragment
import com.brasavel.maxcares.activity.ui.fragment.DistanceMonthFragment
import com.brasavel.maxcares.activity.ui.fragment.DistanceWeekFragment
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter

import kotlinx.android.synthetic.main.act_distance.*

import java.util.ArrayList

class DistanceActivity : BaseActivity() {

    /**
     * Page order matters: day is 0, week is 1, month is 2. Both the page callback and onClick
     * hard-code these positions.
     */
    private val list = ArrayList<Fragment>()
    /**
     * Only initView assigns this, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_distance
    }

    override fun initParmas(bundle: Bundle?) {
    }


    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.data_distance)
        list.add(DistanceDayFragment.getInstance())
        list.add(DistanceWeekFragment.getInstance())
        list.add(DistanceMonthFragment.getInstance())
        myFragmentAdapter = MyFragmentStateAdapter(this, list)
        viewpager.adapter = myFragmentAdapter
        // Runs on every page selection, including swipes. Exactly one tab ends up checked for
        // positions 0, 1 and 2, and other positions change nothing.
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
     * Tapping a tab checks it and then sets currentItem to that tab's index. For example,
     * tab_month selects page 2, the month fragment. The back image finishes the activity.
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

/*
 * Hosts three SportFragment pages, running, walking and cycling, in a ViewPager2, and keeps three
 * SportTabView tabs in step with the page shown. Both directions lead to the same check pattern. A
 * swipe reaches onPageSelected, which checks the matching tab. A tab click checks that tab and
 * sets currentItem, and that in turn fires onPageSelected again with the same index. Page order in
 * list, the when branches in the callback and the click handler must all agree on the mapping
 * running 0, walking 1, cycling 2.
 */
package com.brasavel.maxcares.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MyFragmentStateAdapter
import com.brasavel.maxcares.activity.ui.fragment.SportFragment
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.widget.SportTabView
import com.valrono.commonlib.base.BasePresenter

class SportsFragment : BaseFragment() {

    /**
     * The pages are kept in display order, so each index here is the position that onPageSelected
     * and onClick use.
     */
    private val list: MutableList<Fragment> = ArrayList()
    private lateinit var myFragmentAdapter: MyFragmentStateAdapter

    override fun getContentViewResId(): Int {
        return R.layout.fragment_sports
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {

    }

    override fun initView(view: View?) {
        // requireView throws IllegalStateException while the fragment has no view, so initView has
        // to run after the layout is inflated.
        val title_tv = requireView().findViewById<AppCompatTextView>(R.id.title_tv)
        title_tv.text = resources.getString(R.string.start_sport)
        val back_btn = requireView().findViewById<AppCompatImageView>(R.id.back_btn)
        back_btn.visibility = View.GONE
        // The order of these adds fixes the page positions. If you reorder them, change both when
        // blocks to match.
        list.add(SportFragment.getInstance(getResourcesString(R.string.sport_outdoor_running)))
        list.add(SportFragment.getInstance(getResourcesString(R.string.sport_outdoor_walking)))
        list.add(SportFragment.getInstance(getResourcesString(R.string.sport_outdoor_cycling)))
        // list is never cleared, so each extra call to initView appends three more pages before
        // the adapter is built.
        myFragmentAdapter = MyFragmentStateAdapter(requireActivity(), list)
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = myFragmentAdapter
        // This keeps the tabs in sync when the user swipes. It also runs after onClick changes
        // currentItem, which reapplies the same check states.
        requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Any position other than 0, 1 or 2 leaves all three tabs unchanged.
                    when (position) {
                        0 -> {
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_running)
                                .setCheck(true)
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_walking)
                                .setCheck(false)
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_cycling)
                                .setCheck(false)
                        }
                        1 -> {
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_running)
                                .setCheck(false)
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_walking)
                                .setCheck(true)
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_cycling)
                                .setCheck(false)
                        }
                        2 -> {
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_running)
                                .setCheck(false)
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_walking)
                                .setCheck(false)
                            requireView().findViewById<SportTabView>(R.id.tab_outdoor_cycling)
                                .setCheck(true)
                        }
                    }
                }
            })
    }

    /**
     * ButterKnife routes clicks on these three ids to onClick. A new tab needs its id added here
     * and a branch below.
     */
    @OnClick(
        R.id.tab_outdoor_running,
        R.id.tab_outdoor_walking,
        R.id.tab_outdoor_cycling
    )
    /**
     * Checks the tapped tab, unchecks the other two, then moves the pager. For example, tapping
     * walking checks only walking and sets page 1, after which onPageSelected(1) sets the same
     * states again.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tab_outdoor_running -> {
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_running).setCheck(true)
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_walking).setCheck(false)
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_cycling).setCheck(false)
                // Assigning currentItem calls setCurrentItem(item), which scrolls to the page
                // smoothly.
                requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
            }
            R.id.tab_outdoor_walking -> {
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_running).setCheck(false)
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_walking).setCheck(true)
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_cycling).setCheck(false)
                requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
            }
            R.id.tab_outdoor_cycling -> {
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_running).setCheck(false)
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_walking).setCheck(false)
                requireView().findViewById<SportTabView>(R.id.tab_outdoor_cycling).setCheck(true)
                requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "SportsFragment"
        /**
         * Returns a new fragment each time, with an empty page list until its view is set up.
         */
        fun getInstance(): SportsFragment {
            return SportsFragment()
        }
    }

}

/*
 * Serves a fixed list of fragments to a ViewPager2: the page count is the list size, and page n
 * returns the list's existing nth fragment instance.
 */
package com.brasavel.maxcares.activity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyFragmentStateAdapter(
    fragmentActivity: FragmentActivity,
    private val list: List<Fragment>
) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        return list[position]
    }
}

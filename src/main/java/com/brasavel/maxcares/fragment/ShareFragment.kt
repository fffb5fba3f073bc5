/*
 * Shows a fragment that only inflates R.layout.fragment_share. It supplies no presenter, and its
 * data and view setup hooks do nothing, so all of its content comes from the layout.
 */
package com.brasavel.maxcares.fragment

import android.view.View
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseFragment
import com.valrono.commonlib.base.BasePresenter

class ShareFragment : BaseFragment() {


    override fun getContentViewResId(): Int {
        return R.layout.fragment_share
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {

    }

    override fun initView(view: View?) {
    }


    companion object {
        const val FRAGMENT_TAG = "ShareFragment"

        /**
         * Returns a new instance on every call; nothing is cached or reused.
         */
        fun getInstance(): ShareFragment {
            return ShareFragment()
        }
    }


}

/*
 * Shows the name of a sport type handed in when the fragment is created. getInstance stores the
 * name in the arguments Bundle under "sport_type_name", onCreate copies it into sportTypeName, and
 * initView puts it into the label. It is read in onCreate so it is ready before initView runs.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseFragment
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils

import kotlinx.android.synthetic.main.fragment_sport.*

class SportFragment : BaseFragment() {

    companion object {
        /**
         * Passing the name through arguments lets it survive the fragment being recreated by the
         * system.
         */
        fun getInstance(sportName: String): Fragment {
            val fragment = SportFragment()
            val bundle = Bundle()
            bundle.putString("sport_type_name", sportName)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var sportTypeName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Runs only when arguments were set, as getInstance always does.
            sportTypeName = arguments!!.getString("sport_type_name") as String
        }
    }

    override fun initView(view: View) {
        // With an empty name the label keeps the text from the layout.
        if (StringUtils.isNoEmpty(sportTypeName)) {
            sport_type_name_tv.text = sportTypeName
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_sport
    }

    override fun initData() {
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }


}

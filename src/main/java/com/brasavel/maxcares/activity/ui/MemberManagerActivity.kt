/*
 * Shows a list of weight members in a RecyclerView, with a back button and an add button that
 * opens AddMemberActivity. The list is filled once in initView with three WeightMember objects
 * built with their default constructor; nothing is loaded from a presenter or a data store.
 */
package com.brasavel.maxcares.activity.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MembersManagerAdapter
import com.brasavel.maxcares.activity.entity.WeightMember
import com.brasavel.maxcares.base.BaseActivity
import com.valrono.commonlib.base.BasePresenter
import kotlinx.android.synthetic.main.act_manager_memeber.*

class MemberManagerActivity : BaseActivity() {

    private lateinit var membersManagerAdapter: MembersManagerAdapter

    override fun getLayoutId() = R.layout.act_manager_memeber

    override fun initParmas(bundle: Bundle?) {

    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.managing_members)
        // The three entries come from the default WeightMember constructor, so the rows show
        // whatever values that constructor sets.
        membersManagerAdapter = MembersManagerAdapter(mutableListOf(WeightMember(), WeightMember(), WeightMember()))
        member_rv.layoutManager = LinearLayoutManager(this)
        member_rv.adapter = membersManagerAdapter
    }

    override fun initData() {

    }

    // No presenter is attached to this screen.
    override fun getPresenter(): BasePresenter? = null

    @OnClick(R.id.add_member, R.id.btn_back)
    fun onClick(view: View) {
        when (view.id) {
            // Adding a member happens in a separate activity.
            R.id.add_member -> startActivity(Intent(this, AddMemberActivity::class.java))
            R.id.btn_back -> finish()
        }
    }
}

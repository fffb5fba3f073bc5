/*
 * Shows a dropdown menu of members under an anchor view, with a fixed entry that opens the member
 * management screen. The content view and rows are built once during construction from a copy of
 * the given members, so later changes to that list do not appear as rows. Tapping a row looks the
 * member up by position in the constructor list, passes it to whatever listener is set at that
 * moment, and closes the popup. Callers set the listener and then call showAsDropDownPop to place
 * the window to the left of the anchor.
 */
package com.brasavel.maxcares.activity.widget

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.MemberDownPullMenuAdapter
import com.brasavel.maxcares.activity.entity.MemberInfo
import com.brasavel.maxcares.activity.ui.MemberManagerActivity
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class MemberDownMenuPop(private val mContext: Activity, private var mData:MutableList<MemberInfo>) :
    PopupWindow() {
    private var downPullMenuAdapter:MemberDownPullMenuAdapter? = null
    private var rc:RecyclerView? = null
    private var contentTv: AppCompatTextView? = null
    private var dropMenuListener : DeviceDropMenuListener? = null

    init {
        initView()
    }

    private fun initView() {
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.device_down_menu_layout, null)
        this.contentView = contentView
        isFocusable = true
        // A non-null background, together with focus and outside touch, lets a tap outside the
        // window dismiss it.
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.down_pull_animation
        rc = contentView.findViewById(R.id.menu_rv)
        // Only when ListUtil.isNoEmpty accepts the list do the recycler get a layout manager and
        // an adapter; otherwise the management entry is the only working item.
        if (ListUtil.isNoEmpty(mData)) {
            rc!!.layoutManager = LinearLayoutManager(mContext)
            val data = mutableListOf<MemberInfo>()
            data.addAll(mData)
            downPullMenuAdapter = MemberDownPullMenuAdapter(data)
            rc!!.adapter = downPullMenuAdapter
            downPullMenuAdapter!!.setOnItemClickListener(object :OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    // The listener is read at tap time, so one set after construction still
                    // applies; with none set, the popup just closes.
                    dropMenuListener?.chooseItem(mData[i])
                    this@MemberDownMenuPop.dismiss()
                }
            })
        }
        val manager = contentView.findViewById<LinearLayout>(R.id.member_manager)
        manager.setOnClickListener {
            mContext.startActivity(Intent(mContext,MemberManagerActivity::class.java))
            dismiss()
        }
    }

    fun showAsDropDownPop(view: View) {
        val width = view.width
        // For example, a 100px anchor and 91.5dp at density 2 (183px) give xOff = -(183 - 50) =
        // -133.
        val width2 = DensityUtils.dip2px(mContext,91.5f)
        // Shift the popup left by 91.5dp, less half the anchor's width
        val xOff = -(width2-width/2)
        // The y offset of -10 raises the popup 10px, so it slightly overlaps the anchor's bottom
        // edge.
        PopupWindowCompat.showAsDropDown(this, view, xOff, -10, Gravity.NO_GRAVITY)
    }

    fun setTextView(textView: AppCompatTextView) {
        contentTv = textView
    }

    fun setDropMenuListener(dropMenuListener :DeviceDropMenuListener) {
        this.dropMenuListener = dropMenuListener
    }

    /**
     * Receives the chosen member; chooseItem runs before the popup dismisses.
     */
    interface DeviceDropMenuListener{
        fun chooseItem(memberInfo : MemberInfo)
    }
}

/*
 * Shows a dropdown popup that lists strings in a RecyclerView. Tapping an entry copies it into an
 * optional bound text view, reports it to an optional DropMenuListener and closes the popup. Both
 * the text view and the listener are read at click time, so they can be set any time before a tap.
 * With empty data, no layout manager or adapter is attached and the list stays blank.
 */
package com.brasavel.maxcares.activity.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.DownPullMenuAdapter
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class SportDownMenuPop(
    private val mContext: Activity,
    private var mData: MutableList<String>
) : PopupWindow() {
    private var rc: RecyclerView? = null
    private var downPullMenuAdapter: DownPullMenuAdapter? = null
    private var dropMenuListener: DropMenuListener? = null
    private var contentTv: AppCompatTextView? = null

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        contentView = LayoutInflater.from(mContext).inflate(R.layout.sport_down_menu_layout, null)

        // The popup is focusable and outside-touchable with a transparent background, so taps
        // outside it dismiss it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.down_pull_animation
        rc = contentView.findViewById(R.id.menu_rv)
        if (ListUtil.isNoEmpty(mData)) {
            rc!!.layoutManager = LinearLayoutManager(mContext)
            downPullMenuAdapter = DownPullMenuAdapter(mData)
            rc!!.adapter = downPullMenuAdapter
            // Index i refers to mData, the same list given to the adapter.
            downPullMenuAdapter!!.setOnItemClickListener(OnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
                contentTv?.text = mData[i]
                dropMenuListener?.chooseItem(mData[i])
                dismiss()
            })
        }
    }


    /**
     * Shifts the popup left by 91.5dp minus half the anchor width, so the point 91.5dp from its
     * left edge sits over the anchor's centre. It also raises the popup by 10px, so it overlaps
     * the anchor's bottom.
     */
    fun showAsDropDownPop(view: View) {
        PopupWindowCompat.showAsDropDown(
            this,
            view,
            -(DensityUtils.dip2px(mContext, 91.5f) - view.width / 2),
            -10,
            0
        )
    }

    /**
     * An optional target whose text is replaced with the chosen entry.
     */
    fun setTextView(textView: AppCompatTextView){
        contentTv = textView
    }

    fun setDropMenuListener(dropMenuListener: DropMenuListener) {
        this.dropMenuListener = dropMenuListener
    }

    interface DropMenuListener {
        fun chooseItem(content: String)
    }
}

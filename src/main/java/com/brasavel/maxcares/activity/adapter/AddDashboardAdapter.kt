/*
 * Lists dashboard cards that can be added, naming each from a string array by its cardId, and
 * reports a tap on the add icon to a listener the host sets.
 */
package com.brasavel.maxcares.activity.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DashBoardModule

class AddDashboardAdapter(mContext: Context, data: MutableList<DashBoardModule>) :
    BaseQuickAdapter<DashBoardModule, BaseViewHolder>(
        R.layout.item_add_dashboard,
        data
    ) {

    /**
     * The array is indexed from zero while cardId starts at 1, so cardId 1 maps to element 0; a
     * cardId outside the array throws.
     */
    private var dashBoradCard: Array<String> = mContext.resources.getStringArray(R.array.dashboard_card)
    private var listener: AddDashboardAdapterListener? = null
    override fun convert(holder: BaseViewHolder, item: DashBoardModule) {
        holder.setText(R.id.dashboard_name_tv,dashBoradCard[item.cardId - 1])
        holder.getView<AppCompatImageView>(R.id.add_img).setOnClickListener {
            // With no listener set, a tap does nothing; otherwise status is set to 1 before the
            // item and its current position are handed to the callback.
            listener?.apply {
                item.status = 1
                addDashboard(item,holder.adapterPosition)
            }
        }

    }

    fun setAddDashboardAdapterListener(listener: AddDashboardAdapterListener) {
        this.listener = listener
    }

    interface AddDashboardAdapterListener{
        fun addDashboard(dashboard : DashBoardModule,position : Int)
    }
}

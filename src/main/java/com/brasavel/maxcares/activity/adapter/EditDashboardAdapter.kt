/*
 * Lists the dashboard cards already shown, for removal and for reordering by drag through
 * MoveTouchCallback. Removing sets the item's status to 0 and hands it to the listener; a drag
 * reorders the backing list, updates the RecyclerView and then reports both positions to the
 * listener. setEditDashboardAdapterListener must be called before any tap or move, because the
 * listener is lateinit and reading it unset throws.
 */
package com.brasavel.maxcares.activity.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DashBoardModule
import com.brasavel.maxcares.callback.MoveTouchCallback
import java.util.Collections

class EditDashboardAdapter(mContext: Context, data: MutableList<DashBoardModule>) :
    BaseQuickAdapter<DashBoardModule, BaseViewHolder>(
        R.layout.item_edit_dashboard, data
    ),
    MoveTouchCallback.ItemTouchAdapter {

    private var dashBoradCard: Array<String> = mContext.resources.getStringArray(R.array.dashboard_card)
    private lateinit var listener: EditDashboardAdapterListener
    override fun convert(holder: BaseViewHolder, item: DashBoardModule) {
        holder.setText(R.id.dashboard_name_tv,dashBoradCard[item.cardId - 1])
        holder.getView<AppCompatImageView>(R.id.remove_img).setOnClickListener {
            listener.apply {
                item.status = 0
                removeDashboard(item,holder.adapterPosition)
            }
        }
    }

    /**
     * Adjacent swaps shift the items in between by one and keep their order; moving 1 to 3 swaps
     * (1,2) then (2,3), so [A,B,C,D] becomes [A,C,D,B].
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(getData(), i, i + 1)
            }
        } else {
            // Moving toward the top mirrors the loop above, swapping downward from fromPosition
            // until the item reaches toPosition.
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(getData(), i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        listener.moveDashboard(fromPosition, toPosition)
        LogUtils.i("数据面板 fromPosition: $fromPosition , toPosition: $toPosition")
    }

    /**
     * A swipe removes the item from this adapter's list only; the listener is not told.
     */
    override fun onSwiped(position: Int) {
        getData().removeAt(position)
        notifyItemRemoved(position)

    }

    fun setEditDashboardAdapterListener(listener: EditDashboardAdapterListener) {
        this.listener = listener
    }

    interface EditDashboardAdapterListener{
        fun removeDashboard(dashboard : DashBoardModule,position : Int)
        fun moveDashboard(fromPosition: Int, toPosition: Int)
    }
}

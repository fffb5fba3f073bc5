/*
 * Shows plain strings as a drop-down menu and forwards each row tap to the item click listener
 * with the row's current position.
 */
package com.brasavel.maxcares.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.valrono.commonlib.util.StringUtils

class DownPullMenuAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_sport_down_menu,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        // An empty item leaves the text view as it was.
        if(StringUtils.isNoEmpty(item)){
            holder.setText(R.id.menu_tv, item)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this,it,holder.adapterPosition)
        }
    }

}

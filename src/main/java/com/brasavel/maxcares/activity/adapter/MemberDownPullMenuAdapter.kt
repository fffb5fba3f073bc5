/*
 * Shows members in a drop-down menu, each with the default head image and its name, and forwards
 * row taps to the item click listener with the row position.
 */
package com.brasavel.maxcares.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.MemberInfo
import com.valrono.commonlib.util.StringUtils

class MemberDownPullMenuAdapter(data: MutableList<MemberInfo>) :
    BaseQuickAdapter<MemberInfo, BaseViewHolder>(
        R.layout.item_member_down_menu,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: MemberInfo?) {
        holder.setImageResource(R.id.default_head_img, R.mipmap.default_head)
        // The item is asserted non-null, so a null entry throws here; an empty name leaves the
        // text view as it was.
        if(StringUtils.isNoEmpty(item!!.name)){
            holder.setText(R.id.menu_tv,item.name)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this,it,holder.adapterPosition)
        }
    }

}

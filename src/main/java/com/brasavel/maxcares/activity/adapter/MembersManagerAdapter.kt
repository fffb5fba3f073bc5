/*
 * Lists weight members, each with a circular avatar loaded from headerImg through GlideUtils, with
 * the default head image passed for both fallback images, and the member's name.
 */
package com.brasavel.maxcares.activity.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.WeightMember
import com.brasavel.maxcares.util.GlideUtils
import com.valrono.commonlib.util.StringUtils

class MembersManagerAdapter(data: MutableList<WeightMember>?) :
    BaseQuickAdapter<WeightMember, BaseViewHolder>(
        R.layout.item_member_manager,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: WeightMember) {
        GlideUtils.loadCircleImage(context,item.headerImg,holder.getView<AppCompatImageView>(R.id.member_header_img),
            R.mipmap.default_head,R.mipmap.default_head)
        // An empty name leaves the text view as it was.
        if(StringUtils.isNoEmpty(item.name)) {
            holder.setText(R.id.member_name_tv,item.name)
        }
    }
}

/*
 * Shows each alarm label as an image, using clickLabelRes when isCheck is set and normalLabelRes
 * otherwise. Row taps are passed, with the position read at tap time, to the base adapter's item
 * click listener.
 */
package com.brasavel.maxcares.setting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.AlarmLabelInfo

class AlarmSetLabelAdapter(data: MutableList<AlarmLabelInfo>) :
    BaseQuickAdapter<AlarmLabelInfo, BaseViewHolder>(
        R.layout.item_alarm_setting_label, data
    ) {
    override fun convert(holder: BaseViewHolder, item: AlarmLabelInfo) {
        if (item.isCheck) {
            holder.setImageResource(R.id.alarm_label_img, item.clickLabelRes)
        } else {
            holder.setImageResource(R.id.alarm_label_img, item.normalLabelRes)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

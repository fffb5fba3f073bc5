/*
 * Renders weekday chips whose text comes from content and whose text color and circle background
 * follow isCheck. Taps go to the base adapter's item click listener, and this adapter never
 * changes isCheck itself.
 */
package com.brasavel.maxcares.setting.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.AlarmWeekInfo
import com.valrono.commonlib.util.StringUtils

class AlarmSetWeekAdapter(data: MutableList<AlarmWeekInfo>) :
    BaseQuickAdapter<AlarmWeekInfo, BaseViewHolder>(
        R.layout.item_alarm_setting_week, data
    ) {
    override fun convert(holder: BaseViewHolder, item: AlarmWeekInfo) {
        // Empty content is set to blank so a recycled chip does not keep the previous row's text.
        if (StringUtils.isNoEmpty(item.content)) {
            holder.setText(R.id.week_tv, item.content)
        } else {
            holder.setText(R.id.week_tv, "")
        }
        // A checked chip gets blue text and a blue circle, and an unchecked chip gets gray text
        // and a gray circle.
        if (item.isCheck) {
            holder.setTextColor(R.id.week_tv, ContextCompat.getColor(context, R.color.blue_007))
            holder.setBackgroundResource(
                R.id.week_tv, R.drawable.alarm_week_circle_blue
            )
        } else {
            holder.setTextColor(R.id.week_tv, ContextCompat.getColor(context, R.color.gray_70))
            holder.setBackgroundResource(
                R.id.week_tv, R.drawable.alarm_week_circle_gray
            )
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

/*
 * Binds alarm rows that show a time, an on or off icon and text color, and a SwitchButton.
 * Flipping the switch writes isCheck back into the item, reports the change to
 * AlarmAdapterListener and rebinds the row so the icon and color follow. Row taps go to the base
 * adapter's item click listener.
 */
package com.brasavel.maxcares.setting.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.AlarmInfo
import com.brasavel.maxcares.widget.SwitchButton
import com.valrono.commonlib.util.StringUtils

class AlarmAdapter(data: MutableList<AlarmInfo>) :
    BaseQuickAdapter<AlarmInfo, BaseViewHolder>(R.layout.item_alarm, data) {
    private var listener: AlarmAdapterListener? = null
    override fun convert(holder: BaseViewHolder, item: AlarmInfo) {
        if (StringUtils.isNoEmpty(item.time)) {
            holder.setText(R.id.alarm_time_tv, item.time)
        } else {
            // Empty times are set to blank so a recycled row does not keep the previous row's
            // text.
            holder.setText(R.id.alarm_time_tv, "")
        }
        val switchButton = holder.getView<SwitchButton>(R.id.alarm_sb)
        // isCheck drives the icon, the text color and the switch state together, so the three stay
        // consistent.
        if (item.isCheck) {
            holder.setImageResource(R.id.alarm_img, R.mipmap.alarm_blue)
            holder.setTextColor(R.id.alarm_time_tv, ContextCompat.getColor(context, R.color.light_green_4fc))
            switchButton.setOncheck(true)
        } else {
            holder.setImageResource(R.id.alarm_img, R.mipmap.alarm_gray)
            holder.setTextColor(R.id.alarm_time_tv, ContextCompat.getColor(context, R.color.gray_70))
            switchButton.setOncheck(false)
        }
        // A new listener is set on each bind so it refers to the item this recycled row now shows.
        switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean) {
                item.isCheck = isChecked
                listener?.switchAlarm(item, holder.adapterPosition)
                // Rebinding reruns convert, which repaints the icon and color for the new isCheck.
                notifyItemChanged(holder.adapterPosition)
            }
        })
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the row is tapped, not when it is bound.
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }

    fun setAlarmAdapterListener(listener: AlarmAdapterListener) {
        this.listener = listener
    }

    interface AlarmAdapterListener {
        fun switchAlarm(item: AlarmInfo, position: Int)
    }
}

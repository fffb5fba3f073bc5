/*
 * Binds detailed alarm rows: a type icon, a time, either a date or a row of seven weekday markers,
 * and a SwitchButton. isCheck chooses blue or gray art and colors, alarmType indexes the two icon
 * lists, and week decides between the date text and the weekday row. Switch changes write isCheck
 * back into the item and are reported through AlarmTwoAdapterListener. Row taps go to the base
 * adapter's item click listener.
 */
package com.brasavel.maxcares.setting.adapter

import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.AlarmTwoInfo
import com.brasavel.maxcares.widget.SwitchButton
import com.valrono.commonlib.util.StringUtils

class AlarmTwoAdapter(data: MutableList<AlarmTwoInfo>) :
    BaseQuickAdapter<AlarmTwoInfo, BaseViewHolder>(R.layout.item_alarm_two, data) {
    private var listener: AlarmTwoAdapterListener? = null
    /**
     * Both lists are indexed by alarmType, so valid types are 0 to 9, and the two lists must keep
     * the same order.
     */
    private var alarmTypeGrayList = mutableListOf(R.mipmap.alarm_type_gray_0, R.mipmap.alarm_type_gray_1, R.mipmap.alarm_type_gray_2, R.mipmap.alarm_type_gray_3,
        R.mipmap.alarm_type_gray_4, R.mipmap.alarm_type_gray_5, R.mipmap.alarm_type_gray_6, R.mipmap.alarm_type_gray_7, R.mipmap.alarm_type_gray_8, R.mipmap.alarm_type_gray_9)
    val alarmTypeBlueList = mutableListOf(
        R.mipmap.alarm_type_blue_0, R.mipmap.alarm_type_blue_1, R.mipmap.alarm_type_blue_2, R.mipmap.alarm_type_blue_3, R.mipmap.alarm_type_blue_4,
        R.mipmap.alarm_type_blue_5, R.mipmap.alarm_type_blue_6, R.mipmap.alarm_type_blue_7, R.mipmap.alarm_type_blue_8, R.mipmap.alarm_type_blue_9
    )

    override fun convert(holder: BaseViewHolder, item: AlarmTwoInfo) {
        //通过bind提供的方法，去回去当前的viewHolder……adapterPosition
        item.position = holder.adapterPosition
        // -1 means no type: a generic gray icon is shown whatever isCheck is, so the icon lists
        // are never indexed with -1.
        if (item.alarmType == -1) {
            holder.setBackgroundResource(R.id.alarm_img_lt, R.drawable.alarm_two_corner_gray)
            holder.setImageResource(R.id.alarm_img, R.mipmap.alarm_two_gray)
        } else {
            if (item.isCheck) {
                holder.setBackgroundResource(R.id.alarm_img_lt, R.drawable.alarm_two_corner_blue)
                holder.setImageResource(R.id.alarm_img, alarmTypeBlueList[item.alarmType])
            } else {
                holder.setBackgroundResource(R.id.alarm_img_lt, R.drawable.alarm_two_corner_gray)
                holder.setImageResource(R.id.alarm_img, alarmTypeGrayList[item.alarmType])
            }
        }
        if (StringUtils.isNoEmpty(item.time)) {
            holder.setText(R.id.alarm_time_tv, item.time)
        } else {
            holder.setText(R.id.alarm_time_tv, "")
        }
        // The time color follows isCheck separately from the icon, including when alarmType is -1.
        if (item.isCheck) {
            holder.setTextColor(
                R.id.alarm_time_tv, ContextCompat.getColor(
                    context, R.color.light_green_4fc
                )
            )
        } else {
            holder.setTextColor(
                R.id.alarm_time_tv, ContextCompat.getColor(
                    context, R.color.gray_70
                )
            )
        }
        // When no day flag is set, the date text is shown in place of the weekday row.
        if (item.week == "0000000") {
            holder.setGone(R.id.week_lt, true)
            holder.setGone(R.id.week_tv, false)
            holder.setText(R.id.week_tv, item.date)
        } else {
            holder.setGone(R.id.week_lt, false)
            holder.setGone(R.id.week_tv, true)
            val weekLt = holder.getView<LinearLayout>(R.id.week_lt)
            // week is expected to hold exactly seven characters. Child 0 uses week[0] and child i
            // uses week[7 - i]. So for "1000011", children 0, 1 and 2 are blue and children 3 to 6
            // are gray.
            for (i in item.week.indices) {
                if (i == 0) {
                    //周日放最前面
                    if (item.week[i] == '1') {
                        weekLt.getChildAt(i).setBackgroundResource(R.drawable.alarm_week_blue)
                    } else {
                        weekLt.getChildAt(i).setBackgroundResource(R.drawable.alarm_week_gray)
                    }
                } else {
                    if (item.week[7 - i] == '1') {
                        weekLt.getChildAt(i).setBackgroundResource(R.drawable.alarm_week_blue)
                    } else {
                        weekLt.getChildAt(i).setBackgroundResource(R.drawable.alarm_week_gray)
                    }
                }
            }
        }
        val switchButton = holder.getView<SwitchButton>(R.id.alarm_sb)
        switchButton.setOncheck(item.isCheck)
        // The listener receives the updated item, but the row is not rebound here, so the icon and
        // colors change on the next bind.
        switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean) {
                item.isCheck = isChecked
                listener?.onCheckedChanged(item, holder.adapterPosition)
            }
        })
        // adapterPosition is read when the row is tapped, not when it is bound.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }

    fun setAlarmTwoAdapterListener(listener: AlarmTwoAdapterListener) {
        this.listener = listener
    }

    interface AlarmTwoAdapterListener {
        fun onCheckedChanged(item: AlarmTwoInfo, position: Int)
    }
}

/*
 * Draws each WeightButtonData item as a tile in one layout, showing its value, unit and data type.
 * The background switches between a selected and a normal shape based on isCheck. This adapter
 * only reads isCheck and never changes it.
 */
package com.brasavel.maxcares.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.WeightButtonData
import com.valrono.commonlib.util.StringUtils

class WeightDataBtnAdapter(data: MutableList<WeightButtonData>?)
    : BaseQuickAdapter<WeightButtonData, BaseViewHolder>(R.layout.item_weight_week_data, data) {
    override fun convert(holder: BaseViewHolder, item: WeightButtonData) {

        // An empty value skips setText and leaves whatever text the recycled view already shows.
        if (StringUtils.isNoEmpty(item.weight)) {
            holder.setText(R.id.data_tv, item.weight)
        }

        if (StringUtils.isNoEmpty(item.unit)) {
            holder.setText(R.id.unit_tv, item.unit)
        }

        if (StringUtils.isNoEmpty(item.dataType)) {
            holder.setText(R.id.data_type_tv, item.dataType)
        }

        //Highlight the selected item
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.weight_data_week_lt, R.drawable.weight_data_week_click_shape)
        } else {
            holder.setBackgroundResource(R.id.weight_data_week_lt, R.drawable.weight_data_week_shape)
        }

        // Reads the position when the click happens, so the listener reports the row's current
        // index.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

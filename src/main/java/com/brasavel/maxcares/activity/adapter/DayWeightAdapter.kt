/*
 * Binds one weighing reading per row: its data type, value, unit and standard label.
 */
package com.brasavel.maxcares.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DayWeightListInfo
import com.valrono.commonlib.util.StringUtils

class DayWeightAdapter(data: MutableList<DayWeightListInfo>?) :
    BaseQuickAdapter<DayWeightListInfo, BaseViewHolder>(
        R.layout.item_weight_day,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: DayWeightListInfo) {
        // Each blank or null field is written as empty text rather than skipped, so a reused row
        // never shows a value left over from an earlier item.
        if(StringUtils.isNoEmpty(item.dataType)) {
            holder.setText(R.id.body_data_type_tv,item.dataType)
        }else{
            holder.setText(R.id.body_data_type_tv,"")
        }
        if(StringUtils.isNoEmpty(item.dataVal)) {
            holder.setText(R.id.val_tv,item.dataVal)
        }else{
            holder.setText(R.id.val_tv,"")
        }
        if(StringUtils.isNoEmpty(item.unit)) {
            holder.setText(R.id.unit_tv,item.unit)
        }else{
            holder.setText(R.id.unit_tv,"")
        }
        if(StringUtils.isNoEmpty(item.standardType)) {
            holder.setText(R.id.standard_tv,item.standardType)
        }else{
            holder.setText(R.id.standard_tv,"")
        }
    }
}

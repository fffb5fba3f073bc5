/*
 * Shows each FeedbackDeviceInfo as a BlueCheckBox labelled "name (mac)" and keeps a single
 * selection: a click checks only the clicked row and unchecks every other row.
 */
package com.brasavel.maxcares.setting.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.FeedbackDeviceInfo
import com.brasavel.maxcares.widget.BlueCheckBox

class SelectDeviceAdapter(data: MutableList<FeedbackDeviceInfo>) :
        BaseQuickAdapter<FeedbackDeviceInfo, BaseViewHolder>(R.layout.item_select_device, data) {
    override fun convert(holder: BaseViewHolder, item: FeedbackDeviceInfo) {
        val view = holder.getView<BlueCheckBox>(R.id.check_box)
        view.setTextContent("${item.deviceName} (${item.macAddress})")
        view.setCheck(item.isCheck)
        view.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // With three items and a click on position 1, the flags become false, true, false,
                // and notifyDataSetChanged then rebinds every row.
                for (index in 0 until data.size) {
                    data[index].isCheck = index == holder.adapterPosition

                }
                notifyDataSetChanged()
            }
        })
    }


}

/*
 * Lists device switches, each with an icon, a name and a SwitchButton bound to isCheck. Toggling
 * writes the new state into the item, requests a rebind of the row, and then passes the item and
 * its current adapter position to DeviceSwitchAdapterListener.
 */
package com.brasavel.maxcares.setting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.DeviceSwitchInfo
import com.brasavel.maxcares.widget.SwitchButton
import com.valrono.commonlib.util.StringUtils

class DeviceSwitchAdapter(data: MutableList<DeviceSwitchInfo>) :
    BaseQuickAdapter<DeviceSwitchInfo, BaseViewHolder>(
        R.layout.item_switch_layout, data
    ) {
    private var listener: DeviceSwitchAdapterListener? = null
    override fun convert(holder: BaseViewHolder, item: DeviceSwitchInfo) {
        // resId is applied on every bind, so each item needs a valid drawable id.
        holder.setImageResource(R.id.switch_img, item.resId)
        if (StringUtils.isNoEmpty(item.name)) {
            holder.setText(R.id.switch_name_tv, item.name)
        } else {
            holder.setText(R.id.switch_name_tv, "")
        }
        val switchButton = holder.getView<SwitchButton>(R.id.switch_sb)
        switchButton.setOncheck(item.isCheck)
        // The listener is replaced on each bind so a recycled switch updates the item now shown,
        // not the one it held before.
        switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean) {
                item.isCheck = isChecked
                // The rebind is requested before the listener is told, and both calls use the
                // position read at toggle time.
                notifyItemChanged(holder.adapterPosition)
                listener?.openSwitch(item, holder.adapterPosition)
            }
        })
    }

    fun setDeviceSwitchAdapterListener(listener: DeviceSwitchAdapterListener) {
        this.listener = listener
    }

    interface DeviceSwitchAdapterListener {
        fun openSwitch(item: DeviceSwitchInfo, position: Int)
    }
}

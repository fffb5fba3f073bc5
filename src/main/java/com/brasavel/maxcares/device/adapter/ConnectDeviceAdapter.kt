/*
 * Shows each Bluetooth SearchResult in the connect list by its address alone and forwards row taps
 * to the item click listener.
 */
package com.brasavel.maxcares.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.inuker.bluetooth.library.search.SearchResult
import com.brasavel.maxcares.R
import com.valrono.commonlib.util.StringUtils

/**
 * 描述：选择连接的设备列表
 */
class ConnectDeviceAdapter(data: MutableList<SearchResult>) :
    BaseQuickAdapter<SearchResult, BaseViewHolder>(R.layout.item_connect_device, data) {
    override fun convert(holder: BaseViewHolder, item: SearchResult) {

        // A blank address clears the text so a reused row shows nothing stale.
        if (StringUtils.isNoEmpty(item.address)) {
            holder.setText(R.id.mac_address_tv, item.address)
        } else {
            holder.setText(R.id.mac_address_tv, "")
        }
        holder.itemView.setOnClickListener {
            // With no listener set, a tap does nothing.
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

/*
 * Binds each ProduceDeviceType row of the add-device list: a GlideUtils image with watch_sw7 as
 * both fallbacks, the name and description text, and a row tap forwarded to the item click
 * listener.
 */
package com.brasavel.maxcares.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.entity.ProduceDeviceType
import com.brasavel.maxcares.util.GlideUtils
import com.valrono.commonlib.util.StringUtils

/**
 * 描述：添加的设备列表
 */
class AddDeviceAdapter(data: MutableList<ProduceDeviceType>) :
    BaseQuickAdapter<ProduceDeviceType, BaseViewHolder>(R.layout.item_add_device, data) {
    override fun convert(holder: BaseViewHolder, item: ProduceDeviceType) {
        GlideUtils.loadImage(
            context,
            item.imageUrl,
            holder.getView(R.id.device_avatar_img),
            R.mipmap.watch_sw7,
            R.mipmap.watch_sw7
        )
        // Empty text is set explicitly so a recycled row never keeps an earlier item's name.
        if (StringUtils.isNoEmpty(item.name)) {
            holder.setText(R.id.device_name_tv, item.name)
        } else {
            holder.setText(R.id.device_name_tv, "")
        }
        if (StringUtils.isNoEmpty(item.description)) {
            holder.setText(R.id.device_introduce_tv, item.description)
        } else {
            holder.setText(R.id.device_introduce_tv, "")
        }
        holder.itemView.setOnClickListener {
            // The listener is forced with !!, so one must be set before any row is tapped.
            onItemClickListener!!.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

/*
 * Binds each DeviceInfo row of the device list and routes taps to a DeviceAdapterListener, which
 * the host must set with setDeviceAdapterListener before any tap. The row shows a display name,
 * the deviceName, a connection icon and text, and an avatar. isLight sets the row's opacity and
 * which callback a tap fires. isEdit shows the remove button and turns the row tap off.
 */
package com.brasavel.maxcares.device.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.util.GlideUtils
import com.valrono.commonlib.util.StringUtils

/**
 * 描述：设备列表
 */
class DeviceAdapter(data: MutableList<DeviceInfo>) :
    BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_devices, data) {

    /**
     * 设备相关监听
     */
    interface DeviceAdapterListener {
        /**
         * 切换设备
         */
        fun switchDevice(item: DeviceInfo, position: Int)

        /**
         * 移除设备
         */
        fun removeDevice(item: DeviceInfo, position: Int)

        /**
         * 跳转到设备设置
         */
        fun toDeviceSetting(item: DeviceInfo, position: Int)
    }

    /**
     * lateinit: a tap before setDeviceAdapterListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: DeviceAdapterListener

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {

        // 设备昵称
        if (StringUtils.isNoEmpty(item.deviceNickname)) {
            // The name falls back in order: deviceNickname, then productName, then an empty
            // string. For example, a blank nickname with productName "X" shows "X".
            holder.setText(R.id.device_name_tv, item.deviceNickname)
        } else { // 产品名称
            if (StringUtils.isNoEmpty(item.productName)) {
                holder.setText(R.id.device_name_tv, item.productName)
            } else {
                holder.setText(R.id.device_name_tv, "")
            }
        }

        // 设备名称
        if (StringUtils.isNoEmpty(item.deviceName)) {
            holder.setText(R.id.device_mac_tv, item.deviceName)
        } else {
            holder.setText(R.id.device_mac_tv, "")
        }

        // 设备连接状态
        holder.setImageResource(
            R.id.device_status_icon,
            if (item.isConnected) R.mipmap.blue_off_line else R.mipmap.gray_off_line
        )
        holder.setText(
            R.id.device_status_tv,
            if (item.isConnected) context.resources.getString(R.string.device_connected)
            else context.resources.getString(R.string.device_disconnect)
        )

        // The isLight row is fully opaque and every other row is half transparent.
        holder.getView<ConstraintLayout>(R.id.device_lt).alpha = if (item.isLight) 1.0f else 0.5f

        GlideUtils.loadImage(
            context, item.deviceAvatar, holder.getView(R.id.device_avatar_img),
            R.mipmap.watch_sw7,
            R.mipmap.watch_sw7
        )

        // The remove icon is visible only in edit mode.
        holder.setGone(R.id.remove_img, !item.isEdit)

        // In edit mode a row tap does nothing. Otherwise a non-light row calls switchDevice and a
        // light row calls toDeviceSetting, so exactly one callback fires per tap.
        holder.itemView.setOnClickListener {
            if (item.isEdit) {

            }else{
                if (!item.isLight) {
                    listener.switchDevice(item, holder.adapterPosition)
                }
            }

            if (!item.isEdit && item.isLight) {
                listener.toDeviceSetting(item, holder.adapterPosition)
            }
        }
        holder.getView<AppCompatImageView>(R.id.remove_img).setOnClickListener {
            // The icon can only be tapped while shown, which the setGone call above limits to edit
            // mode.
            listener.removeDevice(item, holder.adapterPosition)
        }
    }

    fun setDeviceAdapterListener(listener: DeviceAdapterListener) {
        this.listener = listener
    }
}

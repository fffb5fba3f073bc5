/*
 * Binds each NotificationSetting to a row with an icon, an optional name and a SwitchButton, and
 * reports switch flips to the caller. When the switch changes, the item's flag is updated first,
 * then the row is redrawn, and then the registered listener, if one is set, receives the item and
 * its current adapter position.
 */
package com.brasavel.maxcares.setting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.NotificationSetting
import com.brasavel.maxcares.widget.SwitchButton
import com.valrono.commonlib.util.StringUtils

class NotificationSettingAdapter(data: MutableList<NotificationSetting>) :
    BaseQuickAdapter<NotificationSetting, BaseViewHolder>(R.layout.item_notification_setting, data) {


    interface NotificationSettingAdapterListener {
        fun setNotificationCheck(item: NotificationSetting, position: Int)
    }

    private var listener: NotificationSettingAdapterListener? = null


    override fun convert(holder: BaseViewHolder, item: NotificationSetting) {
        holder.setImageResource(R.id.notification_img, item.resInt)
        if (StringUtils.isNoEmpty(item.name)) {
            holder.setText(R.id.notification_tv, item.name)
        }
        val view = holder.getView<SwitchButton>(R.id.notification_sb)
        view.setOncheck(item.isCheck)
        view.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean) {
                // Writing isCheck back into the item keeps the model in step with the switch, so
                // the rebind that notifyItemChanged triggers shows the new state.
                item.isCheck = isChecked
                notifyItemChanged(holder.adapterPosition)
                listener?.setNotificationCheck(item, holder.adapterPosition)
            }
        })
    }


    fun setNotificationSettingAdapterListener(listener: NotificationSettingAdapterListener) {
        this.listener = listener
    }
}

/*
 * Binds each WatchFaceInfo row: a check box image chosen by isCheck, the watch face name, and
 * either the check box or a right arrow depending on isHideArrow. Row taps go to the item click
 * listener.
 */
package com.brasavel.maxcares.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.entity.WatchFaceInfo
import com.valrono.commonlib.util.StringUtils

class WatchFaceAdapter(data: MutableList<WatchFaceInfo>) :
    BaseQuickAdapter<WatchFaceInfo, BaseViewHolder>(R.layout.item_watch_face, data) {
    override fun convert(holder: BaseViewHolder, item: WatchFaceInfo) {
        if (item.isCheck) {
            holder.setImageResource(R.id.check_box_img, R.mipmap.watch_face_checkbox_checked)
        } else {
            holder.setImageResource(R.id.check_box_img, R.mipmap.watch_face_normal_checkbox)
        }

        if (StringUtils.isNoEmpty(item.watchFaceName)) {
            holder.setText(R.id.watch_face_name_tv, item.watchFaceName)
        }

        // When isHideArrow is true, the check box is shown and the arrow is gone. When it is
        // false, the check box is invisible but still takes space, and the arrow is shown.
        holder.setVisible(R.id.check_box_img, item.isHideArrow)
        holder.setGone(R.id.right_arrow, item.isHideArrow)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }

    }
}

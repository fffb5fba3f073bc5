/*
 * Binds each WatchFaceColor swatch to a WatchColorCircleView, resolving its stroke and fill color
 * resources and setting its checked state.
 */
package com.brasavel.maxcares.device.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.entity.WatchFaceColor
import com.brasavel.maxcares.device.widget.WatchColorCircleView

class WatchFaceColorAdapter(data: MutableList<WatchFaceColor>) :
    BaseQuickAdapter<WatchFaceColor, BaseViewHolder>(R.layout.item_watch_face_color, data) {
    override fun convert(holder: BaseViewHolder, item: WatchFaceColor) {
        val colorView = holder.getView<WatchColorCircleView>(R.id.watch_color_view)
        // inStrokeColor and inCircleColor are color resource IDs, resolved to color ints here.
        colorView.setInCircleColor(
            ContextCompat.getColor(context, item.inStrokeColor),
            ContextCompat.getColor(context, item.inCircleColor)
        )
        colorView.setCheck(item.isCheck)
        // Only taps on the circle view, not on the rest of the row, reach the item click listener.
        colorView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

/*
 * Binds each WatchFaceStyle option: a WatchColorCircleView with the item's stroke and fill colors
 * and checked state, plus an avatar image from item.res. Taps on the circle go to the item click
 * listener.
 */
package com.brasavel.maxcares.device.adapter

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.entity.WatchFaceStyle
import com.brasavel.maxcares.device.widget.WatchColorCircleView

class WatchFaceStyleAdapter(data: MutableList<WatchFaceStyle>) : BaseQuickAdapter<WatchFaceStyle, BaseViewHolder>(R.layout.item_watch_face_style, data) {
    override fun convert(holder: BaseViewHolder, item: WatchFaceStyle) {
        // item.res must name a drawable resource, since it feeds both getDrawable, whose null
        // result is forced with !!, and setImageResource below.
        val drawable = ContextCompat.getDrawable(context, item.res)
        val wrappedDrawable = DrawableCompat.wrap(drawable!!)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context,R.color.black_39))

        val styleView = holder.getView<WatchColorCircleView>(R.id.watch_color_view)
        styleView.setInCircleColor(
            ContextCompat.getColor(context, item.inStrokeColor),
            ContextCompat.getColor(context, item.inCircleColor)
        )
        styleView.setCheck(item.isCheck)
        holder.setImageResource(R.id.avatar_img, item.res)
        // As in the color adapter, only taps on the circle view reach the listener, not taps
        // elsewhere in the row.
        styleView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

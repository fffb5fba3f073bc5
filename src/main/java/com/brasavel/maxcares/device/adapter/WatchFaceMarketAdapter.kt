/*
 * Binds each WatchFaceMarketInfo tile: a circular GlideUtils image from imageUrl with
 * watch_face_img as both fallbacks, a check mark shown only when isCheck is true, and a tile tap
 * forwarded to the item click listener.
 */
package com.brasavel.maxcares.device.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.device.entity.WatchFaceMarketInfo
import com.brasavel.maxcares.util.GlideUtils

class WatchFaceMarketAdapter(data: MutableList<WatchFaceMarketInfo>) : BaseQuickAdapter<WatchFaceMarketInfo, BaseViewHolder>(R.layout.item_watch_face_market, data) {
    override fun convert(holder: BaseViewHolder, item: WatchFaceMarketInfo) {
        val avatarImg = holder.getView<AppCompatImageView>(R.id.avatar_img)
        GlideUtils.loadCircleImage(context, item.imageUrl, avatarImg, R.mipmap.watch_face_img, R.mipmap.watch_face_img)

        // The mark is set to GONE, not INVISIBLE, when the tile is unchecked, so it takes no
        // space.
        holder.setGone(R.id.watch_face_check_img, !item.isCheck)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}

/*
 * Shows the chosen photos, followed by an add tile while there are fewer than maxSize photos.
 * getItemCount adds one slot past the data when there is room, and getItemViewType marks that last
 * slot as ADD_VIEW. onCreateViewHolder then builds a ViewHolder for the add tile and a
 * ViewHolderTwo for each photo, which has a remove button. Removing a photo edits the caller's
 * data list in place, and add-tile taps go to the listener.
 */
package com.brasavel.maxcares.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.PhotoInfo
import com.brasavel.maxcares.util.GlideUtils
import com.valrono.commonlib.util.StringUtils

class AddPhotoAdapter(
    private val context: Context,
    val data: MutableList<PhotoInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: AddPhotoAdapterListener? = null
    /**
     * Once data.size reaches this cap, the add tile is no longer counted or shown.
     */
    private var maxSize = 9//最大允许选择照片个数

    private val VIEW = 1
    private val ADD_VIEW = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW) {
            ViewHolderTwo(
                LayoutInflater.from(
                    context
                ).inflate(
                    R.layout.item_add_photo,
                    parent,
                    false
                )
            )
        } else {
            ViewHolder(
                LayoutInflater.from(
                    context
                ).inflate(
                    R.layout.item_empty_add_photo,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * 是否需要添加图片(在列表后面添加加号)
     */
    private fun isShowAdd(position: Int): Boolean {
        // The add tile sits at index data.size: with 3 photos, positions 0–2 are photos and 3 is
        // the add tile.
        val size = if (data.size == 0) 0 else data.size
        return position == size
    }

    override fun getItemCount(): Int {
        // For example, 3 photos give 4 items, while 9 photos give 9 items and no add tile.
        return if (data.size < maxSize) {
            data.size + 1
        } else {
            data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) ADD_VIEW else VIEW
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.addImg.setOnClickListener {
                listener?.choosePhoto(it)
            }
        } else if (holder is ViewHolderTwo) {
            // When imgPath is empty, no image load is started for this row.
            if (StringUtils.isNoEmpty(data[position].imgPath))
                GlideUtils.loadFileImage(
                    context, data[position].imgPath, holder.addImg,
                    R.mipmap.add_err_icon, R.mipmap.add_err_icon
                )
            // The position is fixed when the row is bound, so removeItem refreshes the later rows
            // to give them new positions.
            holder.removeImg.setOnClickListener {
                removeItem(position)
            }
        }
    }

    fun removeItem(position: Int) {
        val wasFull = data.size == maxSize
        data.removeAt(position)
        notifyItemRemoved(position)
        // A full list had no add tile; it comes back at the end.
        if (wasFull) notifyItemInserted(data.size)
        // This rebinds every row from the removed index onward so their remove listeners use
        // shifted positions. For example, removing index 2 of 9 photos drops that row, re-adds the
        // add tile at 8, then refreshes from 2.
        notifyItemRangeChanged(position, itemCount)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addImg: AppCompatImageView = itemView.findViewById(R.id.add_img)
    }

    class ViewHolderTwo(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addImg: AppCompatImageView = itemView.findViewById(R.id.add_img)
        var removeImg: AppCompatImageView = itemView.findViewById(R.id.remove_img)
    }

    fun setAddPhotoAdapterListener(listener: AddPhotoAdapterListener) {
        this.listener = listener
    }

    interface AddPhotoAdapterListener {
        fun choosePhoto(v: View)
        fun removePhoto(item: PhotoInfo, position: Int)
    }
}

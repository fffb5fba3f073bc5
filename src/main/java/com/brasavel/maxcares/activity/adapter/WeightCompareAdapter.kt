/*
 * Shows WeightCompareInfo items as date headers or weight rows using a plain RecyclerView adapter.
 * getItemViewType picks the type from whether the item's date is non-empty, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder asks for the type again to decide what to
 * fill. The constructor keeps the caller's list reference, so the rows follow that list.
 */
package com.brasavel.maxcares.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.WeightCompareInfo
import com.valrono.commonlib.util.StringUtils

class WeightCompareAdapter(private val context: Context, private val list: MutableList<WeightCompareInfo>) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than ITEM_DATE's ordinal gets the weight-row layout.
        if (viewType == ItemType.ITEM_DATE.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_weight_compare_date, parent, false)
            return BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_weight_compare, parent, false)
            return BaseViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val item = list[position]
        val viewType = getItemViewType(position)
        if (viewType == ItemType.ITEM_DATE.ordinal) {
            // An item only becomes a date row when its date is non-empty, so this check always
            // passes here.
            if (StringUtils.isNoEmpty(item.date)) {
                holder.setText(R.id.date_tv, item.date)
            }
        } else if (viewType == ItemType.ITEM_WEIGHT.ordinal) {

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {

        if (StringUtils.isNoEmpty(list[position].date)) {
            return ItemType.ITEM_DATE.ordinal
        } else {
            return ItemType.ITEM_WEIGHT.ordinal
        }
    }

    /**
     * The ordinals serve as the view type numbers, so reordering the constants changes which
     * layout each number maps to.
     */
    enum class ItemType {
        ITEM_DATE,          //type = 0
        ITEM_WEIGHT        //type = 1
    }
}

/*
 * Binds each dashboard card to a row showing either a body index with its unit or an
 * hours-and-minutes value, plus a type label, a time, a status, a "new" dot and an icon. Row taps
 * go to the adapter's item click listener with the row's current position, so the host handles
 * clicks through the usual BaseQuickAdapter listener.
 */
package com.brasavel.maxcares.activity.adapter

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DashboardCardInfo
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.StringUtils

class ActivityDashboardAdapter(data: MutableList<DashboardCardInfo>?) :
    BaseQuickAdapter<DashboardCardInfo, BaseViewHolder>(
        R.layout.item_activity_dashboard,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: DashboardCardInfo) {
        // A non-empty body index shows the index layout and hides the hour/minute layout,
        // otherwise the reverse, so exactly one of the two is visible.
        if (StringUtils.isNoEmpty(item.bodyIndex)) {
            holder.setGone(R.id.hour_min_lt,true)
            holder.setGone(R.id.body_index_lt,false)
            holder.setText(R.id.body_index_tv,item.bodyIndex)
            holder.setText(R.id.body_index_unit_tv,item.bodyIndexUnit)
        }else {
            holder.setGone(R.id.hour_min_lt,false)
            holder.setGone(R.id.body_index_lt,true)
            holder.setText(R.id.hour_tv,item.hour)
            holder.setText(R.id.min_tv,item.mins)
        }
        if(StringUtils.isNoEmpty(item.cardType)) {
            holder.setText(R.id.data_type_tv,item.cardType)
        }
        // A zero date clears the time text, which matters because rows are reused; otherwise a
        // reading from today shows only hour and minute, and an older one shows its year-month-day
        // date.
        if (item.dateLong.toInt() != 0) {
            val dateVal = DateUtils.getFormatedDateYMD(item.dateLong)
            if (DateUtils.getCurrentDate() == dateVal) {
                holder.setText(R.id.time_tv, DateUtils.getFormatedDataHM(item.dateLong))
            } else {
                holder.setText(R.id.time_tv, dateVal)
            }
        }else{
            holder.setText(R.id.time_tv, "")
        }
        // The dot shows only for new items, and the status text then gets a 2dp left margin to sit
        // beside it; the margin is set back to 0 otherwise, so a reused row does not keep the gap.
        holder.setGone(R.id.small_circle,!item.isNew)
        val params = holder.getView<AppCompatTextView>(R.id.status_tv).layoutParams as LinearLayout.LayoutParams
        if(item.isNew) {
            params.leftMargin = DensityUtils.dip2px(context, 2f)
        }else{
            params.leftMargin = 0
        }
        holder.getView<AppCompatTextView>(R.id.status_tv).layoutParams = params
        if(StringUtils.isNoEmpty(item.status)) {
            holder.setText(R.id.status_tv,item.status)
        }
        // These icons are drawn at 40% opacity and all others fully opaque; both branches set
        // alpha, so a reused view never keeps a dimmed value.
        when(item.resImg){
            R.mipmap.dashboard_body_fat,R.mipmap.dashboard_body_water,R.mipmap.dashboard_sleep,
            R.mipmap.dashboard_history_track,R.mipmap.dashboard_weight,R.mipmap.dashboard_bmi,
            R.mipmap.dashboard_danger_zone,R.mipmap.dashboard_safe_area->{
                holder.getView<AppCompatImageView>(R.id.dashboard_img).alpha = 0.4f
            }
            else ->{
                holder.getView<AppCompatImageView>(R.id.dashboard_img).alpha = 1f
            }
        }
        holder.setImageResource(R.id.dashboard_img, item.resImg)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this,it,holder.adapterPosition)
        }
    }
}

/*
 * Shows SportInfo records in one list with two layouts: date header rows (type 1) and workout rows
 * (type 2), chosen by a delegate that maps each item's type to a layout. The init block loads the
 * sport names and reads the metric setting once, which fixes the unit label for the adapter's
 * lifetime. convert then fills each workout row: an icon chosen by sportType, a name looked up by
 * the same number, the duration as hh:mm:ss, the distance in km or miles, and the clock part of
 * startTime. Workout rows pass clicks to the adapter's item click listener, and date rows have
 * their listener cleared.
 */
package com.brasavel.maxcares.activity.adapter

import android.content.Context
import android.util.SparseIntArray
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.SportInfo
import com.brasavel.maxcares.common.BlueToothCode
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils

class SportAdapter(private val mContext: Context, data: MutableList<SportInfo>?) :
    BaseDelegateMultiAdapter<SportInfo, BaseViewHolder>(data) {
    /**
     * Holds the names from R.array.sport_type_list in resource order, and sportType n reads entry
     * n-1, so sportType 1 shows the first name.
     */
    private val sportTypeList = mutableListOf<String>()
    private var unitStr =  ""
    /**
     * Read only in init, so a change to the saved unit setting shows only in an adapter created
     * after the change.
     */
    private var isMetricUnit = false

    init {
        val array = SparseIntArray()
        array.append(1, R.layout.item_sport_date)
        array.append(2, R.layout.item_sport)

        // Type 1 inflates item_sport_date and type 2 inflates item_sport, and convert branches on
        // the same two values.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<SportInfo>(array) {
            override fun getItemType(data: MutableList<SportInfo>, position: Int): Int {
                return data[position].type
            }
        })

        val types = mContext.resources.getStringArray(R.array.sport_type_list)
        for (type in types) {
            sportTypeList.add(type)
        }

        // Defaults to true when nothing is saved, so metric units and the km label are used until
        // the user chooses otherwise.
        isMetricUnit = SharedPreferencesUtils.getParam(mContext, BlueToothCode.IS_METRIC, true) as Boolean
        if (isMetricUnit) {
            unitStr = mContext.resources.getString(R.string.km)
        } else {
            unitStr = mContext.resources.getString(R.string.activity_mile)
        }
    }

    override fun convert(holder: BaseViewHolder, item: SportInfo) {

        when (item.type) {
            1 -> {
                if (StringUtils.isNoEmpty(item.date)) {
                    holder.setText(R.id.date_tv, item.date)
                }
                // Rows are recycled, so a view that last showed a workout may still hold its click
                // listener, and clearing it keeps date headers from firing item clicks.
                holder.itemView.setOnClickListener(null)

            }
            2 -> {

                when (item.sportType) {
                    1 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.outdoor_running)
                    }
                    2 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.outdoor_walking)
                    }
                    3 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.indoor_running)
                    }
                    4 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.indoor_walking)
                    }
                    5 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.hiking)
                    }
                    6 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.stepper)
                    }
                    7 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.outdoor_cycling)
                    }
                    8 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.indoor_cycling)
                    }
                    9 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.elliptical_machine)
                    }
                    10 -> {
                        holder.setImageResource(R.id.sport_img, R.mipmap.rowing_machine)
                    }
                }
                // sportType counts from 1 while the list index counts from 0.
                holder.setText(R.id.sport_type_tv, sportTypeList[item.sportType - 1])

                // Example: sportTime 3725 gives min 62, which is 60 or more, so hour 1, min 2, sec
                // 3725-3600-120=5, shown as "01:02:05". For 125, min is 2 and sec is 5, with hour
                // staying 0.
                var hour = 0
                var min = item.sportTime / 60
                var sec = 0
                if (min < 60) {
                    sec = item.sportTime % 60
                } else {
                    hour = min / 60
                    min %= 60
                    sec = item.sportTime - hour * 3600 - min * 60
                }
                LogUtils.i("SportAdapter sportTime: ${item.sportTime}, hour: $hour, min: $min, sec: $sec")
                holder.setText(R.id.time_tv, "${addZero(hour)}:${addZero(min)}:${addZero(sec)}")
                var distance = ""
                if (isMetricUnit) {
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma on some devices.
                    distance = String.format("%.2f", item.distance)
                } else {
                    // Divides kilometres by 1.609344 to get miles, so 5.0 becomes "3.11" followed
                    // by the mile label.
                    distance = String.format("%.2f", item.distance/1.609344)
                }
                holder.setText(R.id.kilometre_tv, "${distance}$unitStr")
                // Splits startTime on a space and shows only the second part, so a value like
                // "date time" displays just the time.
                val starts = item.startTime.split(" ")
                holder.setText(R.id.start_tv, starts[1])
                // The position is read when the click happens, not when the row is bound, so it
                // stays current after items move.
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(this@SportAdapter, it, holder.adapterPosition)
                }
            }
        }
    }

    /**
     * Pads a single digit with a leading zero, so 5 becomes "05" and 12 stays "12".
     */
    private fun addZero(t: Int): String {
        return if (t < 10) {
            "0$t"
        } else {
            "$t"
        }
    }
}

/*
 * Shows one day's body readings as a three-column grid under a date label, with two arrows that
 * step the date back or forward. initView puts today's year-month-day date in the label, fills the
 * grid from the fixed list built by getData, and spaces the cells by column with
 * SpacesItemDecoration. onClick reads the date back from the label text and writes the new one
 * there, so the label is the only record of the shown day. The readings never change when the date
 * changes.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.DayWeightAdapter
import com.brasavel.maxcares.activity.entity.DayWeightListInfo
import com.brasavel.maxcares.base.BaseFragment
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils

import kotlinx.android.synthetic.main.fragment_weight_day.*

class WeightDayFragment : BaseFragment() {

    // Set once in initView to today's formatted date. onClick works from the label text and never
    // reads this field.
    private var currentDate: String = ""
    // Assigned in initView. Any use before that throws UninitializedPropertyAccessException.
    private lateinit var dayWeightAdapter: DayWeightAdapter

    companion object {
        /**
         * Each call returns a new fragment with no arguments, so all of its state comes from
         * initView.
         */
        fun getInstance(): WeightDayFragment {
            return WeightDayFragment()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_weight_day
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initView(view: View) {
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        date_tv.text = currentDate

        // Turning off nested scrolling leaves the scrolling to the grid's parent container.
        weight_data_rv.isNestedScrollingEnabled = false

        // The span count of 3 must match the modulo 3 in SpacesItemDecoration, or the column
        // spacing falls on the wrong cells.
        weight_data_rv.layoutManager = GridLayoutManager(activity, 3)
        weight_data_rv.addItemDecoration(SpacesItemDecoration())
        dayWeightAdapter = DayWeightAdapter(getData())
        weight_data_rv.adapter = dayWeightAdapter
    }

    override fun initData() {

    }

    // Builds twelve entries with literal values, which give four full rows of three. Only four
    // entries set a unit. The body-type entry sets no standardType and shows the standard string
    // as its value.
    private fun getData(): MutableList<DayWeightListInfo> {
        val list = mutableListOf<DayWeightListInfo>()
        val info1 = DayWeightListInfo()
        info1.dataType = getResourcesString(R.string.cardTitle_bmi)
        info1.dataVal = "20.0"
        info1.standardType = getResourcesString(R.string.standard)
        val info2 = DayWeightListInfo()
        info2.dataType = getResourcesString(R.string.fat_rate)
        info2.dataVal = "28.6%"
        info2.standardType = getResourcesString(R.string.slightly_higher)
        val info3 = DayWeightListInfo()
        info3.dataType = getResourcesString(R.string.cardTitle_mass)
        info3.dataVal = "19.8"
        info3.unit = getResourcesString(R.string.kg)
        info3.standardType = getResourcesString(R.string.standard)
        val info4 = DayWeightListInfo()
        info4.dataType = getResourcesString(R.string.cardTitle_bw)
        info4.dataVal = "49.9%"
        info4.standardType = getResourcesString(R.string.standard)
        val info5 = DayWeightListInfo()
        info5.dataType = getResourcesString(R.string.visceral_fat)
        info5.dataVal = "3.0"
        info5.standardType = getResourcesString(R.string.slightly_lower)
        val info6 = DayWeightListInfo()
        info6.dataType = getResourcesString(R.string.bone_mass)
        info6.dataVal = "2.0"
        info6.unit = getResourcesString(R.string.kg)
        info6.standardType = getResourcesString(R.string.slightly_lower)
        val info7 = DayWeightListInfo()
        info7.dataType = getResourcesString(R.string.cardTitle_bmr)
        info7.dataVal = "1151"
        info7.unit = getResourcesString(R.string.activity_kcal)
        info7.standardType = getResourcesString(R.string.standard)
        val info8 = DayWeightListInfo()
        info8.dataType = getResourcesString(R.string.protein)
        info8.dataVal = "16.8%"
        info8.standardType = getResourcesString(R.string.standard)
        val info9 = DayWeightListInfo()
        info9.dataType = getResourcesString(R.string.subcutaneous_fat)
        info9.dataVal = "11.0%"
        info9.standardType = getResourcesString(R.string.standard)
        val info10 = DayWeightListInfo()
        info10.dataType = getResourcesString(R.string.body_type)
        info10.dataVal = getResourcesString(R.string.standard)
        val info11 = DayWeightListInfo()
        info11.dataType = getResourcesString(R.string.lean_body_mass)
        info11.dataVal = "37.5"
        info11.unit = getResourcesString(R.string.kg)
        info11.standardType = getResourcesString(R.string.standard)
        val info12 = DayWeightListInfo()
        info12.dataType = getResourcesString(R.string.fat_level)
        info12.dataVal = "23.9"
        info12.standardType = getResourcesString(R.string.standard)
        // The order of these adds is the grid order. For example, info4 is at position 3, so it
        // starts the second row in the left column.
        list.add(info1)
        list.add(info2)
        list.add(info3)
        list.add(info4)
        list.add(info5)
        list.add(info6)
        list.add(info7)
        list.add(info8)
        list.add(info9)
        list.add(info10)
        list.add(info11)
        list.add(info12)
        return list
    }

    // ButterKnife sends both arrow buttons to this one handler, which chooses the branch by view
    // id.
    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // Steps back one day from the label's date. There is no lower limit.
                date_tv.text = DateUtils.getPastDate(1, date_tv.text.toString())
            }
            R.id.next_date_btn -> {
                // Both sides are turned into millis at midnight so that only calendar days are
                // compared. If the label shows yesterday, the next day equals today's midnight, so
                // `<=` lets the label reach today. From today, the next day is larger and nothing
                // changes.
                val currentDateLong = DateUtils.convertTimeToLong(
                    DateUtils.getCurrentDate() + " 00:00:00",
                    DateUtils.formaterYMDHMS
                )
                // Do not move past today
                if (DateUtils.convertTimeToLong(
                        DateUtils.getFetureDate(
                            1,
                            date_tv.text.toString()
                        ) + " 00:00:00",
                        DateUtils.formaterYMDHMS
                    ) <= currentDateLong
                ) {
                    date_tv.text = DateUtils.getFetureDate(1, date_tv.text.toString())
                }
            }
        }
    }

    // Finds the column as position % 3 and gives the outer edges 0dp and the inner sides 3.5dp.
    // Each gap between columns is then 3.5 + 3.5 = 7dp, the same as the 7dp bottom spacing.
    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = DensityUtils.dip2px(view.context, 7f)
            // A view with no adapter position gets -1, and -1 % 3 is -1 in Kotlin, so it takes the
            // last-column branch.
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = DensityUtils.dip2px(view.context, 0f)
                outRect.right = DensityUtils.dip2px(view.context, 3.5f)
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.left = DensityUtils.dip2px(view.context, 3.5f)
                outRect.right = DensityUtils.dip2px(view.context, 3.5f)
            } else {
                outRect.left = DensityUtils.dip2px(view.context, 3.5f)
                outRect.right = DensityUtils.dip2px(view.context, 0f)
            }
        }
    }
}

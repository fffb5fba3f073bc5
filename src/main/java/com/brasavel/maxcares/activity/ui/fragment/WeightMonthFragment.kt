/*
 * Shows weight figures for one calendar month: a start and end date, an average heading, and a
 * three-column grid of selectable buttons. initView fills the dates for the current month with
 * setMonthRange, then stores the shown end date as the upper bound. That step must come after
 * setMonthRange because it reads the end label. The arrows move the range by a month, starting
 * from the start label, so the labels hold the shown range. Tapping a button checks it, clears the
 * others, and redraws the grid.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.WeightDataBtnAdapter
import com.brasavel.maxcares.activity.entity.WeightButtonData
import com.brasavel.maxcares.base.BaseFragment
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils

import kotlinx.android.synthetic.main.fragment_weight_month.*

class WeightMonthFragment : BaseFragment() {

    // Only used in initView to set the first month range.
    private var currentDate: String = ""
    // This is the end of the current month, fixed at start-up. The next arrow never moves past the
    // month it closes.
    private var fetureEndDateLong: Long = 0
    // Assigned in initView before the click listener is attached. Any use before that throws.
    private lateinit var weightDataBtnAdapter: WeightDataBtnAdapter

    companion object {
        fun getInstance(): WeightMonthFragment {
            return WeightMonthFragment()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_weight_month
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initView(view: View) {
        average_title_tv.text = getResourcesString(R.string.average_monthly)
        // Start is the first day of the current month and end is its last day.
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        // An offset of 0 keeps the current month, so the labels show its first and last days.
        setMonthRange(currentDate, 0)
        fetureEndDateLong = DateUtils.convertTimeToLong(end_date_tv.text.toString() + " 00:00:00",
            DateUtils.formaterYMDHMS
        )

        weightDataBtnAdapter = WeightDataBtnAdapter(getData())
        weight_data_rv.isNestedScrollingEnabled = false
        weight_data_rv.layoutManager = GridLayoutManager(activity, 3)
        weight_data_rv.addItemDecoration(SpacesItemDecoration())
        weight_data_rv.adapter = weightDataBtnAdapter
        // Keeps a single selection. For a tap on position 2 of three, the loop sets isCheck to
        // false, false, true.
        weightDataBtnAdapter.setOnItemClickListener { adapter, view, position ->
            for (clickPosition in 0 until weightDataBtnAdapter.data.size) {
                (weightDataBtnAdapter.data[clickPosition] as WeightButtonData).isCheck = position == clickPosition
            }
            // Every item may change its checked state, so the whole grid is rebound.
            weightDataBtnAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {

    }

    // Parses startDate at midnight and moves to day 1 before adding months, then sets the end to
    // the month's last day. Adding from a day-31 start into a 30-day month would be clamped by
    // Calendar. Starting from day 1 avoids that. Calendar.add also handles year changes, so going
    // back one month from the first month lands in the last month of the year before.
    private fun setMonthRange(startDate: String, months: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = DateUtils.convertTimeToLong("$startDate 00:00:00", DateUtils.formaterYMDHMS)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, months)
        start_date_tv.text = DateUtils.getFormatedDateYMD(calendar.timeInMillis)
        // getActualMaximum gives the real length of the month, for example 28 or 29 for February
        // depending on the year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        end_date_tv.text = DateUtils.getFormatedDateYMD(calendar.timeInMillis)
    }

    // Builds three entries with literal values, which fill one row of the grid. None is checked at
    // start.
    private fun getData(): MutableList<WeightButtonData> {
        val btnList = mutableListOf<WeightButtonData>()
        val data = WeightButtonData()
        data.weight = "52.6"
        data.unit = getResourcesString(R.string.kg)
        data.dataType = getResourcesString(R.string.weight)
        val data1 = WeightButtonData()
        data1.weight = "27.2"
        data1.unit = getResourcesString(R.string.percent)
        data1.dataType = getResourcesString(R.string.fat_rate)
        val data2 = WeightButtonData()
        data2.weight = "19.8"
        data2.unit = getResourcesString(R.string.kg)
        data2.dataType = getResourcesString(R.string.cardTitle_mass)
        btnList.add(data)
        btnList.add(data1)
        btnList.add(data2)
        return btnList
    }

    @OnClick(R.id.previous_date_btn, R.id.next_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.previous_date_btn -> {
                // Both ends move back one month together. There is no lower limit.
                setMonthRange(start_date_tv.text.toString(), -1)
            }
            R.id.next_date_btn -> {
                // The move is allowed only while the shown month ends before this month's end.
                // When this month is shown, the ends are equal, so the move is refused.
                if (DateUtils.convertTimeToLong(
                        end_date_tv.text.toString() + " 00:00:00",
                        DateUtils.formaterYMDHMS
                    ) < fetureEndDateLong
                ) {
                    setMonthRange(start_date_tv.text.toString(), 1)
                }
            }
        }
    }

    // Finds the column as position % 3, with 16dp on the outer edges and 5.5dp on the inner sides,
    // so each gap between columns is 11dp. For example, position 5 gives 5 % 3 = 2, the right
    // column, with 16dp on its right.
    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = DensityUtils.dip2px(view.context, 7f)//为了底部不直接贴边
            if (parent.getChildAdapterPosition(view) % 3 == 0) {//计算出当前条目所在的列，只处理左右
                outRect.left = DensityUtils.dip2px(view.context, 16f)
                outRect.right = DensityUtils.dip2px(view.context, 5.5f)
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.left = DensityUtils.dip2px(view.context, 5.5f)
                outRect.right = DensityUtils.dip2px(view.context, 5.5f)
            } else {
                outRect.left = DensityUtils.dip2px(view.context, 5.5f)
                outRect.right = DensityUtils.dip2px(view.context, 16f)
            }
        }
    }
}

/*
 * Shows a one-week date range with buttons that step it by seven days, above a three-column grid
 * of selectable weight readings built from fixed sample values. initView sets the range from
 * today's week position, stores the end date as a millisecond bound, and wires up the grid's
 * adapter, spacing and single-selection click handling. onClick rewrites both date labels from
 * their own current text, so the labels are the only record of which week is shown. A forward step
 * is refused once it would reach the stored bound.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.WeightDataBtnAdapter
import com.brasavel.maxcares.activity.entity.WeightButtonData
import com.brasavel.maxcares.base.BaseFragment
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import kotlinx.android.synthetic.main.fragment_weight_week.*

class WeightWeekFragment : BaseFragment() {

    private lateinit var weightDataBtnAdapter: WeightDataBtnAdapter
    private var currentDate = ""
    // Epoch millis of the initial end date at midnight, the upper limit for the next button. It
    // stays 0 until initView runs and is never moved after that.
    private var fetureEndDateLong: Long = 0;

    companion object {
        fun getInstance(): WeightWeekFragment {
            return WeightWeekFragment()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_weight_week
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {

    }

    override fun initView(view: View) {

        // weekPosition is the backward offset for the start label and sets the forward offset for
        // the end label. With weekPosition 2, start uses 2 and end uses 7 - 2 - 1 = 4, so the two
        // offsets always add up to 6.
        var weekPosition = DateUtils.getWeekPosition()
        currentDate = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        this.start_date_tv.text = DateUtils.getPastDate(weekPosition, currentDate)
        this.end_date_tv.text = DateUtils.getFetureDate(7 - weekPosition - 1, currentDate)
        // The " 00:00:00" suffix is appended because the getFormaterYMDHMS pattern includes a time
        // part. Without it the end label alone would not match the pattern when parsed.
        fetureEndDateLong = DateUtils.convertTimeToLong(
            end_date_tv.text.toString() + " 00:00:00",
            DateUtils.getFormaterYMDHMS()
        );

        weightDataBtnAdapter = WeightDataBtnAdapter(getData())
        weight_data_rv.isNestedScrollingEnabled = false;
        // Three columns. SpacesItemDecoration assumes this count in its position % 3 test, so
        // change both together.
        weight_data_rv.layoutManager = GridLayoutManager(activity, 3)
        weight_data_rv.addItemDecoration(SpacesItemDecoration())
        weight_data_rv.adapter = weightDataBtnAdapter
        weightDataBtnAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Single selection: only the tapped index ends with isCheck true, and every other
                // entry is cleared. data!! throws if the adapter's list is null.
                for (i in 0 until weightDataBtnAdapter.data!!.size) {
                    weightDataBtnAdapter.data!!.get(i).isCheck = (position == i)
                }
                weightDataBtnAdapter.notifyDataSetChanged()
            }

        })
    }

    private fun getData(): MutableList<WeightButtonData> {
        var list = ArrayList<WeightButtonData>()
        var weightButtonData = WeightButtonData()
        weightButtonData.weight = "52.6"
        weightButtonData.unit = getResourcesString(R.string.kg)
        weightButtonData.dataType = getResourcesString(R.string.weight)

        var weightButtonData1 = WeightButtonData()
        weightButtonData1.weight = "27.2"
        weightButtonData1.unit = getResourcesString(R.string.percent)
        weightButtonData1.dataType = getResourcesString(R.string.fat_rate)

        var weightButtonData2 = WeightButtonData()
        weightButtonData2.weight = "19.8"
        weightButtonData2.unit = getResourcesString(R.string.kg)
        weightButtonData2.dataType = getResourcesString(R.string.cardTitle_mass)

        list.add(weightButtonData)
        list.add(weightButtonData1)
        list.add(weightButtonData2)
        return list;
    }

    @OnClick(R.id.next_date_btn, R.id.previous_date_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.next_date_btn -> {
                // z is the start label moved forward by 7 through getFetureDate, read as millis at
                // midnight. Both labels shift only while z stays strictly before
                // fetureEndDateLong.
                var z = DateUtils.convertTimeToLong(
                    DateUtils.getFetureDate(7, start_date_tv.text.toString())
                        .toString() + " 00:00:00",
                    DateUtils.getFormaterYMDHMS()
                )
                if (z < fetureEndDateLong) {
                    start_date_tv.text =
                        DateUtils.getFetureDate(7, start_date_tv.text.toString())
                    end_date_tv.text = DateUtils.getFetureDate(7, end_date_tv.text.toString())
                }
            }
            R.id.previous_date_btn -> {
                // Backward steps have no limit check, so the range can go back any number of
                // weeks. Later next presses still compare against the end bound recorded in
                // initView.
                start_date_tv.text = DateUtils.getPastDate(7, start_date_tv.text.toString())
                end_date_tv.text = DateUtils.getPastDate(7, end_date_tv.text.toString())
            }
        }
    }

    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = DensityUtils.dip2px(view.context, 7f)
            // The column comes from the adapter position, three per row. Position 4 gives 4 % 3 =
            // 1, the middle column, with 5.5dp on each side. Outer columns get 16dp at the edge
            // and 5.5dp inside, so neighbours sit 11dp apart. A view with no adapter position (-1)
            // gives -1 % 3 = -1 in Kotlin and falls to the last branch.
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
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

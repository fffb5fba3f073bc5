/*
 * Edits one alarm: hour and minute wheels, a row of seven weekday toggles, a grid of ten label
 * icons and a one-off date chosen in a popup. Every choice is written at once into
 * alarmSettingInfo, which the right button posts over EventBus before closing. initView must build
 * the wheels and both adapters before setData runs, because setData fills them in from an
 * AlarmTwoInfo that initParmas reads from the bundle. Repeat days and a single date exclude each
 * other: checking any weekday clears and disables the date, and picking a date unchecks every
 * weekday.
 */
package com.brasavel.maxcares.setting.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.contrarywind.view.WheelView
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.login.adapter.WheelArrayAdapter
import com.brasavel.maxcares.setting.adapter.AlarmSetLabelAdapter
import com.brasavel.maxcares.setting.adapter.AlarmSetWeekAdapter
import com.brasavel.maxcares.setting.entity.AlarmLabelInfo
import com.brasavel.maxcares.setting.entity.AlarmSettingInfo
import com.brasavel.maxcares.setting.entity.AlarmTwoInfo
import com.brasavel.maxcares.setting.entity.AlarmWeekInfo
import com.brasavel.maxcares.widget.AlarmDateChoosePopupWindow
import com.werb.eventbus.EventBus
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.StringUtils

import java.util.ArrayList

class AlarmTwoSettActivity : BaseActivity() {
    /**
     * Zero-padded wheel labels, "00".."23"; filled by getHours, so each index equals its hour and
     * can be used as a wheel position.
     */
    private val hours: MutableList<String> = ArrayList()
    /**
     * Zero-padded minute labels, "00".."59", filled by getMinutes; each index equals its minute.
     */
    private val mins: MutableList<String> = ArrayList()
    private lateinit var alarmSetWeekAdapter: AlarmSetWeekAdapter
    private lateinit var alarmSetLabelAdapter: AlarmSetLabelAdapter
    /**
     * The result being built; created fresh in initView and updated by each listener before it is
     * posted.
     */
    private lateinit var alarmSettingInfo: AlarmSettingInfo
    private lateinit var timePop: AlarmDateChoosePopupWindow
    /**
     * Alarm passed in for editing; stays null when the bundle is null, and then setData leaves the
     * screen at its defaults.
     */
    private var alarmTwoInfo: AlarmTwoInfo? = null
    override fun initView() {
        val titleTv = findViewById<AppCompatTextView>(R.id.title_tv)
        titleTv.text = resources.getString(R.string.device_alarm)
        alarmSettingInfo = AlarmSettingInfo()
        initHourMinuteWheel()
        val dateTv = findViewById<AppCompatTextView>(R.id.date_tv)
        dateTv.text = DateUtils.getCurrentDate()
        // Until the user picks repeat days or another date, the alarm is a one-off on today's
        // date.
        alarmSettingInfo.date = dateTv.text.toString()
        timePop = AlarmDateChoosePopupWindow(this)
        timePop.setTitle(getResourcesString(R.string.commond_repeat))
        timePop.setTextView(findViewById(R.id.date_tv))
        alarmSetWeekAdapter = AlarmSetWeekAdapter(weekList)
        val weekLayoutManager = LinearLayoutManager(this)
        weekLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val weekView = findViewById<RecyclerView>(R.id.week_rv)
        weekView.layoutManager = weekLayoutManager
        val weekView1 = findViewById<RecyclerView>(R.id.week_rv)
        weekView1.isNestedScrollingEnabled = false
        val weekView2 = findViewById<RecyclerView>(R.id.week_rv)
        weekView2.addItemDecoration(WeekItemDecoration())
        val weekView3 = findViewById<RecyclerView>(R.id.week_rv)
        weekView3.adapter = alarmSetWeekAdapter
        alarmSetLabelAdapter = AlarmSetLabelAdapter(alarmLabelList)
        val labelLayoutManager = GridLayoutManager(this, 5)
        val labelView = findViewById<RecyclerView>(R.id.alarm_label_rv)
        labelView.layoutManager = labelLayoutManager
        val labelView1 = findViewById<RecyclerView>(R.id.alarm_label_rv)
        labelView1.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.alarm_label_rv)
            .addItemDecoration(LabelItemDecoration())
        val labelView2 = findViewById<RecyclerView>(R.id.alarm_label_rv)
        labelView2.adapter = alarmSetLabelAdapter
        // Weekday taps are multi-select: only the tapped item flips, and the rest keep their
        // state.
        alarmSetWeekAdapter.setOnItemClickListener { adapter, view, position ->
            var i = 0
            val size = alarmSetWeekAdapter.data.size
            while (i < size) {
                if (i == position) {
                    alarmSetWeekAdapter.data[i].isCheck = !alarmSetWeekAdapter.data[i].isCheck
                }
                i++
            }
            // Week string: first char is Sunday, the rest run from Saturday back to Monday
            var i1 = 0
            var week = ""
            val size1 = alarmSetWeekAdapter.data.size
            while (i1 < size1) {
                var str: String
                str = if (i1 == 0) {
                    if (alarmSetWeekAdapter.data[i1].isCheck) {
                        "1"
                    } else {
                        "0"
                    }
                } else {
                    // Maps mask characters 1..6 to list indices 6..1, for example checking only
                    // Monday (index 1) lands in character 6 and gives "0000001", and Sunday plus
                    // Saturday give "1100000".
                    if (alarmSetWeekAdapter.data[7 - i1].isCheck) {
                        "1"
                    } else {
                        "0"
                    }
                }
                week += str
                i1++
            }
            LogUtils.i("alarmSetWeekAdapter week: $week")
            alarmSettingInfo.week = week
            // Any checked day makes this a repeating alarm, so the date is cleared and the date
            // button disabled, which stops onClick from opening the popup.
            if ((week != "0000000")) {
                alarmSettingInfo.date = ""
                findViewById<LinearLayout>(R.id.date_choose_btn).isEnabled = false
                findViewById<AppCompatTextView>(R.id.date_tv).text = ""
            } else {
                // With no days left checked, it goes back to a one-off alarm on the date
                // DateUtils.getFetureDate gives for an offset of 1 from today, and date picking is
                // enabled again.
                findViewById<AppCompatTextView>(R.id.date_tv).text = DateUtils.getFetureDate(1, DateUtils.getCurrentDate())
                findViewById<LinearLayout>(R.id.date_choose_btn).isEnabled = true
                alarmSettingInfo.date = findViewById<AppCompatTextView>(R.id.date_tv).text.toString()
            }
            alarmSetWeekAdapter.notifyDataSetChanged()
        }
        // Labels are single-select: the tapped one flips, every other one is unchecked, and
        // tapping the already-checked label leaves none chosen.
        alarmSetLabelAdapter.setOnItemClickListener { adapter, view, position ->
            var i = 0
            val size = alarmSetLabelAdapter.data.size
            while (i < size) {
                if (i == position) {
                    alarmSetLabelAdapter.data[i].isCheck =
                        !alarmSetLabelAdapter.data[i].isCheck
                } else {
                    alarmSetLabelAdapter.data[i].isCheck = false
                }

                if (i == position) {
                    if (alarmSetLabelAdapter.data[i].isCheck) {
                        // alarmType stores the label's list index (0..9), or -1 when no label is
                        // checked.
                        alarmSettingInfo.alarmType = position
                    } else {
                        alarmSettingInfo.alarmType = -1
                    }
                }
                i++
            }
            alarmSetLabelAdapter.notifyDataSetChanged()
        }
        timePop.setTimeChoosePopupWindowListener(object :
            AlarmDateChoosePopupWindow.DateChoosePopupWindowListener {
            // A one-off date replaces any repeat days, so every weekday is unchecked and the mask
            // is reset to all zeros.
            override fun chooseTime(dateStr: String) {
                var i = 0
                val size = alarmSetWeekAdapter.data.size
                while (i < size) {
                    alarmSetWeekAdapter.data[i].isCheck = false
                    i++
                }
                alarmSettingInfo.week = "0000000"
                alarmSettingInfo.date = dateStr
                alarmSetWeekAdapter.notifyDataSetChanged()
            }
        })
        setData()
    }

    override fun initParmas(parmas: Bundle?) {
        if (parmas != null) {
            // The bundle entry under "alarm_two_info" is cast straight to AlarmTwoInfo.
            alarmTwoInfo = parmas["alarm_two_info"] as AlarmTwoInfo
        }
    }

    /**
     * Fills the screen from alarmTwoInfo; it relies on hours, mins and both adapters being filled
     * already, so it has to run at the end of initView.
     */
    private fun setData() {
        if (alarmTwoInfo != null) {
            findViewById<AppCompatImageView>(R.id.right_img_btn).visibility = View.VISIBLE
            // time is split on ":", so "07:30" gives "07" and "30", which match the zero-padded
            // wheel labels directly.
            val hour_str = alarmTwoInfo!!.time.split(":".toRegex()).toTypedArray()[0]
            val minute_str = alarmTwoInfo!!.time.split(":".toRegex()).toTypedArray()[1]
            // The parsed strings are stored even if no wheel label matches them; in that case the
            // wheels keep showing the current time.
            alarmSettingInfo!!.hour = hour_str
            alarmSettingInfo!!.minute = minute_str
            var i = 0
            val hourSize = hours.size
            while (i < hourSize) {
                if (hours[i] == hour_str) {
                    val hourWheelView = findViewById<WheelView>(R.id.hour_wv)
                    hourWheelView.currentItem = i
                    break
                }
                i++
            }

            var j = 0
            val minuteSize = mins.size
            while (j < minuteSize) {
                if (mins[j] == minute_str) {
                    val minuteWheelView = findViewById<WheelView>(R.id.minute_wv)
                    minuteWheelView.currentItem = j
                    break
                }
                j++
            }
            // Only the exact string "0000000" counts as a one-off alarm; any other mask is treated
            // as repeat days.
            if ((alarmTwoInfo!!.week != "0000000")) {
                findViewById<AppCompatTextView>(R.id.date_tv).text = ""
                findViewById<LinearLayout>(R.id.date_choose_btn).isEnabled = false
                alarmSettingInfo.week = alarmTwoInfo!!.week
                alarmSettingInfo.date = ""
                var i = 0
                val size = alarmSetWeekAdapter.data.size
                while (i < size) {
                    if (i == 0) {
                        // Decodes the mask with the same mapping used for encoding: character 0 is
                        // Sunday (index 0), and character 7 - i belongs to index i.
                        alarmSetWeekAdapter.data[i].isCheck = alarmTwoInfo!!.week[i] == '1'
                    } else {
                        alarmSetWeekAdapter.data[i].isCheck =
                            alarmTwoInfo!!.week[7 - i] == '1'
                    }
                    i++
                }
                alarmSetWeekAdapter.notifyDataSetChanged()
            } else {
                alarmSettingInfo.week = "0000000"
                findViewById<LinearLayout>(R.id.date_choose_btn).isEnabled = true
                // A stored date is shown only when it is non-empty; otherwise the date view keeps
                // today's date set in initView.
                if (StringUtils.isNoEmpty(alarmTwoInfo!!.date)) {
                    findViewById<AppCompatTextView>(R.id.date_tv).text = alarmTwoInfo!!.date
                    alarmSettingInfo.date = findViewById<AppCompatTextView>(R.id.date_tv).text.toString()
                }
            }
            if ((alarmTwoInfo!!.alarmType != -1)) {
                var i = 0
                val size = alarmSetLabelAdapter.data.size
                while (i < size) {
                    // Checks only the label whose index equals the stored alarmType;
                    // alarmSettingInfo.alarmType is copied only when that index is inside the
                    // list.
                    alarmSetLabelAdapter.data[i].isCheck = i == alarmTwoInfo!!.alarmType
                    if (i == alarmTwoInfo!!.alarmType) {
                        alarmSettingInfo.alarmType = alarmTwoInfo!!.alarmType
                    }
                    i++
                }
                alarmSetLabelAdapter.notifyDataSetChanged()
            }
            // Carries the alarm's position over so the posted result can be matched to the alarm
            // it edits.
            alarmSettingInfo.position = alarmTwoInfo!!.position
            // In edit mode this listener on the right button posts the received alarmTwoInfo
            // unchanged and closes the screen.
            findViewById<AppCompatImageView>(R.id.right_img_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventBus.post(alarmTwoInfo!!)
                        finish()
                    }
                })
        }
    }

    private fun initHourMinuteWheel() {
        // Starts both wheels at the current time: an "HH:mm" string such as "08:05" becomes
        // indices 8 and 5 through deleteZero.
        val currentDate = DateUtils.getFormatedDataHM(System.currentTimeMillis())
        val hour_current = deleteZero(currentDate.split(":".toRegex()).toTypedArray()[0])
        val minute_current = deleteZero(currentDate.split(":".toRegex()).toTypedArray()[1])
        // The label lists must be filled before the adapters and currentItem values below use
        // them.
        getHours()
        getMinutes()
        findViewById<WheelView>(R.id.hour_wv).setCyclic(false)
        val hourWheelView = findViewById<WheelView>(R.id.hour_wv)
        hourWheelView.adapter = WheelArrayAdapter(hours)
        val hourWheelView2 = findViewById<WheelView>(R.id.hour_wv)
        hourWheelView2.setDividerColor(ContextCompat.getColor(this, R.color.transparent))
        val hourWheelView3 = findViewById<WheelView>(R.id.hour_wv)
        hourWheelView3.setTextSize(20f)
        val hourWheelView4 = findViewById<WheelView>(R.id.hour_wv)
        hourWheelView4.setTextColorOut(ContextCompat.getColor(this, R.color.blue_9ac))
        val hourWheelView5 = findViewById<WheelView>(R.id.hour_wv)
        hourWheelView5.setTextColorCenter(ContextCompat.getColor(this, R.color.white))
        val hourWheelView6 = findViewById<WheelView>(R.id.hour_wv)
        hourWheelView6.currentItem = hour_current
        val minWheelView = findViewById<WheelView>(R.id.minute_wv)
        minWheelView.setDividerColor(ContextCompat.getColor(this, R.color.transparent))
        val minWheelView1 = findViewById<WheelView>(R.id.minute_wv)
        minWheelView1.setCyclic(false)
        val minWheelView2 = findViewById<WheelView>(R.id.minute_wv)
        minWheelView2.adapter = WheelArrayAdapter(mins)
        val minWheelView3 = findViewById<WheelView>(R.id.minute_wv)
        minWheelView3.setTextSize(20f)
        val minWheelView4 = findViewById<WheelView>(R.id.minute_wv)
        minWheelView4.setTextColorOut(ContextCompat.getColor(this, R.color.blue_9ac))
        val minWheelView5 = findViewById<WheelView>(R.id.minute_wv)
        minWheelView5.setTextColorCenter(ContextCompat.getColor(this, R.color.white))
        val minWheelView6 = findViewById<WheelView>(R.id.minute_wv)
        minWheelView6.currentItem = minute_current
        // While a finger is on a wheel, the enclosing NestedScrollView is told not to intercept,
        // so a vertical drag turns the wheel instead of scrolling the page; ACTION_UP lets the
        // page scroll again, and returning false lets the wheel still handle the event.
        findViewById<WheelView>(R.id.hour_wv).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(false)
            } else {
                findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        findViewById<WheelView>(R.id.minute_wv).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(false)
            } else {
                findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        // Initial result values; no wheel change listener is set, so onClick reads the wheels
        // again at save time.
        alarmSettingInfo.hour = hours[findViewById<WheelView>(R.id.hour_wv).currentItem]
        alarmSettingInfo.minute = mins[findViewById<WheelView>(R.id.minute_wv).currentItem]
    }

    private fun getHours() {
        hours.clear()
        // 24 entries, so hours[i] is the two-digit form of i.
        for (i in 0..23) {
            hours.add(addZero(i))
        }
    }


    private fun getMinutes() {
        mins.clear()
        // 60 entries, so mins[i] is the two-digit form of i.
        for (i in 0..59) {
            mins.add(addZero(i))
        }
    }

    /**
     * Turns a two-digit string into an int by dropping one leading '0': "07" gives 7 and "12"
     * gives 12.
     */
    private fun deleteZero(str: String): Int {
        var task = 0
        if (str[0] == '0') {
            task = str.substring(1, str.length).toInt()
            return task
        }
        return str.toInt()
    }

    /**
     * Pads to two digits: 5 gives "05", while 10 and above come back unchanged.
     */
    private fun addZero(t: Int): String {
        return if (t < 10) {
            "0$t"
        } else {
            t.toString()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_alarm_two_sett
    }

    /**
     * No presenter is supplied, so this screen has no presenter layer.
     */
    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {}

    @OnClick(R.id.back_img_btn, R.id.right_img_btn, R.id.date_choose_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_img_btn -> finish()
            // The date button is disabled while repeat days are set, so the popup opens only for
            // one-off alarms.
            R.id.date_choose_btn -> timePop.showAtLocation(
                view,
                Gravity.CENTER, 0, 0
            )
            R.id.right_img_btn -> {
                // Reads the wheels at the moment of saving, since scrolling them does not update
                // alarmSettingInfo.
                alarmSettingInfo.hour = hours[findViewById<WheelView>(R.id.hour_wv).currentItem]
                alarmSettingInfo.minute = mins[findViewById<WheelView>(R.id.minute_wv).currentItem]
                EventBus.post(alarmSettingInfo)
                finish()
            }
        }
    }

    /**
     * Builds a new list on each access, in the order Sunday..Saturday; that order is the index
     * order the week mask encoding depends on.
     */
    private val weekList: MutableList<AlarmWeekInfo>
        private get() {
            val list: MutableList<AlarmWeekInfo> = ArrayList()
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_sun), false))
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_mon), false))
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_tue), false))
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_wed), false))
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_thu), false))
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_fri), false))
            list.add(AlarmWeekInfo(getResourcesString(R.string.commond_sat), false))
            return list
        }

    /**
     * Ten labels, each a gray and a blue image with the check flag off; a label's position in this
     * list is the value stored as alarmType.
     */
    private val alarmLabelList: MutableList<AlarmLabelInfo>
        private get() {
            val list: MutableList<AlarmLabelInfo> = ArrayList()
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_0,
                    R.mipmap.alarm_type_blue_0,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_1,
                    R.mipmap.alarm_type_blue_1,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_2,
                    R.mipmap.alarm_type_blue_2,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_3,
                    R.mipmap.alarm_type_blue_3,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_4,
                    R.mipmap.alarm_type_blue_4,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_5,
                    R.mipmap.alarm_type_blue_5,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_6,
                    R.mipmap.alarm_type_blue_6,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_7,
                    R.mipmap.alarm_type_blue_7,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_8,
                    R.mipmap.alarm_type_blue_8,
                    false
                )
            )
            list.add(
                AlarmLabelInfo(
                    R.mipmap.alarm_type_gray_9,
                    R.mipmap.alarm_type_blue_9,
                    false
                )
            )
            return list
        }

    /**
     * Adds a 10dp gap above every cell of the label grid.
     */
    class LabelItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = DensityUtils.dip2px(view.context, 10f)
        }
    }

    /**
     * Indents the weekday row: 38dp before the first item and 10dp between the others.
     */
    class WeekItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DensityUtils.dip2px(view.context, 38f)
            } else {
                outRect.left = DensityUtils.dip2px(view.context, 10f)
            }
        }
    }
}

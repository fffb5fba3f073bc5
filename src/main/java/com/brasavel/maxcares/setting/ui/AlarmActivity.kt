/*
 * Lists the device's alarms and lets the user edit their times and switch them on or off. At start
 * it asks SWDeviceBluthToothManager to read the alarms and turns each reported hour and minute
 * into a zero-padded "HH:mm" AlarmInfo row in AlarmAdapter. Tapping a row opens a
 * TimeChoosePopupWindow. Choosing a time or toggling a switch calls settingAlarm, which parses
 * every row back into an AlarmSetting and writes the whole list to the device. A loading indicator
 * covers the write, and a toast appears if the device reports SETTING_FAIL.
 */
package com.brasavel.maxcares.setting.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.setting.adapter.AlarmAdapter
import com.brasavel.maxcares.setting.entity.AlarmInfo
import com.brasavel.maxcares.widget.TimeChoosePopupWindow
import com.evmero.protocol.listener.data.IAlarmDataListener
import com.evmero.protocol.model.datas.AlarmData
import com.evmero.protocol.model.enums.EAalarmStatus
import com.evmero.protocol.model.settings.AlarmSetting
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_alarm.*

class AlarmActivity : BaseActivity() {

    lateinit var alarmAdapter: AlarmAdapter
    // A new popup is created on each row tap and replaces the previous one.
    lateinit var timePop: TimeChoosePopupWindow
    // Assigned in initView before readAlarm or settingAlarm can use it.
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    override fun getLayoutId(): Int {
        return R.layout.act_alarm

    }

    override fun initParmas(bundle: Bundle?) {
    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.device_alarm)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)

        alarmAdapter = AlarmAdapter(ArrayList())
        alarm_rv.layoutManager = LinearLayoutManager(this)
        alarm_rv.addItemDecoration(SpacesItemDecoration(alarmAdapter.data.size))
        alarm_rv.adapter = alarmAdapter
        // i is the tapped row's position, which the chooseTime callback uses to update that row.
        alarmAdapter.setOnItemClickListener{ _, view, i ->
           timePop = TimeChoosePopupWindow(this)
            timePop.setTitle(getResourcesString(R.string.device_editAlarm))
            timePop.setTimeChoosePopupWindowListener(object : TimeChoosePopupWindow.TimeChoosePopupWindowListener {
                // Writes the chosen "HH:mm" string into row i, sends all rows to the device, then
                // redraws only that row.
                override fun chooseTime(time: String) {
                    (alarmAdapter.data[i] as AlarmInfo).time = time
                    settingAlarm()
                    alarmAdapter.notifyItemChanged(i)
                }
            })
            timePop.showAtLocation(view, Gravity.CENTER, 0, 0)
        }

        alarmAdapter.setAlarmAdapterListener(object : AlarmAdapter.AlarmAdapterListener {
            // item and position go unused, because settingAlarm rebuilds the list from every row's
            // isCheck.
            override fun switchAlarm(item: AlarmInfo, position: Int) {
                settingAlarm()
            }
        })

        // Rows are appended to whatever the adapter already holds, and nothing is cleared first.
        sWDeviceBluthToothManager.readAlarm(object : IAlarmDataListener {
            override fun onAlarmDataChangeListener(alarmData: AlarmData) {
                LogUtils.d("onAlarmDataChangeListener AlarmData: " + alarmData.alarmSettingList.firstOrNull()?.alarmTime)
                val alarmSettingList = alarmData.alarmSettingList
                if (ListUtil.isNoEmpty(alarmSettingList)) {
                    for (alarmSetting in alarmSettingList) {
                        val isOpen = alarmSetting.isOpen
                        // For example, hour 7 and minute 5 become "07:05".
                        val time = addZero(alarmSetting.hour) + ":" + addZero(alarmSetting.minute)
                        alarmAdapter.addData(AlarmInfo(isOpen, time))
                    }
                }
            }
        })

    }

    override fun initData() {}

    // Adds 18dp on both sides, 17dp above the first row and 9dp above each later row. It adds 17dp
    // below the row whose position equals dataSize - 1 and nothing below the others.
    class SpacesItemDecoration(private val dataSize: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DensityUtils.dip2px(view.context, 18f)
            outRect.right = DensityUtils.dip2px(view.context, 18f)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(view.context, 17f)
            } else {
                outRect.top = DensityUtils.dip2px(view.context, 9f)
            }
            if (parent.getChildAdapterPosition(view) == dataSize - 1) {
                outRect.bottom = DensityUtils.dip2px(view.context, 17f)
            } else {
                outRect.bottom = 0
            }
        }
    }

    // Has no presenter, so the activity talks to the Bluetooth manager directly.
    override fun getPresenter(): BasePresenter?{
        return null
    }

    // Requires each row's time to contain a colon with the hour before it and the minutes after
    // it. For example, "07:05" yields hour 7 and minute 5. The full list is always sent, even when
    // only one row changed.
    fun settingAlarm() {
        showLoading(R.string.setting_in, true)
        val alarmSettingList: MutableList<AlarmSetting> = ArrayList()
        for (alarmInfo in alarmAdapter.data) {
            val time = alarmInfo.time.split(":")
            val hour = deleteZero(time[0])
            val minutes = deleteZero(time[1])
            val alarmSetting = AlarmSetting(hour, minutes, alarmInfo.isCheck)
            alarmSettingList.add(alarmSetting)
        }
        sWDeviceBluthToothManager.settingAlarm(alarmSettingList, object : IAlarmDataListener {
            override fun onAlarmDataChangeListener(alarmData: AlarmData) {
                // The loading indicator is hidden on any reply, and only SETTING_FAIL shows a
                // toast.
                showLoading(0, false)
                if (alarmData.status == EAalarmStatus.SETTING_FAIL) {
                    ToastUtil.showShortToast(R.string.device_setFailure)
                }
            }
        })
    }

    // Pads values below 10 with a leading zero, so 7 becomes "07" and 10 stays "10".
    private fun addZero(t: Int): String {
        return if (t < 10) "0$t" else t.toString()
    }

    // Strips at most one leading '0' before parsing, so "09" gives 9 and "00" gives 0.
    private fun deleteZero(str: String): Int {
        var str = str
        if (str[0] == '0') {
            str = str.substring(1, str.length)
            return str.toInt()
        }
        return str.toInt()
    }

    // Only the back icon is bound, and it closes the screen.
    @OnClick(R.id.finish_iv)
    fun onClick(view: View) {
        when (view.id) {
            R.id.finish_iv -> finish()
        }
    }
}

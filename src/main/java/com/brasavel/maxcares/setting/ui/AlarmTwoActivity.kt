/*
 * Shows the alarms stored on a connected device as a list and keeps the list in step with the
 * device. initView builds the RecyclerView and adapter, then readAlarmList fills it from the
 * manager's cached list and asks the device for current on/off states. Add and edit results arrive
 * as event-bus posts from the settings screen, deletes arrive the same way, and switch toggles
 * come from an adapter callback. Each change is sent to the device, and the list is touched only
 * after the device reports success. Alarm types are mapped to and from device scene codes in the
 * same way in every direction.
 */
package com.brasavel.maxcares.setting.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.setting.adapter.AlarmTwoAdapter
import com.brasavel.maxcares.setting.entity.AlarmSettingInfo
import com.brasavel.maxcares.setting.entity.AlarmTwoInfo
import com.evmero.protocol.listener.data.IAlarm2DataListListener
import com.evmero.protocol.model.datas.AlarmData2
import com.evmero.protocol.model.enums.EMultiAlarmOprate
import com.evmero.protocol.model.settings.Alarm2Setting
import com.werb.eventbus.Subscriber
import com.werb.eventbus.ThreadMode
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

class AlarmTwoActivity : BaseActivity() {

    /**
     * Set in initView, and every device read, add, edit and delete goes through it, so initView
     * must run before any of those.
     */
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
    /**
     * Its data list is the local copy of the device alarms, and positions in it are used to find
     * items on edit and delete.
     */
    private lateinit var alarmTwoAdapter: AlarmTwoAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_alarm_two
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {

    }

    /**
     * readAlarmList runs last, so the adapter and listeners exist before any data or device
     * callback arrives.
     */
    override fun initView() {
        val mSubject = findViewById<AppCompatTextView>(R.id.title_tv)
        mSubject.text = resources.getString(R.string.device_alarm)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        val alarmTwoInfos = ArrayList<AlarmTwoInfo>()
        alarmTwoAdapter = AlarmTwoAdapter(alarmTwoInfos)

        findViewById<RecyclerView>(R.id.alarm_rv).layoutManager =
            LinearLayoutManager(this)
        // dataSize is fixed when the decoration is built, and it does not follow later adds or
        // removes.
        findViewById<RecyclerView>(R.id.alarm_rv).addItemDecoration(
            SpacesItemDecoration(
                alarmTwoAdapter.data.size
            )
        )
        findViewById<RecyclerView>(R.id.alarm_rv).adapter = alarmTwoAdapter

        // The tapped item is passed under "alarm_two_info" so the settings screen opens in edit
        // mode for it.
        alarmTwoAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, AlarmTwoSettActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("alarm_two_info", alarmTwoAdapter.data.get(position))
            intent.putExtras(bundle)
            startActivity(intent)
        }

        alarmTwoAdapter.setAlarmTwoAdapterListener(object : AlarmTwoAdapter.AlarmTwoAdapterListener {
            override fun onCheckedChanged(item: AlarmTwoInfo, position: Int) {
                modifyAlarm(item, position)
            }
        })

        readAlarmList()
    }

    /**
     * Fills the list from the cached list first, then starts a device read that only refreshes
     * on/off states by alarmId.
     */
    private fun readAlarmList() {
        val alarm2SettingList: List<Alarm2Setting> = sWDeviceBluthToothManager.getAlarm2List()
        if (ListUtil.isNoEmpty(alarm2SettingList)) {
            findViewById<RecyclerView>(R.id.alarm_rv).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.empty_alarm_img).visibility = View.GONE
            val list = ArrayList<AlarmTwoInfo>()
            // The scene mapping inverts the one in addAlarm and both modifyAlarm overloads: for
            // example, device scene 20 becomes type 0, and any unlisted scene such as 5 stays 5.
            alarm2SettingList?.forEach {
                val alarmTwoInfo = AlarmTwoInfo()
                alarmTwoInfo.alarmId = it.alarmId
                // For example, hour 7 and minute 5 become "07:05", the form that modifyAlarm(item,
                // position) splits on ":".
                alarmTwoInfo.time = addZero(it.alarmHour) + ":" + addZero(it.alarmMinute)
                // "0000000" selects the one-off branch, which sets date; otherwise week holds the
                // repeat string and date is left unset.
                if (it.repeatStatus == "0000000") {
                    alarmTwoInfo.date = it.unRepeatDate
                } else {
                    alarmTwoInfo.week = it.repeatStatus
                }
                alarmTwoInfo.isCheck = it.isOpen
                // device scene -> local alarm type
                alarmTwoInfo.alarmType = when (it.scene) {
                    0 -> -1
                    20 -> 0
                    13 -> 7
                    15 -> 8
                    18 -> 9
                    else -> it.scene
                }
                list.add(alarmTwoInfo)
                LogUtils.i("setAlarmListData alarmTwoInfo: $alarmTwoInfo")
                LogUtils.i("setAlarmListData alarm2Setting: ${it.isOpen}")
            }
            // addData appends, so callers that re-read must clear the adapter first or every alarm
            // shows twice.
            alarmTwoAdapter.addData(list)
            // At 20 or more alarms the add button is hidden; deleteAlarm applies the same limit.
            if (list.size >= 20) {
                findViewById<AppCompatImageView>(R.id.add_alarm_btn).visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(R.id.add_alarm_btn).visibility = View.VISIBLE
            }
        } else {
            findViewById<RecyclerView>(R.id.alarm_rv).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.empty_alarm_img).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.add_alarm_btn).visibility = View.VISIBLE
        }

        sWDeviceBluthToothManager.readAlarm2(object : IAlarm2DataListListener {
            override fun onAlarmDataChangeListListener(alarm2Data: AlarmData2) {
                val list: List<Alarm2Setting> = alarm2Data.getAlarm2SettingList()
                // Matches by alarmId and stops at the first hit; device alarms with no local item
                // are ignored.
                for (alarm2Setting in list) {
                    for (alarmTwoInfo in alarmTwoAdapter.data) {
                        if (alarm2Setting.alarmId == alarmTwoInfo.alarmId) {
                            alarmTwoInfo.isCheck = alarm2Setting.isOpen
                            break
                        }
                    }
                }
                alarmTwoAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Gives every item 18dp side insets and a 9dp top gap, with 17dp at the top of position 0 and
     * below position dataSize - 1.
     */
    class SpacesItemDecoration(private val dataSize: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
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

    /**
     * Strips one leading '0' before parsing, so "07" gives 7 and "00" gives 0. The string must be
     * non-empty, because str[0] throws on an empty string.
     */
    private fun deleteZero(str: String): Int {
        if (str[0] == '0') {
            val length = str.length
            return str.substring(1, length).toInt()
        }
        return str.toInt()
    }

    /**
     * Pads single digits: 7 gives "07", and 12 stays "12".
     */
    private fun addZero(t: Int): String {
        return if (t < 10) "0$t" else "$t"
    }

    override fun initParmas(parms: Bundle?) {

    }

    @OnClick(R.id.back_ic, R.id.add_alarm_btn)
    fun onClick(v: View) {
        when (v.id) {
            R.id.back_ic -> {
                finish()
            }
            // Starts the settings screen with no extras, so it returns a position of -1 and
            // settingAlarm treats the result as an add.
            R.id.add_alarm_btn -> {
                startActivity(Intent(this, AlarmTwoSettActivity::class.java))

            }
        }
    }

    /**
     * Receives the settings screen's result on the main thread. Position -1 means a new alarm, and
     * any other value is the adapter index of the alarm being edited.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "default_tag")
    fun settingAlarm(alarmSettingInfo: AlarmSettingInfo) {
        LogUtils.i("settingAlarm AlarmSettingInfo : $alarmSettingInfo")
        if (alarmSettingInfo.position == -1) {// add alarm
            addAlarm(alarmSettingInfo)
        } else {// modify alarm
            modifyAlarm(alarmSettingInfo)
        }
    }

    /**
     * New alarms are always sent switched on. The device assigns nothing locally visible here, so
     * the list is rebuilt on success.
     */
    fun addAlarm(alarmSettingInfo: AlarmSettingInfo) {
        val alarm2Setting = Alarm2Setting()
        alarm2Setting.alarmHour = deleteZero(alarmSettingInfo.hour) //闹钟触发小时数
        alarm2Setting.alarmMinute = deleteZero(alarmSettingInfo.minute) //闹钟触发分钟
        alarm2Setting.isOpen = true //闹钟是否打开
        alarm2Setting.repeatStatus = alarmSettingInfo.week //闹钟重复设置，指定哪些天闹钟重复，此为一周的重复情况
        if (alarm2Setting.repeatStatus == "0000000") {
            alarm2Setting.unRepeatDate = alarmSettingInfo.date //不重复情况下的日期
        }
        alarm2Setting.scene = when (alarmSettingInfo.alarmType) {
            -1 -> 0
            0 -> 20
            7 -> 13
            8 -> 15
            9 -> 18
            else -> alarmSettingInfo.alarmType
        }
        sWDeviceBluthToothManager.addAlarm2(alarm2Setting, object : IAlarm2DataListListener {
            override fun onAlarmDataChangeListListener(alarm2Data: AlarmData2) {
                val oprate = alarm2Data.getOprate()
                // Any other result leaves the list untouched. Clearing before readAlarmList
                // prevents duplicates, because readAlarmList appends.
                if (oprate == EMultiAlarmOprate.SETTING_SUCCESS) {
                    alarmTwoAdapter.data.clear()
                    alarmTwoAdapter.notifyDataSetChanged()
                    readAlarmList()
                }
            }

        })
    }

    /**
     * The list item at alarmSettingInfo.position supplies the alarmId and the current on/off
     * state, so editing time or type never changes whether the alarm is on.
     */
    private fun modifyAlarm(alarmSettingInfo: AlarmSettingInfo) {
        val alarmTwoInfo = alarmTwoAdapter.data.get(alarmSettingInfo.position)
        val alarm2Setting = Alarm2Setting()
        alarm2Setting.alarmId = alarmTwoInfo.alarmId
        alarm2Setting.alarmHour = deleteZero(alarmSettingInfo.hour) //闹钟触发小时数
        alarm2Setting.alarmMinute = deleteZero(alarmSettingInfo.minute) //闹钟触发分钟
        alarm2Setting.isOpen = alarmTwoInfo.isCheck
        alarm2Setting.repeatStatus = alarmSettingInfo.week //闹钟重复设置，指定哪些天闹钟重复，此为一周的重复情况
        if (alarm2Setting.repeatStatus == "0000000") {
            alarm2Setting.unRepeatDate = alarmSettingInfo.date //不重复情况下的日期
        } else {
            // For a repeating alarm, a blank unRepeatDate is sent so the device drops any earlier
            // one-off date.
            alarm2Setting.unRepeatDate = ""
        }
        alarm2Setting.scene = when (alarmSettingInfo.alarmType) {
            -1 -> 0
            0 -> 20
            7 -> 13
            8 -> 15
            9 -> 18
            else -> alarmSettingInfo.alarmType
        }
        sWDeviceBluthToothManager.modifyAlarm2(alarm2Setting, object : IAlarm2DataListListener {
            override fun onAlarmDataChangeListListener(alarm2Data: AlarmData2) {
                val oprate: EMultiAlarmOprate = alarm2Data.getOprate()
                if (oprate == EMultiAlarmOprate.SETTING_SUCCESS) {
                    // The local item is updated only on success. time joins hour and minute as
                    // given, for example "07" and "30" give "07:30". date is replaced only for
                    // one-off alarms.
                    alarmTwoInfo.alarmType = alarmSettingInfo.alarmType
                    alarmTwoInfo.time = alarmSettingInfo.hour + ":" + alarmSettingInfo.minute
                    alarmTwoInfo.week = alarmSettingInfo.week //闹钟重复设置，指定哪些天闹钟重复，此为一周的重复情况
                    if (alarm2Setting.repeatStatus == "0000000") {
                        alarmTwoInfo.date = alarmSettingInfo.date
                    }
                    alarmTwoAdapter.notifyItemChanged(alarmSettingInfo.position)
                }
            }
        })
    }

    /**
     * Called when the item's switch changes. It rebuilds the full setting from the item itself, so
     * time must be in "HH:mm" form: for example, "07:30" gives hour 7 and minute 30.
     */
    private fun modifyAlarm(alarmTwoInfo: AlarmTwoInfo, position: Int) {
        val alarm2Setting = Alarm2Setting()
        alarm2Setting.alarmId = alarmTwoInfo.alarmId
        alarm2Setting.alarmHour = deleteZero(alarmTwoInfo.time.split(":")[0]) //闹钟触发小时数
        alarm2Setting.alarmMinute = deleteZero(alarmTwoInfo.time.split(":")[1]) //闹钟触发分钟
        // isCheck already holds the new switch state, and that state is what gets sent.
        alarm2Setting.isOpen = alarmTwoInfo.isCheck
        alarm2Setting.repeatStatus = alarmTwoInfo.week //闹钟重复设置，指定哪些天闹钟重复，此为一周的重复情况
        if (alarm2Setting.repeatStatus == "0000000") {
            alarm2Setting.unRepeatDate = alarmTwoInfo.date//不重复情况下的日期
        } else {
            alarm2Setting.unRepeatDate = ""
        }
        alarm2Setting.scene = when (alarmTwoInfo.alarmType) {
            -1 -> 0
            0 -> 20
            7 -> 13
            8 -> 15
            9 -> 18
            else -> alarmTwoInfo.alarmType
        }
        sWDeviceBluthToothManager.modifyAlarm2(alarm2Setting, object : IAlarm2DataListListener {
            override fun onAlarmDataChangeListListener(alarm2Data: AlarmData2) {
                val oprate: EMultiAlarmOprate = alarm2Data.getOprate()
                // On success only the row is redrawn. On any other result the item keeps its
                // changed isCheck.
                if (oprate == EMultiAlarmOprate.SETTING_SUCCESS) {
                    alarmTwoAdapter.notifyItemChanged(position)
                }
            }
        })
    }


    /**
     * Runs on the main thread for AlarmTwoInfo posts tagged "default_tag" and deletes that alarm
     * from the device.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "default_tag")
    fun removeAlarm(alarmTwoInfo: AlarmTwoInfo) {
        LogUtils.i("xxx removeAlarm position : ${alarmTwoInfo.position}, alarmId : ${alarmTwoInfo.alarmId}")
        deleteAlarm(alarmTwoInfo)
    }

    /**
     * Only the alarmId is sent. The local row is removed by the position carried in the event, not
     * by searching for the id.
     */
    private fun deleteAlarm(alarmTwoInfo: AlarmTwoInfo) {
        val alarm2Setting = Alarm2Setting()
        alarm2Setting.alarmId = alarmTwoInfo.alarmId
        sWDeviceBluthToothManager.deleteAlarm2(alarm2Setting, object : IAlarm2DataListListener {
            override fun onAlarmDataChangeListListener(alarm2Data: AlarmData2) {
                LogUtils.i("xxx onAlarmDataChangeListListener")
                val oprate: EMultiAlarmOprate = alarm2Data.getOprate()
                // Only CLEAR_SUCCESS removes the row. Afterwards, an empty list switches to the
                // empty image, and the add button shows again whenever fewer than 20 alarms
                // remain.
                if (oprate == EMultiAlarmOprate.CLEAR_SUCCESS) {
                    alarmTwoAdapter.removeAt(alarmTwoInfo.position)
                    if (ListUtil.isEmpty(alarmTwoAdapter.data)) {
                        findViewById<RecyclerView>(R.id.alarm_rv).visibility = View.GONE
                        findViewById<AppCompatImageView>(R.id.empty_alarm_img).visibility =
                            View.VISIBLE
                    }
                    if (alarmTwoAdapter.data.size >= 20) {
                        findViewById<AppCompatImageView>(R.id.add_alarm_btn).visibility = View.GONE
                    } else {
                        findViewById<AppCompatImageView>(R.id.add_alarm_btn).visibility =
                            View.VISIBLE
                    }
                }
            }
        })
    }


}

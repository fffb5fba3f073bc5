/*
 * Drives the home tab from presenter answers and watch callbacks. initData asks for the health
 * plan, the device list and the weather; the device list picks the lit device, sets macAddress and
 * asks for its token and dashboard. With the token, the sync starts at once if
 * BlueToothCode.isDeviceConnect is set; otherwise the watch is scanned for, and connectSuccessful
 * starts the sync. Finishing the sport-record read clears syncing and starts UploadRecordTask; an
 * upload-record answer runs uploadAll, and the heart, sleep and sport upload successes refresh the
 * card values. macAddress, currentDevice, deviceToken and syncing carry state between these steps.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.event.DashBoardConnectEvent
import com.brasavel.maxcares.activity.adapter.ActivityDashboardAdapter
import com.brasavel.maxcares.setting.entity.AppUpdateInfo
import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.event.CameraEvent
import com.brasavel.maxcares.camera.CameraActivity
import com.evmero.protocol.listener.base.IABleConnectStatusListener
import com.evmero.protocol.listener.data.ICameraDataListener
import com.valrono.commonlib.base.BaseApplication
import com.brasavel.maxcares.activity.entity.DashBoardDataInfo
import com.brasavel.maxcares.activity.entity.DashboardCardInfo
import com.brasavel.maxcares.database.bean.DashBoardCardInfoList
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.entity.SportModelInfo
import com.brasavel.maxcares.activity.entity.StepDistanceKcal
import com.brasavel.maxcares.activity.entity.UploadRecord
import com.brasavel.maxcares.activity.entity.WeatherData
import com.brasavel.maxcares.activity.event.DashBoardPositionEvent
import com.brasavel.maxcares.activity.presenter.ActivityPresenter
import com.brasavel.maxcares.activity.contract.ActivityContract
import com.brasavel.maxcares.activity.entity.HealthDayStepInfoData
import com.brasavel.maxcares.activity.entity.HealthDayStepInfoDataDetail
import com.brasavel.maxcares.activity.request.DayStepDistance
import com.brasavel.maxcares.activity.request.GetWeatherRequest
import com.brasavel.maxcares.activity.request.HealthHeartDetail
import com.brasavel.maxcares.activity.request.HealthHeartDetailDetail
import com.brasavel.maxcares.activity.request.HealthSleepData
import com.brasavel.maxcares.activity.request.HealthSleepDataDetail
import com.brasavel.maxcares.activity.request.HealthSportData
import com.brasavel.maxcares.activity.request.HealthSportDataDetail
import com.brasavel.maxcares.activity.request.HealthSportDetail
import com.brasavel.maxcares.activity.request.HealthStepDistanceDetail
import com.brasavel.maxcares.activity.request.HealthStepDistanceDetailDetail
import com.brasavel.maxcares.activity.request.HeartDetail
import com.brasavel.maxcares.activity.request.SleepDetail
import com.brasavel.maxcares.activity.request.SportDetailData
import com.brasavel.maxcares.activity.request.StepDistanceDetail
import com.brasavel.maxcares.activity.request.UpdateDayStepDistanceRequest
import com.brasavel.maxcares.activity.request.UpdateHeartDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSleepDetailRequest
import com.brasavel.maxcares.activity.request.UpdateSportDataRequest
import com.brasavel.maxcares.activity.request.UpdateStepDetailRequest
import com.brasavel.maxcares.activity.ui.CaloriesActivity
import com.brasavel.maxcares.activity.ui.DistanceActivity
import com.brasavel.maxcares.activity.ui.EditDashboardActivity
import com.brasavel.maxcares.activity.ui.HeartRateActivity
import com.brasavel.maxcares.activity.ui.SPO2Activity
import com.brasavel.maxcares.activity.ui.SleepActivity
import com.brasavel.maxcares.activity.ui.SportActivity
import com.brasavel.maxcares.activity.ui.StepsActivity
import com.brasavel.maxcares.activity.ui.WeightActivity
import com.brasavel.maxcares.activity.util.DeviceDashBoardCardUtils
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.event.RefreshDeviceEvent
import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.evmero.protocol.listener.data.IPwdDataListener
import com.evmero.protocol.listener.data.ISportModelOriginListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.datas.SportModelOriginHeadData
import com.evmero.protocol.model.datas.SportModelOriginItemData
import com.inuker.bluetooth.library.search.SearchResult
import com.valrono.commonlib.util.DateUtils
import com.werb.eventbus.EventBus
import com.werb.eventbus.Subscriber
import com.werb.eventbus.ThreadMode
import kotlinx.android.synthetic.main.fragment_activity.*
import java.util.concurrent.Executors

/**
 * The home tab: today's steps, distance and calories, the dashboard cards, and the sync of the lit
 * watch (password, message switches, steps, five-minute and half-hour data, sleep, sport records),
 * each saved to the database and then uploaded.
 */
class ActivityFragment : BaseFragment(), ActivityContract.View {

    companion object {
        /**
         * Each call builds a new fragment; nothing is cached here.
         */
        fun getInstance(): ActivityFragment = ActivityFragment()
    }

    /**
     * Goal shown by the tab: the stored copy at initData, then the server's answer.
     */
    var healthPlanInfo: HealthPlanInfo? = null
    val databaseUtils: DataBaseUtils = DataBaseUtils.getInstance()
    lateinit var adapter: ActivityDashboardAdapter
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    var handle: Handler? = Handler(Looper.getMainLooper())
    /**
     * Filled from the lit device's deviceName and used as its address for Bluetooth, storage and
     * uploads. It is empty until a device-list answer or failure finds a lit device, and startSync
     * refuses to run while it is empty.
     */
    var macAddress: String = ""
    /**
     * The bound device marked isLight. It is null until found, and the connection, dashboard and
     * card-value calls skip their device work while it is null.
     */
    var currentDevice: DeviceInfo? = null
    /**
     * Set in initView; the !! uses elsewhere rely on initView having run first.
     */
    var sWDeviceBluthToothManager: SWDeviceBluthToothManager? = null
    /**
     * Gateway credentials from getDeviceTokenSuccessful; without them, getUploadRecord and
     * uploadAll return at once.
     */
    private var deviceToken: DeviceTokenInfo? = null
    /**
     * True while a sync chain runs, so a second connect or token answer cannot start another. It
     * is cleared on disconnect and when the sport-record read completes.
     */
    private var syncing = false

    override fun getContentViewResId(): Int = R.layout.fragment_activity

    /**
     * Attaching the fragment as the contract's view routes the presenter's answers to the
     * Successful and Failure callbacks below.
     */
    override fun getPresenter(): ActivityPresenter = ActivityPresenter(requireActivity()).apply { attach(this@ActivityFragment) }

    override fun initView(view: View) {
        // The default card set fills the grid until showCards replaces it with the server's or the
        // stored card list.
        adapter = ActivityDashboardAdapter(DeviceDashBoardCardUtils.getSW7DefaultDeviceDashBoard().toMutableList())
        dashboard_rv.layoutManager = GridLayoutManager(activity, 2)
        dashboard_rv.adapter = adapter
        // Cards are told apart by their title string, which openCard matches.
        adapter.setOnItemClickListener { _, _, position -> openCard(adapter.data[position].cardType) }
        dashboard_edit_tv.setOnClickListener { startActivity(Intent(activity, EditDashboardActivity::class.java)) }
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(requireActivity())
        // The watch's camera key: a press opens the camera screen, which then takes the presses as
        // CameraEvents (0 shoots, 1 closes).
        sWDeviceBluthToothManager!!.setCameraListener(ICameraDataListener { status ->
            if (BaseApplication.getInstance()!!.getTopActivity() is CameraActivity) {
                EventBus.post(CameraEvent().apply { eCameraStatus = status })
            } else if (status == 0) {
                startActivity(Intent(activity, CameraActivity::class.java))
            }
        })
        // Only the connect outcomes matter here, so the search callbacks are left empty.
        sWDeviceBluthToothManager!!.setBlueToothSearchDeviceListener(object : SWDeviceBluthToothListener {
            override fun onSearchStarted() {}
            override fun onDeviceFounded(device: SearchResult) {}
            override fun onSearchStopped() {}
            override fun onSearchCanceled() {}
            override fun connectSuccessful(mac: String) {
                connectionChanged(mac, true)
                // The link dropping later (the watch restarting to be upgraded, say) is kept the same way.
                sWDeviceBluthToothManager!!.registerConnectStatusListener(mac, object : IABleConnectStatusListener() {
                    override fun onConnectStatusChanged(address: String?, status: Int) {
                        // Only status 32 is treated as the drop; every other status reported here
                        // is ignored.
                        if (status == 32) connectionChanged(mac, false)
                    }
                })
                // If a sync is already running, startSync's guard turns this call away.
                startSync()
            }

            override fun connectFailure(mac: String) = connectionChanged(mac, false)

            override fun onSocialMsgSupportDataChange(socailMsgData: FunctionSocailMsgData) {}
        })
    }

    /** The watch's state, kept in its stored row and told to the Devices tab. */
    private fun connectionChanged(mac: String, connected: Boolean) {
        // getDeviceTokenSuccessful and getWeatherSuccessful read this global to decide whether the
        // watch can be used now.
        BlueToothCode.isDeviceConnect = connected
        // Clearing the flag on a drop lets the next connect start a fresh chain instead of being
        // refused by startSync's guard.
        if (!connected) syncing = false
        // Without a lit device nothing is stored, but the event below is still posted.
        currentDevice?.let {
            it.isConnected = connected
            databaseUtils.saveBindDevice(it)
        }
        // The address posted is the one from the callback, not the macAddress field.
        EventBus.post(DashBoardConnectEvent().apply { isConnect = connected; macAddress = mac; isLight = true })
    }

    override fun initData() {
        // The stored goal shows at once; getHealthPlanSuccessful replaces it when the server
        // answers.
        healthPlanInfo = databaseUtils.myGoalData
        Thread(DashboardRefreshTask(this)).start()
        presenter.getHealthPlan()
        // The device-list answer is what leads on to the token, the connection and the dashboard
        // cards.
        presenter.getDeviceList()
        presenter.getWeather(GetWeatherRequest())
    }

    private fun openCard(cardType: String) {
        // Titles come from string resources, so the match follows the current language. For
        // example, a card titled with R.string.cardTitle_sleep opens SleepActivity, while card
        // types not listed return without opening anything.
        val target = when (cardType) {
            getResourcesString(R.string.cardTitle_sleep) -> SleepActivity::class.java
            getResourcesString(R.string.cardTitle_hr) -> HeartRateActivity::class.java
            getResourcesString(R.string.cardTitle_spo2) -> SPO2Activity::class.java
            getResourcesString(R.string.cardTitle_sport) -> SportActivity::class.java
            getResourcesString(R.string.cardTitle_weight) -> WeightActivity::class.java
            else -> return
        }
        startActivity(Intent(activity, target))
    }

    fun onClick(v: View) {
        // Steps and calories each answer to two views; ids not listed do nothing.
        when (v.id) {
            R.id.steps_lt, R.id.data_ly -> startActivity(Intent(activity, StepsActivity::class.java))
            R.id.distance_lt -> startActivity(Intent(activity, DistanceActivity::class.java))
            R.id.kcal_lt, R.id.step_divider2 -> startActivity(Intent(activity, CaloriesActivity::class.java))
        }
    }

    /** The watch's totals of today, also the goal's progress. */
    fun setStepDistanceData(stepDistanceKcal: StepDistanceKcal) {
        // Answers can arrive after the view is destroyed; without this check the synthetic view
        // lookups would throw.
        if (view == null) return
        step_tv.text = stepDistanceKcal.step.toString()
        // Two decimals, rounded, with the default locale's separator: 1.236 shows as 1.24.
        distance_tv.text = String.format("%.2f", stepDistanceKcal.distance)
        kcal_tv.text = stepDistanceKcal.kcal.toString()
    }

    // The sync chain: each step starts the next from its listener.

    private fun startSync() {
        // A second trigger while a chain runs, or a trigger before any device is known, does
        // nothing.
        if (syncing || macAddress.isEmpty()) return
        // Set before the asynchronous password check, so a trigger arriving during it is already
        // refused.
        syncing = true
        // The password check comes first; nothing else in the chain is started until it answers.
        sWDeviceBluthToothManager!!.confirmDevicePwd(IPwdDataListener { pwd ->
            BlueToothCode.deviceTestVersion = pwd.deviceTestVersion
            BlueToothCode.deviceVersion = pwd.deviceVersion
            BlueToothCode.deviceNumber = pwd.deviceNumber
            // The weather answered at start may have come before the connect: it is asked for
            // again now that the watch answers.
            presenter.getWeather(GetWeatherRequest())
            // Both reads start from the password answer; this code does not order their replies.
            sWDeviceBluthToothManager!!.readSocialMsg(SocialMsgListener(this))
            sWDeviceBluthToothManager!!.readSportStep(ReadDeviceSportStepListener(this))
        })
    }

    fun readOriginData() {
        // Each read gets a fresh single-thread executor, so whatever the listener submits to it
        // runs one task at a time, in order.
        val executor = Executors.newSingleThreadExecutor()
        // Version 3 takes the readOriginData3 path. Any other value, unset included, takes the
        // older read, whose listener starts from an empty list.
        if (BlueToothCode.originProtcolVersion == 3) {
            sWDeviceBluthToothManager!!.readOriginData3(ReadOriginData2Listener(this, executor))
        } else {
            sWDeviceBluthToothManager!!.readOriginData(ReadOriginDataListener(this, mutableListOf(), executor))
        }
    }

    fun readSleepData() {
        sWDeviceBluthToothManager!!.readSleepData(SleepDataListener(this, Executors.newSingleThreadExecutor()))
    }

    fun readSportModelOrigin() {
        sWDeviceBluthToothManager!!.readSportModelOrigin(object : ISportModelOriginListener {
            // The head must come before its items; it is kept here until they arrive.
            private var head: SportModelOriginHeadData? = null
            override fun onReadOriginProgress(progress: Float) {}
            override fun onHeadChangeListListener(head: SportModelOriginHeadData) {
                this.head = head
            }

            override fun onItemChangeListListener(items: List<SportModelOriginItemData>) {
                // Items that arrive before any head are dropped.
                val head = this.head ?: return
                val info = SportModelInfo()
                info.sportModelHeadData = head
                info.date = head.date
                info.sportModelItemData = items
                // Each record is written under the address, the head date and the start time.
                databaseUtils.saveSportModelInfo(macAddress, head.date, head.startTime.dateAndClockForSleepSecond, info)
            }

            override fun onReadOriginComplete() {
                // This is the last step of the chain: clearing syncing here lets the next connect
                // or token answer start a new sync.
                syncing = false
                // The upload task is started from the main thread through handle, and runs on its
                // own thread.
                handle?.post { Thread(UploadRecordTask(this@ActivityFragment)).start() }
            }
        })
    }

    /** Asks the device gateway for its upload record, then uploads the last seven stored days (the gateway counts a record sent again once). */
    fun getUploadRecord() {
        // Without gateway credentials, nothing is asked for.
        val token = deviceToken ?: return
        // The record kinds go as one comma-separated string.
        presenter.getUploadRecord(token.productKey, macAddress, token.deviceToken, "STEP_VERSION,STEP_DETAIL_VERSION,SLEEP_VERSION,SPORT_VERSION,HR_VERSION")
    }

    /**
     * Adds 30 × 60 × 1000 = 1,800,000 ms to the parsed start: 08:00:00 becomes 08:30:00, and
     * 23:45:00 rolls into 00:15:00 of the next day.
     */
    private fun halfHourAfter(start: String): String =
        DateUtils.getFormatedDateYMDHMS(DateUtils.convertTimeToLong(start, DateUtils.formaterYMDHMS) + 30 * 60 * 1000)

    private fun uploadAll() {
        val token = deviceToken ?: return
        val pk = token.productKey
        val dt = token.deviceToken
        // One version, the current epoch milliseconds as text, is shared by every record of this
        // run.
        val version = System.currentTimeMillis().toString()

        val dayData = DayStepDistance()
        val stepDetail = StepDistanceDetail()
        val heartDetail = HeartDetail()
        // At most seven stored days are read for this device.
        for (sportDay in databaseUtils.getSportDayInfoListLimit(macAddress, 7)) {
            val totals = databaseUtils.getSportStepDistance(macAddress, sportDay.date)
            // A day with no stored totals still sends its half-hour steps and heart rates, only
            // without a day total.
            if (totals != null) {
                val day = HealthDayStepInfoData()
                day.date = sportDay.date
                day.details.add(HealthDayStepInfoDataDetail().apply {
                    // Distance is multiplied by 1000 and truncated: 1.2345 becomes 1234.
                    step = totals.step; distance = (totals.distance * 1000).toInt(); calorie = totals.kcal * 1000
                    time = sportDay.date; this.version = version
                })
                dayData.data.add(day)
            }
            val steps = HealthStepDistanceDetail()
            steps.date = sportDay.date
            // One entry per stored half-hour record; endTime is always the start plus 30 minutes.
            for (half in sportDay.sportList) {
                steps.details.add(HealthStepDistanceDetailDetail().apply {
                    // Distance and calories are scaled by 1000 and truncated, as the day distance
                    // is.
                    step = half.stepValue; distance = (half.disValue * 1000).toInt(); calorie = (half.calValue * 1000).toInt()
                    startTime = half.time.dateAndClockForSleepSecond
                    endTime = halfHourAfter(startTime)
                    this.version = version
                })
            }
            stepDetail.data.add(steps)
            val heart = HealthHeartDetail()
            heart.date = sportDay.date
            for (rate in sportDay.heartRateList) {
                heart.details.add(HealthHeartDetailDetail().apply {
                    heartRate = rate.rateValue
                    startTime = rate.time.dateAndClockForSleepSecond
                    endTime = halfHourAfter(startTime)
                    this.version = version
                })
            }
            heartDetail.data.add(heart)
        }
        // The three uploads are sent one after another without waiting; each answer returns
        // through its own callback.
        presenter.uploadDayStepHealth(pk, macAddress, dt, UpdateDayStepDistanceRequest().apply { params = dayData })
        presenter.uploadStepDetail(pk, macAddress, dt, UpdateStepDetailRequest().apply { params = stepDetail })
        presenter.uploadHeartDetail(pk, macAddress, dt, UpdateHeartDetailRequest().apply { params = heartDetail })

        val sleepDetail = SleepDetail()
        for (sleep in databaseUtils.getSleepDayInfoList(macAddress)) {
            // When the precision flag is set, its data is sent and sleepType marks it 1; otherwise
            // the plain data goes with 0.
            val night = if (sleep.isSleepPrecision) sleep.sleepPrecisionData else sleep.sleepData
            val data = HealthSleepData()
            data.date = sleep.date
            data.details.add(HealthSleepDataDetail().apply {
                // A missing fall-asleep or wake time is sent as an empty string rather than
                // skipped.
                startTime = night.sleepDown?.dateAndClockForSleepSecond ?: ""
                endTime = night.sleepUp?.dateAndClockForSleepSecond ?: ""
                deepTime = night.deepSleepTime; lightTime = night.lowSleepTime; totalTime = night.allSleepTime
                wakeupCount = night.wakeCount; level = night.sleepQulity; line = night.sleepLine ?: ""
                sleepType = if (sleep.isSleepPrecision) 1 else 0
                this.version = version
            })
            sleepDetail.data.add(data)
        }
        presenter.uploadSleepData(pk, macAddress, dt, UpdateSleepDetailRequest().apply { params = sleepDetail })

        val sportDetail = SportDetailData()
        for (sport in databaseUtils.getSportModelInfoList(macAddress)) {
            // Records stored without a head are left out.
            val head = sport.sportModelHeadData ?: continue
            val data = HealthSportData()
            data.date = sport.date
            data.details.add(HealthSportDataDetail().apply {
                sportType = head.sportType; totalStep = head.stepCount; totalDistance = (head.distance * 1000).toInt()
                totalCalorie = (head.kcals * 1000).toInt(); totalTime = head.sportTime; avgHeartRate = head.averRate; paceTime = head.peisu
                startTime = head.startTime.dateAndClockForSleepSecond
                // With no stop time, the end is reported as equal to the start.
                endTime = head.stopTime?.dateAndClockForSleepSecond ?: startTime
                this.version = version
                for (item in sport.sportModelItemData) details.add(HealthSportDetail().apply {
                    sort = item.minute; step = item.stepCount; distance = item.distance; calorie = item.kcal; heartRate = item.rate
                })
            })
            sportDetail.data.add(data)
        }
        presenter.uploadSportData(pk, macAddress, dt, UpdateSportDataRequest().apply { params = sportDetail })
    }

    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun refreshDevice(event: RefreshDeviceEvent) {
        presenter.getDeviceList()
    }

    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun dashBoardPosition(event: DashBoardPositionEvent) {
        // Without a lit device there is nothing to reload.
        currentDevice?.let { presenter.getDashBoard(it.deviceId) }
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Only reorders the arguments for the base class's showLoading.
        showLoading(resId, isShow)
    }

    override fun getDeviceListSuccessful(list: List<DeviceInfo>?) {
        // The server list is saved first, and the lit device is then read back from storage, so a
        // null list still falls back to the stored rows.
        if (list != null) databaseUtils.saveBindDevice(list)
        // With no device marked isLight, no token, dashboard or sync follows.
        val device = databaseUtils.getBindDeviceList().firstOrNull { it.isLight } ?: return
        currentDevice = device
        macAddress = device.deviceName
        presenter.getDeviceToken(device.deviceId)
        presenter.getDashBoard(device.deviceId)
    }

    override fun getDeviceListFailure(msg: String) {
        // This is the same lookup as on success, but no token or dashboard is asked for, so no
        // connect or sync follows from a failure.
        val device = databaseUtils.getBindDeviceList().firstOrNull { it.isLight } ?: return
        currentDevice = device
        macAddress = device.deviceName
    }

    override fun getDeviceTokenSuccessful(data: DeviceTokenInfo?) {
        // A null answer returns before the assignment, keeping any earlier token.
        deviceToken = data ?: return
        val device = currentDevice ?: return
        // If already connected, the sync starts straight away. Otherwise the watch's details go to
        // the manager and a scan starts, and connectSuccessful begins the sync.
        if (BlueToothCode.isDeviceConnect) {
            startSync()
        } else {
            sWDeviceBluthToothManager!!.setConnectDeviceInfo(true, macAddress, device.deviceId, data.productKey, device.deviceName, data.deviceToken)
            sWDeviceBluthToothManager!!.scanDevice()
        }
    }

    override fun getDeviceTokenFailure(msg: String) {}

    override fun getUploadRecordSuccessful(data: UploadRecord?) {
        // The record's content is not read; any successful answer uploads everything.
        uploadAll()
    }

    override fun getUploadRecordFailure(msg: String) {}

    override fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?) {
        if (healthPlanInfo != null) databaseUtils.saveMyGoalData(healthPlanInfo)
        this.healthPlanInfo = healthPlanInfo
        Thread(DashboardRefreshTask(this)).start()
    }

    override fun getHealthPlanFailure(msg: String) {}

    override fun getWeatherSuccessful(data: WeatherData?) {
        // Weather is sent to the watch only while it is connected; otherwise the answer is
        // dropped, which is why startSync asks again.
        if (data == null || !BlueToothCode.isDeviceConnect) return
        sWDeviceBluthToothManager?.settingWeather(data.cityName, data.daily)
        sWDeviceBluthToothManager?.settingWeather2(data.hourly)
    }

    override fun getWeatherFailure(msg: String) {}

    /** The device's shown cards, in the order the server keeps (cardId indexes the card list). */
    override fun getDashBoardSuccessful(data: DashBoardData?) {
        if (data == null || view == null) return
        // cardId is 1-based: cardId 1 takes element 0. A cardId of 0, or one past the list's end,
        // gives null, and mapNotNull drops that card.
        val all = DeviceDashBoardCardUtils.getEmptyDeviceDashBoard()
        val cards = DashBoardCardInfoList()
        cards.dashBoardCardInfoList = data.onCards.mapNotNull { all.getOrNull(it.cardId - 1) }
        // The row for this address is saved, then its card list is written, so a later failure can
        // show the stored cards.
        databaseUtils.saveDataDashboard(macAddress)
        databaseUtils.updateDataDashboard(macAddress, cards)
        showCards(cards)
    }

    override fun getDashBoardFailure(msg: String) {
        // With no stored cards for this address, the grid keeps its current cards.
        databaseUtils.getDataDashboard(macAddress)?.let { showCards(it) }
    }

    private fun showCards(cards: DashBoardCardInfoList) {
        adapter.setList(cards.dashBoardCardInfoList)
        // The card values are asked for each time the card set changes.
        refreshDashBoardData()
        Thread(DashboardRefreshTask(this)).start()
    }

    private fun refreshDashBoardData() {
        // Also run after the heart, sport and sleep uploads succeed, so the cards show the freshly
        // uploaded values.
        currentDevice?.let { presenter.getDashBoardData(it.deviceId) }
    }

    /** Last night's sleep and the day's sport time as hours and minutes, the latest heart rate. */
    override fun getDashBoardDataSuccessful(data: DashBoardDataInfo?) {
        if (data == null || view == null) return
        for (card in adapter.data) {
            when (card.cardType) {
                getResourcesString(R.string.cardTitle_sleep) -> setDuration(card, data.sleep.totalTime, data.sleep.updateTime)
                getResourcesString(R.string.cardTitle_sport) -> setDuration(card, data.sport.totalTime, data.sport.updateTime)
                // A heart rate of 0 or below leaves the card's old value.
                getResourcesString(R.string.cardTitle_hr) -> if (data.heartRate.heartRate > 0) {
                    card.bodyIndex = data.heartRate.heartRate.toString()
                    card.dateLong = DateUtils.convertTimeToLong(data.heartRate.updateTime, DateUtils.getFormaterYMDHMS())
                }
            }
        }
        // The whole list is redrawn, since any card may have changed.
        adapter.notifyDataSetChanged()
    }

    private fun setDuration(card: DashboardCardInfo, minutes: Int, updateTime: String) {
        // An empty updateTime means no record, and the card keeps its previous value.
        if (updateTime.isEmpty()) return
        // Minutes split into hours and the rest: 135 becomes hour "2" and mins "15".
        card.hour = (minutes / 60).toString()
        card.mins = (minutes % 60).toString()
        card.dateLong = DateUtils.convertTimeToLong(updateTime, DateUtils.getFormaterYMDHMS())
    }

    override fun getDashBoardDataFailure(msg: String) {}

    override fun checkAppUpdateSuccessful(data: AppUpdateInfo?) {}

    override fun checkAppUpdateFailure(msg: String) {}

    override fun getUserInfoSuccessful(userInfo: UserInfo?) {}

    override fun getUserInfoFailure(msg: String) {}

    override fun uploadStepDetailSuccessful(data: UploadRecord?) {}

    override fun uploadStepDetailFailure(msg: String) {}

    override fun uploadDayStepHealthSuccessful(data: UploadRecord?) {}

    override fun uploadDayStepHealthFailure(msg: String) {}

    /**
     * The heart, sport and sleep successes refresh the card values; the two step uploads do not.
     */
    override fun uploadHeartDetailSuccessful(data: UploadRecord?) = refreshDashBoardData()

    override fun uploadHeartDetailFailure(msg: String) {}

    override fun uploadSportDataSuccessful(data: UploadRecord?) = refreshDashBoardData()

    override fun uploadSportDataFailure(msg: String) {}

    override fun uploadSleepDataSuccessful(data: UploadRecord?) = refreshDashBoardData()

    override fun uploadSleepDataFailure(msg: String) {}
}

/*
 * Persists and reads back the app's health, device and activity data for the logged-in member
 * through one lazily created shared instance. Each save wraps an app entity in a storage bean,
 * stamps it with the current member id and time, and hands it to the matching model singleton.
 * Most saves first call existNode with the same key fields and then choose updateNode or
 * insertNode, so repeated saves overwrite one record instead of adding rows. Reads unwrap the bean
 * back into its entity and return null or an empty list when nothing is stored. Separate paths
 * remove everything tied to one device name, or wipe the tables and login preferences entirely.
 */
package com.brasavel.maxcares.database.util

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.activity.entity.SleepDayInfo
import com.brasavel.maxcares.activity.entity.SportDayInfo
import com.brasavel.maxcares.activity.entity.SportModelInfo
import com.brasavel.maxcares.activity.entity.StepDistanceKcal
import com.brasavel.maxcares.activity.util.DeviceDashBoardCardUtils
import com.brasavel.maxcares.database.bean.BindDeviceInfo
import com.brasavel.maxcares.database.bean.DashBoardCardInfoList
import com.brasavel.maxcares.database.bean.DashboardCardBean
import com.brasavel.maxcares.database.bean.HealthPlanBean
import com.brasavel.maxcares.database.bean.SleepDayBean
import com.brasavel.maxcares.database.bean.SportDayBean
import com.brasavel.maxcares.database.bean.SportModelBean
import com.brasavel.maxcares.database.bean.SportStepDistanceBean
import com.brasavel.maxcares.database.model.BindDeviceModel
import com.brasavel.maxcares.database.model.DashboardCardModel
import com.brasavel.maxcares.database.model.HealthPlanModel
import com.brasavel.maxcares.database.model.LoginInfoModel
import com.brasavel.maxcares.database.model.SleepDayModel
import com.brasavel.maxcares.database.model.Spo2DayModel
import com.brasavel.maxcares.database.model.SportDayModel
import com.brasavel.maxcares.database.model.SportModel
import com.brasavel.maxcares.database.model.SportStepDistanceModel
import com.brasavel.maxcares.database.model.UserInfoModel
import com.brasavel.maxcares.database.model.imp.BindDeviceModelImp
import com.brasavel.maxcares.database.model.imp.DashboardCardModelImp
import com.brasavel.maxcares.database.model.imp.HealthPlanModelImp
import com.brasavel.maxcares.database.model.imp.SleepDayModelImp
import com.brasavel.maxcares.database.model.imp.SportDayModelImp
import com.brasavel.maxcares.database.model.imp.SportModelImp
import com.brasavel.maxcares.database.model.imp.SportStepDistanceModelImp
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.util.LoginUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.GsonUtil
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.SharedPreferencesUtils

class DataBaseUtils {
    companion object {
        /**
         * 创建单例
         */
        fun getInstance() = instance
        /**
         * The JvmName rename is needed because the property's default JVM getter would be named
         * getInstance(), which would clash with the companion function above; Java callers see
         * instanceValue(), and both names return the same lazily built object.
         */
        @get:JvmName("instanceValue")
        val instance: DataBaseUtils by lazy { DataBaseUtils() }
    }

    //保存个人目标信息
    fun saveMyGoalData(healthPlanInfo: HealthPlanInfo) {
        // There is one goal record per member, keyed by memberId. A second save for the same
        // member replaces the stored plan and refreshes timetramp instead of adding a row.
        val healthPlanModel: HealthPlanModelImp = HealthPlanModel.getInstance()
        val healthPlanBen = HealthPlanBean()
        healthPlanBen.memberId = LoginUtils.getInstance().memberId
        healthPlanBen.healthPlanInfo = healthPlanInfo
        healthPlanBen.timetramp = System.currentTimeMillis()
        if (healthPlanModel.existNode(healthPlanBen.memberId)) {
            healthPlanModel.updateNode(healthPlanBen.memberId, healthPlanBen)
        } else {
            healthPlanModel.insertNode(healthPlanBen.memberId, healthPlanBen)
        }
    }

    //查询个人目标信息
    @get:JvmName("myGoalDataValue")
    val myGoalData get() = getMyGoalData()
    /**
     * These properties are renamed for the JVM for the same reason as instanceValue: their default
     * getters would have the same signatures as getMyGoalData() and getBindDeviceList(). Each read
     * queries the model again, because the property has no backing field.
     */
    @get:JvmName("bindDeviceListValue")
    val bindDeviceList get() = getBindDeviceList()

    fun getMyGoalData(): HealthPlanInfo? {
        val healthPlanModel: HealthPlanModelImp = HealthPlanModel.getInstance()
        // The lookup uses whoever LoginUtils reports as the current member, so it returns null
        // before any goal has been saved for that member.
        val healthPlanBean: HealthPlanBean? = healthPlanModel.queryNode(LoginUtils.getInstance().memberId)
        return healthPlanBean?.healthPlanInfo
    }

    //获取当前绑定的设备
    fun getBindDevice(macAddress: String): DeviceInfo? {
        val bindDeviceModel: BindDeviceModelImp = BindDeviceModel.getInstance()
        // The key is whatever saveBindDevice stored as macAddress, which is the device's
        // deviceName rather than a separate hardware address field.
        val bindDeviceInfo: BindDeviceInfo? = bindDeviceModel.queryNode(macAddress)
        return bindDeviceInfo?.device
    }

    fun getBindDeviceList(): MutableList<DeviceInfo> {
        val deviceInfoList = mutableListOf<DeviceInfo>()
        val bindDeviceModel: BindDeviceModelImp = BindDeviceModel.getInstance()
        // The result is always a fresh list that the caller may change. If the model returns no
        // records, the list is empty, never null.
        val bindDeviceInfoList = bindDeviceModel.nodeList
        if (ListUtil.isNoEmpty(bindDeviceInfoList)) {
            for (bindDeviceInfo in bindDeviceInfoList) {
                deviceInfoList.add(bindDeviceInfo.device)
            }
        }
        return deviceInfoList
    }

    fun saveBindDevice(deviceInfo: DeviceInfo) {
        val bindDeviceModel: BindDeviceModelImp = BindDeviceModel.getInstance()
        val bindDeviceInfo = BindDeviceInfo()
        bindDeviceInfo.memberId = LoginUtils.getInstance().memberId
        // Device records are keyed by deviceName. getBindDevice, updateBindDevice, the dashboard
        // methods and removeAboutDeviceData must therefore be passed that name.
        bindDeviceInfo.macAddress = deviceInfo.deviceName
        bindDeviceInfo.setDevieInfo(deviceInfo)
        bindDeviceInfo.timetramp = System.currentTimeMillis()
        // This is an upsert: saving a known device name replaces its stored device and timestamp,
        // and an unknown name creates a new record.
        if (bindDeviceModel.existNode(bindDeviceInfo.macAddress)) {
            bindDeviceModel.updateNode(bindDeviceInfo.macAddress, bindDeviceInfo)
        } else {
            bindDeviceModel.insertNode(bindDeviceInfo.macAddress, bindDeviceInfo)
        }
    }

    /**
     * Syncs the stored bound devices to the given list. New names are inserted, with the device
     * serialized straight into the json field. Names already stored are left untouched. Stored
     * names missing from the list are removed together with their data. Example: stored A and B,
     * list B and C, so C is inserted, B is kept unchanged, and A and its records go. An empty list
     * skips both steps, so nothing is removed.
     */
    fun saveBindDevice(deviceInfoList: List<DeviceInfo>) {
        val bindDeviceModel: BindDeviceModelImp = BindDeviceModel.getInstance()
        if (ListUtil.isNoEmpty(deviceInfoList)) {
            for (deviceInfo in deviceInfoList) {
                val bindDeviceInfo = BindDeviceInfo()
                bindDeviceInfo.memberId = LoginUtils.getInstance().memberId
                bindDeviceInfo.macAddress = deviceInfo.deviceName
                bindDeviceInfo.json = GsonUtil.toJson(deviceInfo)
                LogUtils.i("saveBindDevice bindDeviceInfo：" + bindDeviceInfo.json)
                bindDeviceInfo.timetramp = System.currentTimeMillis()
                if (bindDeviceModel.existNode(bindDeviceInfo.macAddress).not()) {
                    bindDeviceModel.insertNode(bindDeviceInfo.macAddress, bindDeviceInfo)
                }
            }

            //清除掉已经解绑的设备
            val oldBindDeviceInfoList = bindDeviceModel.nodeList
            // The node list is re-read after the inserts, so it already contains the new devices.
            // Those devices are always found in the list and are never removed.
            if (ListUtil.isNoEmpty(oldBindDeviceInfoList)) {
                for (oldBindDeviceInfo in oldBindDeviceInfoList) {
                    val deviceName = oldBindDeviceInfo.macAddress
                    // Membership is tested by device name only. A stored device whose other fields
                    // differ from the incoming one still counts as bound.
                    val hasBind = deviceName in deviceInfoList.map { deviceInfo -> deviceInfo.deviceName }
                    if (hasBind.not()) {
                        removeAboutDeviceData(deviceName)
                    }
                }
            }
        }
    }

    /**
     * This only modifies an existing record and never creates one; an unknown key does nothing.
     * The !! is backed by the existNode check just before it.
     */
    fun updateBindDevice(macAddress: String, deviceInfo: DeviceInfo) {
        val bindDeviceModel: BindDeviceModelImp = BindDeviceModel.getInstance()
        if (bindDeviceModel.existNode(macAddress)) {
            val bindDeviceInfo: BindDeviceInfo = bindDeviceModel.queryNode(macAddress)!!
            bindDeviceInfo.setDevieInfo(deviceInfo)
            bindDeviceModel.updateNode(macAddress, bindDeviceInfo)
        }
    }

    /**
     * Creates the default card layout only the first time it is called for a device. Later calls
     * do nothing, so a layout changed through updateDataDashboard is not reset.
     */
    fun saveDataDashboard(macAddress: String) {
        val dashboardCardModel: DashboardCardModelImp = DashboardCardModel.getInstance()
        if (dashboardCardModel.existNode(macAddress).not()) {
            val dashboardCardBen = DashboardCardBean()
            dashboardCardBen.memberId = LoginUtils.getInstance().memberId
            dashboardCardBen.macAddress = macAddress
            val dashBoardCardInfoList = DashBoardCardInfoList()
            dashBoardCardInfoList.dashBoardCardInfoList = DeviceDashBoardCardUtils.getSW7DefaultDeviceDashBoard()
            dashboardCardBen.dashBoardCardInfoList = dashBoardCardInfoList
            dashboardCardBen.timetramp = System.currentTimeMillis()
            dashboardCardModel.insertNode(macAddress, dashboardCardBen)
        }
    }

    /**
     * An update for a device with no dashboard record is ignored. saveDataDashboard must have run
     * first for that key.
     */
    fun updateDataDashboard(macAddress: String, dashBoardCardInfoList: DashBoardCardInfoList) {
        val dashboardCardModel: DashboardCardModelImp = DashboardCardModel.getInstance()
        if (dashboardCardModel.existNode(macAddress)) {
            dashboardCardModel.updateNode(macAddress, dashBoardCardInfoList)
        }
    }

    /**
     * Returns null when no dashboard was ever created for this device name.
     */
    fun getDataDashboard(macAddress: String): DashBoardCardInfoList? {
        val cardBean = DashboardCardModel.getInstance().queryNode(macAddress)
        return cardBean?.dashBoardCardInfoList
    }

    /**
     * One record per device and day. The date string is expected in year-month-day form: "
     * 00:00:00" is appended and the result is parsed with the YMDHMS formatter, so dateLong is
     * that day's midnight in milliseconds.
     */
    fun saveSportStepDistance(mac: String, date: String, stepDistanceKcal: StepDistanceKcal) {
        val sportStepDistanceModel: SportStepDistanceModelImp = SportStepDistanceModel.getInstance()
        val sportStepDistanceBen = SportStepDistanceBean()
        sportStepDistanceBen.memberId = LoginUtils.getInstance().memberId
        sportStepDistanceBen.macAddress = mac
        sportStepDistanceBen.date = date
        sportStepDistanceBen.dateLong = DateUtils.convertTimeToLong(date + " 00:00:00", DateUtils.getFormaterYMDHMS())
        sportStepDistanceBen.stepDistanceKcal = stepDistanceKcal
        sportStepDistanceBen.timetramp = System.currentTimeMillis()
        // Existence is checked on mac plus date, but updateNode receives only mac. The date
        // reaches the model inside the bean.
        if (sportStepDistanceModel.existNode(mac, date)) {
            LogUtils.i("saveSportStepDistance updateNode")
            sportStepDistanceModel.updateNode(mac, sportStepDistanceBen)
        } else {
            LogUtils.i("saveSportStepDistance insertNode")
            sportStepDistanceModel.insertNode(mac, sportStepDistanceBen)
        }
    }

    fun getSportStepDistance(mac: String, date: String): StepDistanceKcal? {
        val stepDistanceBen = SportStepDistanceModel.getInstance().queryNode(mac, date)
        return stepDistanceBen?.stepDistanceKcal
    }

    /**
     * The limit is passed through unchanged, and the model decides which records come back and in
     * what order. Beans are unwrapped in the order returned, and a null or empty result gives an
     * empty list.
     */
    fun getSportStepDistanceListLimit(mac: String, limit: Long): List<StepDistanceKcal> {
        val sportStepDistanceBeanList = SportStepDistanceModel.getInstance().queryNodeListLimit(mac, limit)
        val stepDistanceKcalList = mutableListOf<StepDistanceKcal>()
        if (ListUtil.isNoEmpty(sportStepDistanceBeanList)) {
            for (sportStepDistanceBean in sportStepDistanceBeanList!!) {
                stepDistanceKcalList.add(sportStepDistanceBean.stepDistanceKcal)
            }
        }
        return stepDistanceKcalList
    }

    /**
     * Follows the same per-device, per-day upsert as saveSportStepDistance, but this model takes
     * mac and date explicitly on both update and insert.
     */
    fun saveSportDayInfo(mac: String, date: String, sportDay: SportDayInfo) {
        val sportDayModel: SportDayModelImp = SportDayModel.getInstance()
        val sportDayBen = SportDayBean()
        sportDayBen.memberId = LoginUtils.getInstance().memberId
        sportDayBen.macAddress = mac
        sportDayBen.date = date
        sportDayBen.dateLong = DateUtils.convertTimeToLong(date + " 00:00:00", DateUtils.getFormaterYMDHMS())
        sportDayBen.sportDayInfo = sportDay
        sportDayBen.timetramp = System.currentTimeMillis()
        if (sportDayModel.existNode(sportDayBen.macAddress, sportDayBen.date)) {
            sportDayModel.updateNode(mac, date, sportDayBen)
        } else {
            sportDayModel.insertNode(mac, date, sportDayBen)
        }
    }

    fun getSportDayInfo(mac: String, date: String): SportDayInfo? {
        val sportDayBean = SportDayModel.getInstance().queryNode(mac, date)
        return sportDayBean?.sportDayInfo
    }

    fun getSportDayInfoListLimit(mac: String, limit: Long): List<SportDayInfo> {
        val sportDayBeanList = SportDayModel.getInstance().queryNodeListLimit(mac, limit)
        val sportDayInfoList = mutableListOf<SportDayInfo>()
        if (ListUtil.isNoEmpty(sportDayBeanList)) {
            for (sportDayBean in sportDayBeanList!!) {
                sportDayInfoList.add(sportDayBean.sportDayInfo)
            }
        }
        return sportDayInfoList
    }

    /**
     * Sleep records are keyed by mac, date and sleepDownTime, so one day can hold several sleep
     * entries that differ by their down time. The parameter named sportDay carries the sleep info
     * stored in the bean.
     */
    fun saveSleepDayInfo(mac: String, date: String, sleepDownTime: String, sportDay: SleepDayInfo) {
        val sleepDayModel: SleepDayModelImp = SleepDayModel.getInstance()
        val sleepDayBen = SleepDayBean()
        sleepDayBen.memberId = LoginUtils.getInstance().memberId
        sleepDayBen.macAddress = mac
        sleepDayBen.date = date
        sleepDayBen.sleepDownTime = sleepDownTime
        sleepDayBen.dateLong = DateUtils.convertTimeToLong(date + " 00:00:00", DateUtils.getFormaterYMDHMS())
        sleepDayBen.sleepDayInfo = sportDay
        sleepDayBen.timetramp = System.currentTimeMillis()
        if (sleepDayModel.existNode(sleepDayBen.macAddress, sleepDayBen.date, sleepDownTime)) {
            sleepDayModel.updateNode(mac, date, sleepDownTime, sleepDayBen)
        } else {
            sleepDayModel.insertNode(mac, date, sleepDownTime, sleepDayBen)
        }
    }

    fun getSleepDayInfoList(mac: String): List<SleepDayInfo> {
        val bedDayBeanList = SleepDayModel.getInstance().queryNodeList(mac)
        val sleepDayInfoList = mutableListOf<SleepDayInfo>()
        // Beans whose sleepDayInfo is null are skipped, so the result can be shorter than the
        // number of stored rows.
        if (ListUtil.isNoEmpty(bedDayBeanList) && bedDayBeanList != null) {
            for (sleepDayBen in bedDayBeanList) {
                LogUtils.i("getSleepDayInfoList sleepDayBen：" + sleepDayBen.json)
                sleepDayBen.sleepDayInfo?.let { sleepDayInfoList.add(it) }
            }
        }
        return sleepDayInfoList
    }

    /**
     * Narrows the lookup to one date; all sleep entries of that day are returned, again dropping
     * beans without sleepDayInfo.
     */
    fun getSleepDayInfoList(mac: String, date: String): MutableList<SleepDayInfo> {
        val bedDayBeanList = SleepDayModel.getInstance().queryNodeList(mac, date)
        val sleepDayInfoList = mutableListOf<SleepDayInfo>()
        if (ListUtil.isNoEmpty(bedDayBeanList)) {
            for (sleepDayBen in bedDayBeanList!!) {
                sleepDayBen.sleepDayInfo?.let { sleepDayInfoList.add(it) }
            }
        }
        return sleepDayInfoList
    }

    /**
     * A sport session is identified by device, day and start time together; any of the three not
     * matching gives null.
     */
    fun getSportModelInfo(mac: String, date: String, startTime: String): SportModelInfo? {
        val sportModelBen = SportModel.getInstance().queryNode(mac, date, startTime)
        return sportModelBen?.sportModelInfo
    }

    fun getSportModelInfoList(mac: String): List<SportModelInfo> {
        val sportModelBeanList = SportModel.getInstance().queryNodeList(mac)
        val sportModelInfoList = mutableListOf<SportModelInfo>()
        if (ListUtil.isNoEmpty(sportModelBeanList)) {
            for (sportModelBean in sportModelBeanList!!) {
                sportModelInfoList.add(sportModelBean.sportModelInfo)
            }
        }
        return sportModelInfoList
    }

    /**
     * offset and limit arrive as Int and are widened to Long for the model's paging query. Values
     * pass through unchanged, so any range check is left to the model.
     */
    fun getSportModelInfoListLimit(mac: String, offset: Int, limit: Int): List<SportModelInfo> {
        val sportModelBeanList = SportModel.getInstance().queryNodeListLimit(mac, offset.toLong(), limit.toLong())
        val sportModelInfoList = mutableListOf<SportModelInfo>()
        if (ListUtil.isNoEmpty(sportModelBeanList)) {
            for (sportModelBean in sportModelBeanList!!) {
                sportModelInfoList.add(sportModelBean.sportModelInfo)
            }
        }
        return sportModelInfoList
    }

    /**
     * Upserts one sport session under mac, date and startTime, with dateLong derived as midnight
     * of date. Unlike the other save methods here, this one sets no timetramp on the bean.
     */
    fun saveSportModelInfo(mac: String, date: String, startTime: String, sportModelInfo: SportModelInfo) {
        val sportModel: SportModelImp = SportModel.getInstance()
        val sportModelBen = SportModelBean()
        sportModelBen.memberId = LoginUtils.getInstance().memberId
        sportModelBen.macAddress = mac
        sportModelBen.date = date
        sportModelBen.dateLong = DateUtils.convertTimeToLong(date + " 00:00:00", DateUtils.getFormaterYMDHMS())
        sportModelBen.startTime = startTime
        sportModelBen.sportModelInfo = sportModelInfo
        if (sportModel.existNode(mac, date, startTime)) {
            sportModel.updateNode(mac, date, startTime, sportModelBen)
        } else {
            sportModel.insertNode(mac, date, startTime, sportModelBen)
        }
    }

    fun saveSpo2ModelInfo(mac: String, date: String, sportModelInfo: SportModelInfo) {
        Spo2DayModel.getInstance()
    }

    //删除设备相关信息
    fun removeAboutDeviceData(macAddress: String) {
        // Deletes this device name's rows from six tables, from the bound device itself through
        // its dashboard layout. The member's goal record is not keyed by device and stays.
        BindDeviceModel.getInstance().delNode(macAddress)
        SportStepDistanceModel.getInstance().delNode(macAddress)
        SportDayModel.getInstance().delNode(macAddress)
        SleepDayModel.getInstance().delNode(macAddress)
        SportModel.getInstance().delNode(macAddress)
        DashboardCardModel.getInstance().delNode(macAddress)
    }

    //清除数据库信息
    fun clearDataBaseInfo() {
        // Empties each listed model's table for all members, not just the current one.
        LoginInfoModel.getInstance().delAllNode()
        UserInfoModel.getInstance().delAllNode()
        HealthPlanModel.getInstance().delAllNode()
        BindDeviceModel.getInstance().delAllNode()
        SportStepDistanceModel.getInstance().delAllNode()
        SportDayModel.getInstance().delAllNode()
        SleepDayModel.getInstance().delAllNode()
        SportModel.getInstance().delAllNode()
        // Also drops the stored access token and member id preferences, so values read from them
        // afterwards are no longer present.
        SharedPreferencesUtils.clear("access_token")
        SharedPreferencesUtils.clear("memberId")
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt). No radio is used: every call
// talks to the one SimulatedWatch (getWatch()), and answers come on the main thread as a watch's do.
// Scans report it, connect/disconnect change its state, settings are kept and read back, and the
// health reads return the record it holds.
package com.evmero.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.*;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.settings.*;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VPOperateManager {
    public static Context mContext;
    private static VPOperateManager instance;
    private static final SimulatedWatch WATCH = new SimulatedWatch();
    private static Handler handler;

    /** How long a scan lasts before onSearchStopped, in milliseconds. */
    public static final long SCAN_MILLIS = 1000;

    private final Map<String, IABleConnectStatusListener> statusListeners = new HashMap<>();
    private SearchResponse scan;

    public static synchronized VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            instance = new VPOperateManager();
        }
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /** The simulated watch, for a run or a test to fill and to act as the wearer. */
    public static SimulatedWatch getWatch() {
        return WATCH;
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    static void post(Runnable r) {
        handler().post(r);
    }

    private static void ok(IBleWriteResponse wr) {
        if (wr != null) {
            post(() -> wr.onResponse(Code.REQUEST_SUCCESS));
        }
    }

    // Scan and connection

    public void startScanDevice(SearchResponse response) {
        scan = response;
        post(response::onSearchStarted);
        if (WATCH.advertising && !WATCH.connected) {
            String name = WATCH.oadMode ? "DFULang" : WATCH.name;
            String address = WATCH.oadMode ? increase(WATCH.mac) : WATCH.mac;
            // The signal strength here is always -50, whereas a real Bluetooth scan reports the
            // strength measured for each advertisement it hears.
            post(() -> response.onDeviceFounded(new SearchResult(name, address, -50)));
        }
        handler().postDelayed(() -> {
            if (scan == response) {
                scan = null;
                response.onSearchStopped();
            }
        }, SCAN_MILLIS);
    }

    public void stopScanDevice() {
        SearchResponse response = scan;
        scan = null;
        if (response != null) {
            post(response::onSearchStopped);
        }
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        statusListeners.put(mac, listener);
    }

    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        String expected = WATCH.oadMode ? increase(WATCH.mac) : WATCH.mac;
        boolean found = WATCH.advertising && expected.equalsIgnoreCase(mac);
        int code = found ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED;
        if (found) {
            WATCH.connected = true;
            WATCH.connectedMac = mac;
        }
        // On success this passes an empty GattProfile, whereas a real Bluetooth connection hands
        // back the services discovered on the device.
        post(() -> connectResponse.connectState(code, found ? new BleGattProfile() : null, WATCH.oadMode));
        post(() -> notifyResponse.notifyState(code));
        if (found) {
            status(mac, 16);
        }
    }

    public void disconnectWatch(IBleWriteResponse wr) {
        ok(wr);
        dropLink();
    }

    /** The link ends: the watch is no longer connected, and the listener of its address hears status 32. */
    private void dropLink() {
        String mac = WATCH.connectedMac;
        WATCH.connected = false;
        WATCH.connectedMac = null;
        if (mac != null) {
            status(mac, 32);
        }
    }

    private void status(String mac, int status) {
        IABleConnectStatusListener l = statusListeners.get(mac);
        if (l != null) {
            post(() -> l.onConnectStatusChanged(mac, status));
        }
    }

    public void confirmDevicePwd(IBleWriteResponse wr, IPwdDataListener pwdListener, IDeviceFuctionDataListener functionListener,
                                 ISocialMsgDataListener socialListener, ICustomSettingDataListener customListener,
                                 String pwd, boolean is24h) {
        ok(wr);
        PwdData pwdData = new PwdData();
        pwdData.setStatus(WATCH.connected ? EOprateStauts.OPRATE_SUCCESS : EOprateStauts.OPRATE_FAIL);
        pwdData.setDeviceNumber(WATCH.deviceNumber);
        pwdData.setDeviceVersion(WATCH.deviceVersion);
        pwdData.setDeviceTestVersion(WATCH.deviceTestVersion);
        pwdData.setOadModel(WATCH.oadMode);
        post(() -> pwdListener.onPwdDataChange(pwdData));
        if (!WATCH.connected) {
            return;
        }
        FunctionDeviceSupportData support = new FunctionDeviceSupportData();
        support.setAlarm2(WATCH.alarm2 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        support.setPrecisionSleep(WATCH.preciseSleep ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        support.setSpo2h(EFunctionStatus.SUPPORT);
        support.setHrv(EFunctionStatus.UNSUPPORT);
        support.setLowPower(EFunctionStatus.SUPPORT);
        support.setScreenLight(EFunctionStatus.SUPPORT);
        support.setNightTurnWriste(EFunctionStatus.SUPPORT);
        support.setMusicControl(EFunctionStatus.SUPPORT);
        support.setOriginProtcolVersion(3);
        support.setScreenstyle(WATCH.screenStyleCount);
        support.setWatchUiCoustomCount(1);
        support.setWatchUiServerCount(1);
        support.setWathcDay(WATCH.watchDataDay);
        support.setWeatherStyle(1);
        if (functionListener != null) {
            post(() -> functionListener.onFunctionSupportDataChange(support));
        }
        if (socialListener != null) {
            post(() -> socialListener.onSocialMsgSupportDataChange(WATCH.socialMsg));
        }
        if (customListener != null) {
            post(() -> customListener.OnSettingDataChange(customData(ECustomStatus.READ_SUCCESS)));
        }
    }

    private CustomSettingData customData(ECustomStatus status) {
        CustomSettingData data = new CustomSettingData();
        CustomSetting c = WATCH.customSetting;
        data.setStatus(status);
        data.setMetric(c.isMetric);
        data.setIs24Hour(c.is24Hour);
        data.setAutoHeartDetect(c.isOpenAutoHeartDetect ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        data.setDisconnectRemind(c.isOpenDisconnectRemind);
        data.setAutoSpo2h(WATCH.spo2AutoDetect.isOpen == 1 ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        data.setPrecisionSleep(c.isOpenPPG);
        data.setPpg(c.isOpenPPG);
        return data;
    }

    public void syncPersonInfo(IBleWriteResponse wr, IPersonInfoDataListener listener, PersonInfoData personInfo) {
        WATCH.personInfo = personInfo;
        ok(wr);
        post(() -> listener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS));
    }

    // Message reminders

    public void readSocialMsg(IBleWriteResponse wr, ISocialMsgDataListener listener) {
        ok(wr);
        post(() -> listener.onSocialMsgSupportDataChange(WATCH.socialMsg));
    }

    public void settingSocialMsg(IBleWriteResponse wr, ISocialMsgDataListener listener, FunctionSocailMsgData data) {
        WATCH.socialMsg = data;
        ok(wr);
        if (listener != null) {
            post(() -> listener.onSocialMsgSupportDataChange(WATCH.socialMsg));
        }
    }

    public void sendSocialMsgContent(IBleWriteResponse wr, ContentSetting content) {
        WATCH.messages.add(content);
        ok(wr);
    }

    // Alarms

    public void readAlarm(IBleWriteResponse wr, IAlarmDataListener listener) {
        ok(wr);
        post(() -> listener.onAlarmDataChangeListener(alarmData(EAalarmStatus.READ_SUCCESS)));
    }

    public void settingAlarm(IBleWriteResponse wr, IAlarmDataListener listener, List<AlarmSetting> alarms) {
        WATCH.alarms.clear();
        WATCH.alarms.addAll(alarms);
        ok(wr);
        post(() -> listener.onAlarmDataChangeListener(alarmData(EAalarmStatus.SETTING_SUCCESS)));
    }

    private AlarmData alarmData(EAalarmStatus status) {
        AlarmData data = new AlarmData();
        data.setStatus(status);
        data.setAlarmSettingList(new ArrayList<>(WATCH.alarms));
        return data;
    }

    public List<Alarm2Setting> getAlarm2List() {
        return new ArrayList<>(WATCH.alarm2List);
    }

    public void readAlarm2(IBleWriteResponse wr, IAlarm2DataListListener listener) {
        ok(wr);
        post(() -> listener.onAlarmDataChangeListListener(alarm2Data(EMultiAlarmOprate.READ_SUCCESS)));
    }

    public void addAlarm2(IBleWriteResponse wr, IAlarm2DataListListener listener, Alarm2Setting setting) {
        int id = 1;
        for (Alarm2Setting a : WATCH.alarm2List) {
            id = Math.max(id, a.getAlarmId() + 1);
        }
        boolean full = WATCH.alarm2List.size() >= 20;
        if (!full) {
            setting.setAlarmId(id);
            WATCH.alarm2List.add(setting);
        }
        ok(wr);
        post(() -> listener.onAlarmDataChangeListListener(alarm2Data(full ? EMultiAlarmOprate.SETTING_FAIL : EMultiAlarmOprate.SETTING_SUCCESS)));
    }

    public void modifyAlarm2(IBleWriteResponse wr, IAlarm2DataListListener listener, Alarm2Setting setting) {
        boolean found = false;
        for (int i = 0; i < WATCH.alarm2List.size(); i++) {
            if (WATCH.alarm2List.get(i).getAlarmId() == setting.getAlarmId()) {
                WATCH.alarm2List.set(i, setting);
                found = true;
            }
        }
        boolean done = found;
        ok(wr);
        post(() -> listener.onAlarmDataChangeListListener(alarm2Data(done ? EMultiAlarmOprate.SETTING_SUCCESS : EMultiAlarmOprate.SETTING_FAIL)));
    }

    public void deleteAlarm2(IBleWriteResponse wr, IAlarm2DataListListener listener, Alarm2Setting setting) {
        boolean removed = false;
        for (int i = WATCH.alarm2List.size() - 1; i >= 0; i--) {
            if (WATCH.alarm2List.get(i).getAlarmId() == setting.getAlarmId()) {
                WATCH.alarm2List.remove(i);
                removed = true;
            }
        }
        boolean done = removed;
        ok(wr);
        post(() -> listener.onAlarmDataChangeListListener(alarm2Data(done ? EMultiAlarmOprate.CLEAR_SUCCESS : EMultiAlarmOprate.SETTING_FAIL)));
    }

    private AlarmData2 alarm2Data(EMultiAlarmOprate oprate) {
        AlarmData2 data = new AlarmData2();
        data.setOprate(oprate);
        data.setAlarm2SettingList(new ArrayList<>(WATCH.alarm2List));
        return data;
    }

    // Other settings

    public void readLongSeat(IBleWriteResponse wr, ILongSeatDataListener listener) {
        ok(wr);
        post(() -> listener.onLongSeatDataChange(longSeatData(EOprateStauts.OPRATE_SUCCESS)));
    }

    public void settingLongSeat(IBleWriteResponse wr, LongSeatSetting setting, ILongSeatDataListener listener) {
        WATCH.longSeat = setting;
        ok(wr);
        post(() -> listener.onLongSeatDataChange(longSeatData(EOprateStauts.OPRATE_SUCCESS)));
    }

    private LongSeatData longSeatData(EOprateStauts status) {
        LongSeatSetting s = WATCH.longSeat;
        LongSeatData data = new LongSeatData();
        data.setStatus(status);
        data.setStartHour(s.startHour);
        data.setStartMinute(s.startMinute);
        data.setEndHour(s.endHour);
        data.setEndMinute(s.endMinute);
        data.setThreshold(s.threshold);
        data.setOpen(s.isOpen);
        return data;
    }

    public void readHeartWarning(IBleWriteResponse wr, IHeartWaringDataListener listener) {
        ok(wr);
        post(() -> listener.onHeartWaringDataChange(heartData(EHeartWaringStatus.READ_SUCCESS)));
    }

    public void settingHeartWarning(IBleWriteResponse wr, IHeartWaringDataListener listener, HeartWaringSetting setting) {
        WATCH.heartWarning = setting;
        ok(wr);
        post(() -> listener.onHeartWaringDataChange(heartData(setting.isOpen ? EHeartWaringStatus.OPEN_SUCCESS : EHeartWaringStatus.CLOSE_SUCCESS)));
    }

    private HeartWaringData heartData(EHeartWaringStatus status) {
        HeartWaringData data = new HeartWaringData();
        data.setStatus(status);
        data.setHeartHigh(WATCH.heartWarning.heartHigh);
        data.setHeartLow(WATCH.heartWarning.heartLow);
        data.setOpen(WATCH.heartWarning.isOpen);
        return data;
    }

    public void readScreenLightTime(IBleWriteResponse wr, IScreenLightTimeListener listener) {
        ok(wr);
        post(() -> listener.onScreenLightTimeDataChange(screenData(EScreenLightTime.READ_SUCCESS)));
    }

    public void setScreenLightTime(IBleWriteResponse wr, IScreenLightTimeListener listener, int time) {
        WATCH.screenLightTime = time;
        ok(wr);
        post(() -> listener.onScreenLightTimeDataChange(screenData(EScreenLightTime.SETTING_SUCCESS)));
    }

    private ScreenLightTimeData screenData(EScreenLightTime state) {
        ScreenLightTimeData data = new ScreenLightTimeData();
        data.setScreenLightState(state);
        data.setCurrentDuration(WATCH.screenLightTime);
        return data;
    }

    public void readCustomSetting(IBleWriteResponse wr, ICustomSettingDataListener listener) {
        ok(wr);
        post(() -> listener.OnSettingDataChange(customData(ECustomStatus.READ_SUCCESS)));
    }

    public void changeCustomSetting(IBleWriteResponse wr, ICustomSettingDataListener listener, CustomSetting setting) {
        WATCH.customSetting = setting;
        ok(wr);
        post(() -> listener.OnSettingDataChange(customData(ECustomStatus.SETTING_SUCCESS)));
    }

    public void readSpo2hAutoDetect(IBleWriteResponse wr, IAllSetDataListener listener) {
        ok(wr);
        post(() -> listener.onAllSetDataChangeListener(allSetData(EAllSetStatus.READ_SUCCESS)));
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse wr, IAllSetDataListener listener, AllSetSetting setting) {
        WATCH.spo2AutoDetect = setting;
        ok(wr);
        post(() -> listener.onAllSetDataChangeListener(allSetData(EAllSetStatus.SETTING_SUCCESS)));
    }

    private AllSetData allSetData(EAllSetStatus status) {
        AllSetSetting s = WATCH.spo2AutoDetect;
        AllSetData data = new AllSetData();
        data.setType(s.type);
        data.setOprateResult(status);
        data.setStartHour(s.startHour);
        data.setStartMinute(s.startMinute);
        data.setEndHour(s.endHour);
        data.setEndMinute(s.endMinute);
        data.setIsOpen(s.isOpen);
        return data;
    }

    public void readNightTurnWriste(IBleWriteResponse wr, INightTurnWristeDataListener listener) {
        ok(wr);
        post(() -> listener.onNightTurnWristeDataChange(turnWristData()));
    }

    public void settingNightTurnWriste(IBleWriteResponse wr, INightTurnWristeDataListener listener, NightTurnWristSetting setting) {
        WATCH.nightTurnWrist = setting;
        ok(wr);
        post(() -> listener.onNightTurnWristeDataChange(turnWristData()));
    }

    private NightTurnWristeData turnWristData() {
        NightTurnWristSetting s = WATCH.nightTurnWrist;
        NightTurnWristeData data = new NightTurnWristeData();
        data.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
        data.setStartTime(s.getStartTime() != null ? s.getStartTime() : new TimeData(22, 0));
        data.setEndTime(s.getEndTime() != null ? s.getEndTime() : new TimeData(8, 0));
        data.setLevel(s.getLevel());
        return data;
    }

    public void readLowPower(IBleWriteResponse wr, ILowPowerListener listener) {
        ok(wr);
        post(() -> listener.onLowpowerDataDataChange(lowPowerData()));
    }

    public void settingLowpower(IBleWriteResponse wr, ILowPowerListener listener, boolean isOpen) {
        WATCH.lowPower = isOpen;
        ok(wr);
        post(() -> listener.onLowpowerDataDataChange(lowPowerData()));
    }

    /** Read state 1: the watch answered with its mode. */
    private LowPowerData lowPowerData() {
        LowPowerData data = new LowPowerData();
        data.setOpenState(WATCH.lowPower ? 1 : 0);
        data.setReadState(1);
        return data;
    }

    public void settingScreenStyle(IBleWriteResponse wr, IScreenStyleListener listener, int style) {
        boolean valid = style >= 0 && style < WATCH.screenStyleCount;
        if (valid) {
            WATCH.screenStyle = style;
        }
        ok(wr);
        ScreenStyleData data = new ScreenStyleData();
        data.setStatus(valid ? EScreenStyle.SETTING_SUCCESS : EScreenStyle.SETTING_FAIL);
        data.setScreenStyle(WATCH.screenStyle);
        post(() -> listener.onScreenStyleDataChange(data));
    }

    public void settingWeatherData(IBleWriteResponse wr, WeatherData weather, IWeatherStatusDataListener listener) {
        WATCH.weather = weather;
        ok(wr);
        post(() -> listener.onWeatherDataChange(weatherStatus()));
    }

    public void settingWeatherData2(IBleWriteResponse wr, List<WeatherData2> weather, IWeatherStatusDataListener listener) {
        WATCH.hourWeather = new ArrayList<>(weather);
        ok(wr);
        post(() -> listener.onWeatherDataChange(weatherStatus()));
    }

    private WeatherStatusData weatherStatus() {
        WeatherStatusData data = new WeatherStatusData();
        data.setStatus(EOprateStauts.OPRATE_SUCCESS);
        return data;
    }

    public void settingDeviceLanguage(IBleWriteResponse wr, ILanguageDataListener listener, ELanguage language) {
        WATCH.language = language;
        ok(wr);
        post(() -> listener.onLanguageDataChange(language));
    }

    public void clearDeviceData(IBleWriteResponse wr) {
        WATCH.cleared = true;
        WATCH.sportStep = new SportData();
        WATCH.fiveMinuteData.clear();
        WATCH.halfHourRates.clear();
        WATCH.halfHourSports.clear();
        WATCH.sleepData.clear();
        WATCH.sportHeads.clear();
        WATCH.sportItems.clear();
        ok(wr);
    }

    // Health data

    public void readBattery(IBleWriteResponse wr, IBatteryDataListener listener) {
        ok(wr);
        BatteryData data = new BatteryData();
        data.setBatteryLevel(WATCH.battery);
        post(() -> listener.onDataChange(data));
    }

    public void readSportStep(IBleWriteResponse wr, ISportDataListener listener) {
        ok(wr);
        SportData data = WATCH.sportStep;
        post(() -> listener.onSportDataChange(data));
    }

    /**
     * Five-minute and half-hour data of the last [days] days, to an IOriginDataListener or an
     * IOriginData3Listener: one batch a day, oldest first, as the watch reads its days one by one.
     */
    public void readOriginData(IBleWriteResponse wr, IOriginProgressListener listener, int days) {
        ok(wr);
        List<String> dates = new ArrayList<>();
        for (int i = days - 1; i >= 0; i--) {
            dates.add(java.time.LocalDate.now().minusDays(i).toString());
        }
        List<OriginData3> allFive = new ArrayList<>(WATCH.fiveMinuteData);
        List<HalfHourRateData> allRates = new ArrayList<>(WATCH.halfHourRates);
        List<HalfHourSportData> allSports = new ArrayList<>(WATCH.halfHourSports);
        post(() -> {
            for (int i = 0; i < dates.size(); i++) {
                String date = dates.get(i);
                List<OriginData3> five = new ArrayList<>();
                for (OriginData3 d : allFive) if (date.equals(d.getDate())) five.add(d);
                OriginHalfHourData half = new OriginHalfHourData();
                List<HalfHourRateData> rates = new ArrayList<>();
                for (HalfHourRateData r : allRates) if (date.equals(r.getDate())) rates.add(r);
                List<HalfHourSportData> sports = new ArrayList<>();
                int steps = 0;
                for (HalfHourSportData s : allSports) {
                    if (date.equals(s.getDate())) {
                        sports.add(s);
                        steps += s.getStepValue();
                    }
                }
                half.setHalfHourRateDatas(rates);
                half.setHalfHourSportDatas(sports);
                half.setAllStep(steps);
                if (listener instanceof IOriginData3Listener) {
                    IOriginData3Listener l3 = (IOriginData3Listener) listener;
                    l3.onOriginFiveMinuteListDataChange(five);
                    l3.onOriginHalfHourDataChange(half);
                } else if (listener instanceof IOriginDataListener) {
                    IOriginDataListener l = (IOriginDataListener) listener;
                    for (OriginData3 d : five) {
                        l.onOringinFiveMinuteDataChange(d);
                    }
                    l.onOringinHalfHourDataChange(half);
                }
                listener.onReadOriginProgress((i + 1f) / dates.size());
            }
            listener.onReadOriginComplete();
        });
    }

    public void readAllHealthData(IAllHealthDataListener listener, int days) {
        List<OriginData3> five = new ArrayList<>(WATCH.fiveMinuteData);
        List<SleepData> sleep = new ArrayList<>(WATCH.sleepData);
        OriginHalfHourData half = new OriginHalfHourData();
        half.setHalfHourRateDatas(new ArrayList<>(WATCH.halfHourRates));
        half.setHalfHourSportDatas(new ArrayList<>(WATCH.halfHourSports));
        post(() -> {
            for (SleepData s : sleep) {
                listener.onSleepDataChange(s);
            }
            for (OriginData3 d : five) {
                listener.onOringinFiveMinuteDataChange(d);
            }
            listener.onOringinHalfHourDataChange(half);
            listener.onProgress(1f);
            listener.onReadOriginComplete();
        });
    }

    public void readSleepData(IBleWriteResponse wr, ISleepDataListener listener, int days) {
        ok(wr);
        List<SleepData> sleep = new ArrayList<>(WATCH.sleepData);
        post(() -> {
            for (int i = 0; i < sleep.size(); i++) {
                listener.onSleepProgress((i + 1f) / sleep.size());
                listener.onSleepDataChange(sleep.get(i));
            }
            listener.onReadSleepComplete();
        });
    }

    public void readSportModelOrigin(IBleWriteResponse wr, ISportModelOriginListener listener) {
        ok(wr);
        List<SportModelOriginHeadData> heads = new ArrayList<>(WATCH.sportHeads);
        List<List<SportModelOriginItemData>> items = new ArrayList<>(WATCH.sportItems);
        post(() -> {
            for (int i = 0; i < heads.size(); i++) {
                listener.onHeadChangeListListener(heads.get(i));
                listener.onItemChangeListListener(items.get(i));
                listener.onReadOriginProgress((i + 1f) / heads.size());
            }
            listener.onReadOriginComplete();
        });
    }

    // Events the watch starts

    public void setCameraListener(ICameraDataListener listener) {
        WATCH.cameraListener = listener;
    }

    public void settingMusicControlListener(IMusicControlListener listener) {
        WATCH.musicListener = listener;
    }

    public void settingMusicData(IBleWriteResponse wr, MusicData music, IMusicControlListener listener) {
        WATCH.music = music;
        WATCH.musicListener = listener;
        ok(wr);
        post(listener::oprateMusicSuccess);
    }

    public void settingPhoneListener(IPhoneListener listener) {
        WATCH.phoneListener = listener;
    }

    /** The phone reports the call as answered or ended. */
    public void offhookOrIdlePhone(IBleWriteResponse wr) {
        WATCH.phoneCallEnded++;
        ok(wr);
    }

    public void settingFindPhoneListener(IFindPhonelistener listener) {
        WATCH.findPhoneListener = listener;
    }

    // Firmware update

    public ECpuType getCpuType() {
        return WATCH.cpuType;
    }

    /** The watch restarts in its update mode, advertising at its address plus one. */
    public void findOadModelDevice(OadSetting setting, OnFindOadDeviceListener listener) {
        if (WATCH.cpuType == ECpuType.UNKNOW) {
            post(listener::unKnowCpu);
            return;
        }
        WATCH.oadMode = true;
        String oad = increase(WATCH.mac);
        post(() -> listener.findOadDevice(oad, WATCH.cpuType));
        // The watch restarts into its upgrade mode: the app's link drops as a real one does.
        dropLink();
    }

    static String increase(String mac) {
        long value = Long.parseLong(mac.replace(":", ""), 16) + 1;
        String hex = String.format("%012X", value & 0xFFFFFFFFFFFFL);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): the one simulated watch that
// VPOperateManager talks to. It keeps what it is told, holds the health record that a run or a test
// fills, and fires the events a real watch starts (camera shutter, find phone, music, call actions).
package com.evmero.protocol;

import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.settings.*;

import java.util.ArrayList;
import java.util.List;

public final class SimulatedWatch {
    /** Name and address it advertises: the settings maxcares.watch.name / maxcares.watch.mac, or these. */
    public String name = System.getProperty("maxcares.watch.name", "SW7");
    public String mac = System.getProperty("maxcares.watch.mac", "D4:36:39:A1:B2:C3");
    public boolean advertising = true;
    public boolean oadMode;
    public ECpuType cpuType = ECpuType.NORIC;
    public String deviceVersion = "1.0.0";
    public String deviceTestVersion = "0";
    public int deviceNumber = 7;
    public int battery = 4;
    public int watchDataDay = 3;
    public int screenStyleCount = 3;
    /**
     * Whether it has the multi-alarm list (alarm2) and precise sleep: the settings
     * maxcares.watch.alarm2 / maxcares.watch.preciseSleep ("true" or "false"), or true.
     */
    public boolean alarm2 = Boolean.parseBoolean(System.getProperty("maxcares.watch.alarm2", "true"));
    public boolean preciseSleep = Boolean.parseBoolean(System.getProperty("maxcares.watch.preciseSleep", "true"));

    boolean connected;
    String connectedMac;

    // What the watch was told
    public final List<AlarmSetting> alarms = new ArrayList<>();
    public final List<Alarm2Setting> alarm2List = new ArrayList<>();
    public LongSeatSetting longSeat = new LongSeatSetting(9, 0, 18, 0, 60, false);
    public HeartWaringSetting heartWarning = new HeartWaringSetting(160, 40, false);
    public int screenLightTime = 5;
    public CustomSetting customSetting = new CustomSetting(true, true, true, true, true,
            EFunctionStatus.UNSUPPORT, EFunctionStatus.UNSUPPORT, EFunctionStatus.UNSUPPORT, EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT, EFunctionStatus.UNSUPPORT, EFunctionStatus.UNSUPPORT, EFunctionStatus.UNSUPPORT,
            EFunctionStatus.SUPPORT_CLOSE);
    public AllSetSetting spo2AutoDetect = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 0);
    public NightTurnWristSetting nightTurnWrist = new NightTurnWristSetting();
    public boolean lowPower;
    public FunctionSocailMsgData socialMsg = new FunctionSocailMsgData();
    public int screenStyle;
    public PersonInfoData personInfo;
    public Object weather;
    public List<WeatherData2> hourWeather = new ArrayList<>();
    public ELanguage language = ELanguage.ENGLISH;
    public MusicData music;
    public byte[] serverUi;
    public byte[] customUi;
    public UICustomSetData customUiSetting;
    public final List<ContentSetting> messages = new ArrayList<>();
    public int phoneCallEnded;
    public boolean cleared;

    // The record the watch keeps, filled by a run or a test
    public SportData sportStep = new SportData();
    public final List<OriginData3> fiveMinuteData = new ArrayList<>();
    public final List<HalfHourRateData> halfHourRates = new ArrayList<>();
    public final List<HalfHourSportData> halfHourSports = new ArrayList<>();
    public final List<SleepData> sleepData = new ArrayList<>();
    public final List<SportModelOriginHeadData> sportHeads = new ArrayList<>();
    public final List<List<SportModelOriginItemData>> sportItems = new ArrayList<>();

    // Listeners the app registered for what the watch starts
    ICameraDataListener cameraListener;
    IFindPhonelistener findPhoneListener;
    IMusicControlListener musicListener;
    IPhoneListener phoneListener;

    SimulatedWatch() {
        // Its basic alarm slots, which readAlarm reports (a watch without alarm2 shows them).
        alarms.add(new AlarmSetting(7, 0, false));
        alarms.add(new AlarmSetting(12, 0, false));
        alarms.add(new AlarmSetting(21, 0, false));
        EFunctionStatus on = EFunctionStatus.SUPPORT_OPEN;
        socialMsg.setPhone(on);
        socialMsg.setMsg(on);
        socialMsg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setQq(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setLine(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setGmail(EFunctionStatus.SUPPORT_CLOSE);
        socialMsg.setOther(EFunctionStatus.SUPPORT_CLOSE);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A firmware image sent to it: it leaves its update mode and runs the image's version, the
     * value of its "version=" line.
     */
    public void flash(byte[] image) {
        oadMode = false;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("version=([^\\s]+)")
                .matcher(new String(image, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (m.find()) {
            deviceVersion = m.group(1);
        }
    }

    /** The watch's shutter key. */
    public void pressCamera(int status) {
        if (cameraListener != null) {
            VPOperateManager.post(() -> cameraListener.onCameraDataChange(status));
        }
    }

    public void findPhone() {
        if (findPhoneListener != null) {
            VPOperateManager.post(findPhoneListener::findPhone);
        }
    }

    /** One of next, previous, play, pause, playPause, volumeUp, volumeDown. */
    public void musicCommand(String command) {
        IMusicControlListener l = musicListener;
        if (l == null) {
            return;
        }
        Runnable r;
        switch (command) {
            case "next": r = l::nextMusic; break;
            case "previous": r = l::previousMusic; break;
            case "play": r = l::playMusic; break;
            case "pause": r = l::pauseMusic; break;
            case "playPause": r = l::pauseAndPlayMusic; break;
            case "volumeUp": r = l::voiceUp; break;
            case "volumeDown": r = l::voiceDown; break;
            default: throw new IllegalArgumentException(command);
        }
        VPOperateManager.post(r);
    }

    /** The wearer rejects (true) or silences (false) an incoming call. */
    public void phoneAction(boolean reject) {
        IPhoneListener l = phoneListener;
        if (l != null) {
            VPOperateManager.post(reject ? l::rejectPhone : l::cliencePhone);
        }
    }
}

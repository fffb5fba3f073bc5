// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/** The watch's general switches, as the app writes them. */
public class CustomSetting {
    public boolean isHaveMetricSystem;
    public boolean isMetric;
    public boolean is24Hour;
    public boolean isOpenAutoHeartDetect;
    public boolean isOpenAutoBpDetect;
    public EFunctionStatus isOpenSportRemain;
    public EFunctionStatus isOpenVoiceBpHeart;
    public EFunctionStatus isOpenFindPhoneUI;
    public EFunctionStatus isOpenStopWatch;
    public EFunctionStatus isOpenSpo2hLowRemind;
    public EFunctionStatus isOpenWearDetectSkin;
    public EFunctionStatus isOpenAutoInCall;
    public EFunctionStatus isOpenAutoHRV;
    public EFunctionStatus isOpenDisconnectRemind;
    public EFunctionStatus isOpenPPG = EFunctionStatus.UNSUPPORT;

    public CustomSetting(boolean isHaveMetricSystem, boolean isMetric, boolean is24Hour, boolean isOpenAutoHeartDetect,
                         boolean isOpenAutoBpDetect, EFunctionStatus isOpenSportRemain, EFunctionStatus isOpenVoiceBpHeart,
                         EFunctionStatus isOpenFindPhoneUI, EFunctionStatus isOpenStopWatch, EFunctionStatus isOpenSpo2hLowRemind,
                         EFunctionStatus isOpenWearDetectSkin, EFunctionStatus isOpenAutoInCall, EFunctionStatus isOpenAutoHRV,
                         EFunctionStatus isOpenDisconnectRemind) {
        this.isHaveMetricSystem = isHaveMetricSystem;
        this.isMetric = isMetric;
        this.is24Hour = is24Hour;
        this.isOpenAutoHeartDetect = isOpenAutoHeartDetect;
        this.isOpenAutoBpDetect = isOpenAutoBpDetect;
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
        this.isOpenAutoHRV = isOpenAutoHRV;
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): watch-face transfers to the
// SimulatedWatch. A stream is read whole and sent in blocks, with progress, then kept by the watch.
package com.evmero.protocol.util;

import android.content.Context;

import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EUiUpdateError;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

public class UiUpdateUtil {
    private static final int BLOCK = 4096;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimulatedWatch watch = VPOperateManager.getWatch();

    public UiUpdateUtil(Context context) {
        VPOperateManager.getMangerInstance(context);
    }

    public void init() {
    }

    public boolean isSupportChangeServerUi() {
        return watch.isConnected();
    }

    public boolean isSupportChangeCustomUi() {
        return watch.isConnected();
    }

    public void getServerWatchUiInfo(IUIBaseInfoFormServerListener listener) {
        UIDataServer data = new UIDataServer();
        data.setDataCrc(crc(watch.serverUi));
        handler.post(() -> listener.onBaseUiInfoFormServer(data));
    }

    public void getCustomWacthUiInfo(IUIBaseInfoFormCustomListener listener) {
        handler.post(() -> listener.onBaseUiInfoFormCustom(customData()));
    }

    public void setCustomWacthUi(UICustomSetData setting, IUIBaseInfoFormCustomListener listener) {
        watch.customUiSetting = setting;
        handler.post(() -> listener.onBaseUiInfoFormCustom(customData()));
    }

    private UIDataCustom customData() {
        UIDataCustom data = new UIDataCustom();
        data.setCustomUIType(EWatchUIType.RECT_240_240);
        UICustomSetData s = watch.customUiSetting;
        data.setDefalutUI(s == null || s.isDefalutUI);
        data.setTimePosition(s == null ? EWatchUIElementPosition.CENTER_TOP : s.timePosition);
        data.setUpTimeType(s == null ? EWatchUIElementType.NONE : s.upTimeType);
        data.setDownTimeType(s == null ? EWatchUIElementType.NONE : s.downTimeType);
        data.setColor888(s == null ? 0xffffff : s.color888);
        return data;
    }

    public void startSetUiStream(EUIFromType from, InputStream input, IUiUpdateListener listener) {
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BLOCK];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            input.close();
            bytes = out.toByteArray();
        } catch (IOException e) {
            handler.post(() -> listener.onUiUpdateFail(EUiUpdateError.CHECK_CRC_FAIL));
            return;
        }
        byte[] old = from == EUIFromType.SERVER ? watch.serverUi : watch.customUi;
        boolean same = from == EUIFromType.SERVER && old != null && Arrays.equals(old, bytes);
        int blocks = Math.max(1, (bytes.length + BLOCK - 1) / BLOCK);
        handler.post(() -> {
            listener.onUiUpdateStart();
            listener.onStartClearCache(1);
            listener.onClearCacheProgress(1, 1, 100);
            listener.onFinishClearCache();
            if (same) {
                listener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                return;
            }
            for (int i = 1; i <= blocks; i++) {
                listener.onUiUpdateProgress(i, blocks, i * 100 / blocks);
            }
            if (from == EUIFromType.SERVER) {
                watch.serverUi = bytes;
            } else {
                watch.customUi = bytes;
            }
            listener.onUiUpdateSuccess();
        });
    }

    private static int crc(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }
}

/*
 * Drives the simulated watch through SWDeviceBluthToothManager in a single test, with no cloud. It
 * scans and connects with a listener that records the connected mac, and reads the password data.
 * It writes a long-seat setting and reads it back. Each step's callbacks run only once the main
 * looper is idled, so the assertions follow each idle.
 */
package com.brasavel.maxcares.device;

import android.app.Activity;
import android.os.Looper;

import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener;
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.inuker.bluetooth.library.search.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch through SWDeviceBluthToothManager: scan and connect, password check, a setting written and read back. */
@RunWith(RobolectricTestRunner.class)
public class WatchConnectTest {

    @Test
    public void connectConfirmAndSettingRoundTrip() {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Taken from the manager's companion for a bare activity.
        SWDeviceBluthToothManager manager = SWDeviceBluthToothManager.Companion.getInStance(activity);
        String mac = VPOperateManager.getWatch().mac;
        // Disconnected first, so the scan below has to connect the watch.
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        // Holds the connected mac, or "failed" if the connection fails.
        AtomicReference<String> connected = new AtomicReference<>();
        manager.setBlueToothSearchDeviceListener(new SWDeviceBluthToothListener() {
            public void onSearchStarted() { }
            public void onDeviceFounded(SearchResult device) { }
            public void onSearchStopped() { }
            public void onSearchCanceled() { }
            public void connectSuccessful(String m) { connected.set(m); }
            public void connectFailure(String m) { connected.set("failed"); }
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) { }
        });
        // The filter and device info are set before scanDevice; the assertions then expect the
        // scan to end in a connection to this mac.
        manager.setFilterKeyword(VPOperateManager.getWatch().name);
        manager.setConnectDeviceInfo(true, mac, "d1", "pk", mac, "token");
        manager.scanDevice();
        // Idled one scan period plus 100 ms so the scan can end; the extra idle runs anything the
        // connection posted after that.
        ShadowLooper.idleMainLooper(VPOperateManager.SCAN_MILLIS + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mac, connected.get());
        assertTrue(VPOperateManager.getWatch().isConnected());

        AtomicReference<PwdData> pwd = new AtomicReference<>();
        manager.confirmDevicePwd(pwd::set);
        shadowOf(Looper.getMainLooper()).idle();
        // The password check answers with the watch's firmware version.
        assertEquals(VPOperateManager.getWatch().deviceVersion, pwd.get().getDeviceVersion());

        AtomicReference<LongSeatData> read = new AtomicReference<>();
        // Write and read are both queued before the one idle. The read returns the written values,
        // for example start hour 8, end minute 45, threshold 90 and the switch on.
        manager.settingLongSeat(new LongSeatSetting(8, 30, 17, 45, 90, true), data -> { });
        manager.readLongSeat(read::set);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, read.get().getStartHour());
        assertEquals(45, read.get().getEndMinute());
        assertEquals(90, read.get().getThreshold());
        assertTrue(read.get().isOpen());
    }
}

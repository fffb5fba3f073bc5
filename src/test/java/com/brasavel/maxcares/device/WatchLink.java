/*
 * Brings the shared SimulatedWatch to the state the device screens leave it in: Bluetooth on, any
 * earlier link dropped, a scan filtered to the watch's name, and a connection confirmed with its
 * password. connect() drives SWDeviceBluthToothManager from a throwaway Activity and advances the
 * main looper until the watch reports connected. It returns the same watch object, which tests
 * then read and change.
 */
package com.brasavel.maxcares.device;

import android.app.Activity;
import android.os.Looper;

import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener;
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.inuker.bluetooth.library.search.SearchResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The watch stand-in scanned, connected and its password confirmed, as the device screens leave it. */
final class WatchLink {
    private WatchLink() {
    }

    static SimulatedWatch connect(String deviceId) throws InterruptedException {
        SimulatedWatch watch = VPOperateManager.getWatch();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SWDeviceBluthToothManager manager = SWDeviceBluthToothManager.Companion.getInStance(host);
        // Dropped first so each call starts from a disconnected watch, even when a previous test
        // left it linked.
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        // All callbacks are ignored, because success is judged by polling watch.isConnected()
        // below.
        manager.setBlueToothSearchDeviceListener(new SWDeviceBluthToothListener() {
            public void onSearchStarted() { }
            public void onDeviceFounded(SearchResult device) { }
            public void onSearchStopped() { }
            public void onSearchCanceled() { }
            public void connectSuccessful(String mac) { }
            public void connectFailure(String mac) { }
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) { }
        });
        manager.setFilterKeyword(watch.name);
        manager.setConnectDeviceInfo(true, watch.mac, deviceId, "pk_sw7", watch.mac, "token");
        manager.scanDevice();
        TestCloud.until(() -> {
            // Each round advances main-looper time by one scan period, so the scan's timed steps
            // can run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
            return watch.isConnected();
        });
        // The password is confirmed only once the link is up, and the idle runs what that posts
        // before the watch is returned.
        manager.confirmDevicePwd(data -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return watch;
    }
}

/*
 * Tests the Devices tab with the test cloud and the simulated watch. setUp starts every test with
 * the watch disconnected and Bluetooth on. The first test binds two devices on the cloud, finds
 * the watch's row by its mac and switches to it, then checks that the watch is the lit device. The
 * second test adds the watch through the product list and scan screens, names it, and checks the
 * binding on the cloud and in the database. Both tests unbind on the cloud through release at the
 * end.
 */
package com.brasavel.maxcares.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.brasavel.maxcares.device.entity.DeviceInfo;
import com.brasavel.maxcares.device.ui.AddDeviceActivity;
import com.brasavel.maxcares.device.ui.ConnectDeviceActivity;
import com.brasavel.maxcares.device.ui.fragment.DevicesFragment;
import com.brasavel.maxcares.launcher.MainActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27, 29, 32: the Devices tab lists the cloud's devices, adds and binds a scanned watch, and switches to it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {
    private ApiServer server;
    private SimulatedWatch watch;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.get();
        watch = VPOperateManager.getWatch();
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Runs what the screens left posted, ButterKnife's click re-enabling among it, before the looper is reset. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
    }


    /**
     * Opens the Devices tab and returns its device list. It fails the test when no DevicesFragment
     * is attached.
     */
    private static RecyclerView devicesTab(MainActivity main) {
        Screens.tap(main.findViewById(R.id.tab_device));
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DevicesFragment) return f.requireView().findViewById(R.id.device_rv);
        }
        throw new AssertionError("no devices tab");
    }

    private static void confirm(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(dialog.findViewById(button));
        idle();
    }

    /**
     * Binds a device name under pk_sw7 straight through the cloud API and returns the new deviceId
     * from the response data.
     */
    private static String bind(ApiServer server, String token, String mac) throws Exception {
        return CloudCalls.call("POST", server.url() + "ucenter/relation/devices/bindByDeviceName", token,
                "{\"productKey\":\"pk_sw7\",\"deviceName\":\"" + mac + "\"}").getAsJsonObject("data").get("deviceId").getAsString();
    }

    @Test
    public void listShowsTheCloudsDevicesAndSwitchConnectsTheChosenOne() throws Exception {
        String token = CloudCalls.signIn(server, "nia@mail.test");
        // One device that is not present, and the simulated watch, so the switch has a real
        // target.
        bind(server, token, "AA:BB:CC:00:00:27");
        bind(server, token, watch.mac);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = devicesTab(main);
        TestCloud.until(() -> list.getAdapter().getItemCount() == 2);
        Screens.laidOut(list);
        View watchRow = null;
        // Rows are matched by the mac they show, since the test assumes no order of the two
        // devices.
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.device_mac_tv)).getText().toString().equals(watch.mac)) watchRow = row;
        }

        Screens.tap(watchRow);
        // Tapping a row asks for confirmation before switching.
        confirm(R.id.confirm_btn);
        // Each poll idles one scan period until the watch reports a connection.
        TestCloud.until(() -> {
            idle();
            return watch.isConnected();
        });
        DeviceInfo lit = null;
        // The device marked lit in the local bind list must be the watch that was switched to.
        for (DeviceInfo d : DataBaseUtils.Companion.getInstance().getBindDeviceList()) if (d.isLight()) lit = d;
        assertEquals(watch.mac, lit.getDeviceName());
        release(token, lit.getDeviceId());
    }

    /** Unbinds on the cloud the watch a test bound, so that the next test's account can bind it. */
    private void release(String token, String deviceId) throws Exception {
        CloudCalls.call("POST", server.url() + "ucenter/relation/devices/" + deviceId + "/unbind", token, "{}");
    }

    @Test
    public void addAndBindAScannedWatch() throws Exception {
        String token = CloudCalls.signIn(server, "oda@mail.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        devicesTab(main);

        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        RecyclerView products = add.findViewById(R.id.dev_rv);
        // Two products: this watch (spec 2) and one of spec 3, each scanned by its own name.
        TestCloud.until(() -> products.getAdapter().getItemCount() == 2);
        Screens.tap(Screens.laidOut(products).findViewHolderForAdapterPosition(0).itemView);
        Intent scan = shadowOf(add).getNextStartedActivity();
        ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, scan).setup().get();
        RecyclerView found = connect.findViewById(R.id.blue_rv);
        // The scan list is awaited until exactly one found device shows.
        TestCloud.until(() -> {
            idle();
            return found.getAdapter().getItemCount() == 1;
        });
        Screens.tap(Screens.laidOut(found).findViewHolderForAdapterPosition(0).itemView);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.device_name_et)).setText("Wrist");
        // The nickname typed before ok_tv is the one later expected on the cloud and in the
        // database.
        confirm(R.id.ok_tv);

        // The connect screen finishes once the bind and connection are done.
        TestCloud.until(() -> {
            idle();
            return connect.isFinishing();
        });
        assertTrue(watch.isConnected());
        List<JsonObject> onCloud = server.devicesOf("oda@mail.test");
        assertEquals(1, onCloud.size());
        assertEquals(watch.mac, onCloud.get(0).get("deviceName").getAsString());
        assertEquals("Wrist", onCloud.get(0).get("deviceNickname").getAsString());
        DeviceInfo stored = DataBaseUtils.Companion.getInstance().getBindDevice(watch.mac);
        assertEquals("Wrist", stored.getDeviceNickname());
        assertTrue(stored.isLight());
        // The watch is unbound, so the next test's account can bind the same mac.
        release(token, stored.getDeviceId());
    }
}

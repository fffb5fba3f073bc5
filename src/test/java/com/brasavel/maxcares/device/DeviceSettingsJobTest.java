/*
 * Robolectric tests drive a bound device's settings against the TestCloud server and the simulated
 * watch. The first test renames the device through a dialog, resets it, which must clear both the
 * watch and the cloud's uploads, and then unbinds it from the Devices tab, after which the cloud
 * and the local store list nothing. The firmware tests open the upgrade screen through
 * upgradeScreen. One lets the app connect the watch, captures the DfuService start and runs it by
 * hand until the screen reports done. The other makes the announced file fail to download, then
 * serves different bytes, and expects the not-found toast without any DfuService start. idle and
 * confirm advance the main looper after each dialog tap.
 */
package com.brasavel.maxcares.device;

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
import com.brasavel.maxcares.device.ui.DeviceSettingActivity;
import com.brasavel.maxcares.device.ui.fragment.DevicesFragment;
import com.brasavel.maxcares.launcher.MainActivity;
import com.brasavel.maxcares.setting.service.DfuService;
import com.brasavel.maxcares.setting.ui.FirmwareUpgradeActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 30, 31, 28 and 54: a device's settings rename it, reset it on the cloud and the watch and
 * upgrade its firmware (or refuse a file that is not the announced one), and
 * the Devices tab unbinds it. In a JVM of its own: it unbinds, which a watch sync still running
 * from another test would take as a lost session.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    /**
     * Advancing by SCAN_MILLIS gives delayed scan, connect and network callbacks time to run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
    }

    private static void confirm(int button) {
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(button));
        idle();
    }

    @Test
    public void renameResetThenUnbind() throws Exception {
        ApiServer server = TestCloud.get();
        SimulatedWatch watch = VPOperateManager.getWatch();
        String token = CloudCalls.signIn(server, "pim@mail.test");
        String mac = "AA:BB:CC:00:00:30";
        String[] device = CloudCalls.bindDevice(server, token, mac);
        // One upload is posted so that the reset below can be seen to empty the cloud's uploads
        // for this MAC.
        CloudCalls.call("POST", server.url() + "device/pk_sw7/" + mac + "/" + device[1] + "/event", null,
                "{\"params\":{\"data\":[{\"date\":\"2026-12-01\",\"details\":[{\"step\":10,\"startTime\":\"2026-12-01 08:00:00\"}]}]}}");
        // The flag is cleared so the later wait can only be satisfied by this test's reset.
        watch.cleared = false;

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        // The screen gets the device as the local store holds it after binding.
        open.putExtra("device_info", DataBaseUtils.Companion.getInstance().getBindDevice(mac));
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, open).setup().get();
        Screens.tap(settings.findViewById(R.id.edit_tv));
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.device_name_et)).setText("Desk watch");
        confirm(R.id.enter_btn);
        TestCloud.until(() -> "Desk watch".equals(((TextView) settings.findViewById(R.id.device_name_tv)).getText().toString()));
        // The cloud's device record must carry the new name, not just the screen.
        assertEquals("Desk watch", server.devicesOf("pim@mail.test").get(0).get("deviceNickname").getAsString());

        Screens.tap(settings.findViewById(R.id.reset_device));
        idle();
        confirm(R.id.yes_btn);
        TestCloud.until(() -> watch.cleared);
        // Resetting must also remove the upload posted at the start.
        assertTrue(server.uploadsOf(mac).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.tab_device));
        idle();
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DevicesFragment) list = f.requireView().findViewById(R.id.device_rv);
        }
        // This effectively final copy lets the lambdas below read the list.
        RecyclerView rows = list;
        TestCloud.until(() -> rows.getAdapter().getItemCount() == 1);
        // The right_btn tap comes before the row's remove_img is tapped.
        Screens.tap(main.findViewById(R.id.right_btn));
        idle();
        Screens.laidOut(list);
        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_img));
        confirm(R.id.confirm_btn);
        TestCloud.until(() -> rows.getAdapter().getItemCount() == 0);
        // Unbinding must empty both the cloud's device list and the local store.
        assertTrue(server.devicesOf("pim@mail.test").isEmpty());
        assertTrue(DataBaseUtils.Companion.getInstance().getBindDeviceList().isEmpty());
    }

    private static FirmwareUpgradeActivity upgradeScreen(String mac, String deviceId) throws InterruptedException {
        // Storage permissions are granted so the screen can store the downloaded file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FirmwareUpgradeActivity.class);
        open.putExtra("device_id", deviceId);
        open.putExtra("mac_address", mac);
        open.putExtra("mac_address_original", mac);
        FirmwareUpgradeActivity upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity.class, open).setup().get();
        // The screen is ready once save_btn is visible.
        TestCloud.until(() -> upgrade.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        return upgrade;
    }

    /** Job 54: the announced file is downloaded, checked, sent to the watch the app connected at its start through the DFU service and reported; the link drops. */
    @Test
    public void firmwareWithAMatchingFileIsSentToTheWatch() throws Exception {
        ApiServer server = TestCloud.get();
        SimulatedWatch watch = VPOperateManager.getWatch();
        String deviceId = CloudCalls.bindDevice(server, CloudCalls.signIn(server, "rui@mail.test"), watch.mac)[0];
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestCloud.until(() -> {
            idle();
            // Waiting for the stored device to read as connected means the app has linked the
            // watch before the upgrade starts.
            return DataBaseUtils.Companion.getInstance().getBindDevice(watch.mac).isConnected();
        });
        FirmwareUpgradeActivity upgrade = upgradeScreen(watch.mac, deviceId);
        Screens.tap(upgrade.findViewById(R.id.save_btn));
        Intent[] dfu = new Intent[1];
        TestCloud.until(() -> {
            // Started services are taken off the queue one by one until the DfuService intent
            // appears; any other service is dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && DfuService.class.getName().equals(next.getComponent().getClassName())) dfu[0] = next;
            return dfu[0] != null;
        });
        // Robolectric does not run started services, so DfuService is created with the captured
        // intent and given one start command.
        Robolectric.buildService(DfuService.class, dfu[0]).create().startCommand(0, 1);
        TestCloud.until(() -> upgrade.getString(R.string.commond_done).equals(((TextView) upgrade.findViewById(R.id.save_btn)).getText().toString()));
        // The new version is reported to the cloud once the watch has it.
        TestCloud.until(() -> server.uploadsOf(watch.mac).stream().anyMatch(u -> u.getAsJsonObject("params").has("firmwareVersion")));
        assertEquals("1.1.0", watch.deviceVersion);
        // The watch restarted into its upgrade mode: the Activity tab stored the dropped link.
        idle();
        assertFalse(DataBaseUtils.Companion.getInstance().getBindDevice(watch.mac).isConnected());
    }

    @Test
    public void firmwareThatIsMissingOrDiffersIsRefused() throws Exception {
        ApiServer server = TestCloud.get();
        String mac = "AA:BB:CC:00:00:54";
        String deviceId = CloudCalls.bindDevice(server, CloudCalls.signIn(server, "sam@mail.test"), mac)[0];
        FirmwareUpgradeActivity upgrade = upgradeScreen(mac, deviceId);
        // The screen's announcement is read from the same shared preferences the app uses.
        String url = upgrade.getSharedPreferences("com.valrono.superapp", 0).getString("firmware_upgrade_data", "");
        // This keeps the files/ path up to the next quote. If the pattern does not match,
        // replaceAll returns the whole string unchanged.
        String path = url.replaceAll(".*/(files/[^\"]*)\".*", "$1");
        // The announced bytes are kept so they can be restored at the end.
        byte[] announced = new java.net.URL(server.url() + path).openStream().readAllBytes();
        // The file server no longer has it: the failed download says so.
        server.putFile(path, null);
        Screens.tap(upgrade.findViewById(R.id.save_btn));
        // A failed download ends in the not-found toast.
        TestCloud.until(() -> upgrade.getString(R.string.commond_fileNotFound).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();

        FirmwareUpgradeActivity retry = upgradeScreen(mac, deviceId);
        // These bytes are served at the announced path but are not the announced file.
        server.putFile(path, "not the announced firmware".getBytes());
        Screens.tap(retry.findViewById(R.id.save_btn));
        TestCloud.until(() -> retry.getString(R.string.commond_fileNotFound).equals(ShadowToast.getTextOfLatestToast()));
        // No intent started while this test ran may be for DfuService; a file that differs never
        // reaches the watch.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertTrue(!DfuService.class.getName().equals(started.getComponent().getClassName()));
        }
        // The announced file is served again, as before the test.
        server.putFile(path, announced);
    }
}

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
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.brasavel.maxcares.device.ui.DeviceSettingActivity;
import com.brasavel.maxcares.device.ui.fragment.DevicesFragment;
import com.brasavel.maxcares.launcher.MainActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 30, 31 and 28: a device's settings rename it and reset it on the cloud and the watch, and
 * the Devices tab unbinds it. In a JVM of its own: it unbinds, which a watch sync still running
 * from another test would take as a lost session.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
    }

    private static void confirm(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void renameResetThenUnbind() throws Exception {
        ApiServer server = TestCloud.get();
        SimulatedWatch watch = VPOperateManager.getWatch();
        String token = CloudCalls.signIn(server, "pim@mail.test");
        String mac = "AA:BB:CC:00:00:30";
        String[] device = CloudCalls.bindDevice(server, token, mac);
        CloudCalls.call("POST", server.url() + "device/pk_sw7/" + mac + "/" + device[1] + "/event", null,
                "{\"params\":{\"data\":[{\"date\":\"2026-12-01\",\"details\":[{\"step\":10,\"startTime\":\"2026-12-01 08:00:00\"}]}]}}");
        watch.cleared = false;

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        open.putExtra("device_info", DataBaseUtils.Companion.getInstance().getBindDevice(mac));
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.edit_tv).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.device_name_et)).setText("Desk watch");
        confirm(R.id.enter_btn);
        TestCloud.until(() -> "Desk watch".equals(((TextView) settings.findViewById(R.id.device_name_tv)).getText().toString()));
        assertEquals("Desk watch", server.devicesOf("pim@mail.test").get(0).get("deviceNickname").getAsString());

        settings.findViewById(R.id.reset_device).performClick();
        idle();
        confirm(R.id.yes_btn);
        TestCloud.until(() -> watch.cleared);
        assertTrue(server.uploadsOf(mac).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_device).performClick();
        idle();
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DevicesFragment) list = f.requireView().findViewById(R.id.device_rv);
        }
        RecyclerView rows = list;
        TestCloud.until(() -> rows.getAdapter().getItemCount() == 1);
        main.findViewById(R.id.right_btn).performClick();
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_img).performClick();
        confirm(R.id.confirm_btn);
        TestCloud.until(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(server.devicesOf("pim@mail.test").isEmpty());
        assertTrue(DataBaseUtils.Companion.getInstance().getBindDeviceList().isEmpty());
    }
}

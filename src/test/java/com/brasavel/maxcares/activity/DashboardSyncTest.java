package com.brasavel.maxcares.activity;

import android.widget.TextView;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.brasavel.maxcares.device.entity.DeviceInfo;
import com.brasavel.maxcares.launcher.MainActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.TimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 14: a logged-in user with a bound watch opens the Activity tab; the watch's day shows and reaches the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DashboardSyncTest {

    @Test
    public void watchDayShowsOnTheTabAndIsUploaded() throws Exception {
        ApiServer server = TestCloud.get();
        String u = server.url();
        String token = CloudCalls.signIn(server, "eva@mail.test");
        SimulatedWatch watch = VPOperateManager.getWatch();
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        String deviceId = CloudCalls.call("POST", u + "ucenter/relation/devices/bindByDeviceName", token,
                "{\"productKey\":\"pk_sw7\",\"deviceName\":\"" + watch.mac + "\"}").getAsJsonObject("data").get("deviceId").getAsString();

        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(deviceId);
        device.setDeviceName(watch.mac);
        device.setProductKey("pk_sw7");
        device.setLight(true);
        DataBaseUtils.Companion.getInstance().saveBindDevice(device);

        SportData today = new SportData();
        today.setStep(1234);
        today.setDis(0.9);
        today.setKcal(56);
        watch.sportStep = today;
        Calendar now = Calendar.getInstance();
        HalfHourSportData half = new HalfHourSportData();
        half.setDate(String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        half.setTime(new TimeData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 8, 0));
        half.setStepValue(1234);
        half.setDisValue(0.9);
        half.setCalValue(56);
        watch.halfHourSports.add(half);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestCloud.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
            TextView steps = main.findViewById(R.id.step_tv);
            return steps != null && steps.getText().toString().equals("1234") && !server.uploadsOf(watch.mac).isEmpty();
        });
        assertEquals("1234", ((TextView) main.findViewById(R.id.step_tv)).getText().toString());
        assertFalse(server.uploadsOf(watch.mac).isEmpty());
    }
}

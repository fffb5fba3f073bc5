/*
 * Runs one full day of watch data end to end. It signs in and binds the simulated watch's MAC on
 * the server, then loads the watch with a step total, five-minute and half-hour records for
 * yesterday and today, a 45-minute sport session and a night of sleep. It then opens MainActivity
 * with Bluetooth on. Once the Activity tab shows the steps and the sleep and sport cards, it
 * checks the server uploads, today's row in the local database, the bound device's connected flag,
 * and the weather sent for each of the watch's days.
 */
package com.brasavel.maxcares.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.launcher.MainActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.brasavel.maxcares.common.BlueToothCode;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SleepData;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 14: a logged-in user with a bound watch opens the Activity tab; the watch's steps, sleep and sport show and reach the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DashboardSyncTest {

    @Test
    public void watchDayShowsOnTheTabAndIsUploaded() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "eva@mail.test");
        SimulatedWatch watch = VPOperateManager.getWatch();
        // Starting from a disconnected watch means the data can only arrive through the screen's
        // own scan and connect.
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        CloudCalls.bindDevice(server, token, watch.mac);

        SportData today = new SportData();
        today.setStep(1234);
        today.setDis(0.9);
        today.setKcal(56);
        watch.sportStep = today;
        Calendar now = Calendar.getInstance();
        HalfHourSportData half = new HalfHourSportData();
        // Calendar months start at 0, so +1 gives the 1 to 12 month used in the yyyy-MM-dd string
        // and in TimeData.
        half.setDate(String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        half.setTime(new TimeData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 8, 0));
        half.setStepValue(1234);
        half.setDisValue(0.9);
        half.setCalValue(56);
        // The watch holds yesterday and today: each day is filed under its own date.
        Calendar eve = (Calendar) now.clone();
        eve.add(Calendar.DAY_OF_MONTH, -1);
        // day == now compares references, so only the today instance gets 1234 steps; the cloned
        // eve gets 800.
        for (Calendar day : new Calendar[]{eve, now}) {
            OriginData3 five = new OriginData3();
            five.setDate(String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
            five.setmTime(new TimeData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 8, 0));
            five.setStepValue(day == now ? 1234 : 800);
            watch.fiveMinuteData.add(five);
        }
        HalfHourSportData before = new HalfHourSportData();
        // fiveMinuteData's first entry is yesterday's, so this half-hour record is filed under
        // yesterday's date string.
        before.setDate(watch.fiveMinuteData.get(0).getDate());
        before.setTime(new TimeData(eve.get(Calendar.YEAR), eve.get(Calendar.MONTH) + 1, eve.get(Calendar.DAY_OF_MONTH), 8, 0));
        before.setStepValue(800);
        watch.halfHourSports.add(before);
        watch.halfHourSports.add(half);
        // 45 minutes of sport today.
        SportModelOriginHeadData run = new SportModelOriginHeadData();
        run.setDate(half.getDate());
        run.setStartTime(new TimeData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 7, 0));
        run.setStopTime(new TimeData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 7, 45));
        // 45 × 60 = 2700 seconds, which the sport card is expected to show as 0 hours and 45
        // minutes.
        run.setSportTime(45 * 60);
        watch.sportHeads.add(run);
        // An empty item list is added alongside the head, so sportItems and sportHeads stay the
        // same length.
        watch.sportItems.add(new java.util.ArrayList<>());
        SleepData night = new SleepData();
        night.setDate(half.getDate());
        night.setSleepDown(new TimeData(eve.get(Calendar.YEAR), eve.get(Calendar.MONTH) + 1, eve.get(Calendar.DAY_OF_MONTH), 23, 0));
        night.setSleepUp(new TimeData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 6, 35));
        // 455 minutes is 7 h 35 min, which gives the sleep card's expected hour 7 and minute 35;
        // deep 200 plus light 255 also makes 455.
        night.setAllSleepTime(455);
        night.setDeepSleepTime(200);
        night.setLowSleepTime(255);
        night.setSleepLine("0122110");
        watch.sleepData.add(night);
        // The shadow adapter is switched on before MainActivity is built, so the screen sees
        // Bluetooth enabled from its first start.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestCloud.until(() -> {
            // Each poll round moves the looper clock forward by SCAN_MILLIS, so a timed scan can
            // complete inside the wait on top of until()'s own idling.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
            TextView steps = main.findViewById(R.id.step_tv);
            // The checks short-circuit: the cards are looked up only once the step text matches,
            // and card() returns null until the list has laid out the sleep card.
            return steps != null && steps.getText().toString().equals("1234") && card(main, R.string.cardTitle_sleep) != null
                    && ((TextView) card(main, R.string.cardTitle_sleep).findViewById(R.id.hour_tv)).getText().toString().equals("7")
                    && ((TextView) card(main, R.string.cardTitle_sport).findViewById(R.id.min_tv)).getText().toString().equals("45");
        });
        assertEquals("1234", ((TextView) main.findViewById(R.id.step_tv)).getText().toString());
        // Both the minute and hour fields come from the same totals: 455 minutes leaves 35 past
        // the hour, and 2700 seconds is under one hour, so 0.
        assertEquals("35", ((TextView) card(main, R.string.cardTitle_sleep).findViewById(R.id.min_tv)).getText().toString());
        assertEquals("0", ((TextView) card(main, R.string.cardTitle_sport).findViewById(R.id.hour_tv)).getText().toString());
        assertFalse(server.uploadsOf(watch.mac).isEmpty());
        // The row is looked up by the watch MAC and today's date; its first sport entry carrying
        // 1234 shows that today's half-hour record was filed under today, not yesterday.
        assertEquals(1234, DataBaseUtils.Companion.getInstance().getSportDayInfo(watch.mac, half.getDate()).getSportList().get(0).getStepValue());
        // The connected watch: its stored row and version kept, the weather of its days sent to it.
        assertTrue(DataBaseUtils.Companion.getInstance().getBindDeviceList().get(0).isConnected());
        assertEquals(watch.deviceVersion, BlueToothCode.INSTANCE.getDeviceVersion());
        // Waits until the watch has received one hourly weather entry per day it keeps, that is
        // until hourWeather's size equals watchDataDay.
        TestCloud.until(() -> watch.hourWeather.size() == watch.watchDataDay);
    }

    /** The dashboard card of the given title, once laid out. */
    private static View card(MainActivity main, int title) {
        // Children exist only after layout, so the list is laid out before the search; only
        // attached child views are compared by their title text, and null is returned when none
        // matches.
        RecyclerView cards = main.findViewById(R.id.dashboard_rv);
        Screens.laidOut(cards);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (((TextView) card.findViewById(R.id.data_type_tv)).getText().toString().equals(main.getString(title))) {
                return card;
            }
        }
        return null;
    }
}

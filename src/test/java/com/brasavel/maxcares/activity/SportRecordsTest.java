/*
 * Robolectric tests check the sport records list and a record's detail. In the first test, records
 * reach the list from a simulated watch, through the app's sync and the cloud; in the second, they
 * come from the local database while the cloud answers with an error. record builds one
 * three-minute record whose head totals match its per-minute items. openFirstRecord taps list
 * position 1, the first record after the date header, and checks the detail's totals and heart
 * range. The first test also filters the list by type through the menu popup and pages it with
 * pull-to-refresh and load-more.
 */
package com.brasavel.maxcares.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.activity.entity.SportInfo;
import com.brasavel.maxcares.activity.entity.SportModelInfo;
import com.brasavel.maxcares.activity.ui.SportActivity;
import com.brasavel.maxcares.activity.ui.SportDetailActivity;
import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.brasavel.maxcares.launcher.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.valrono.commonlib.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-26: the sport records list by type and page, and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordsTest {
    private static final String TODAY = DateUtils.getFormatedDateYMD(System.currentTimeMillis());

    /** A record of three minutes from the given hour: 150 steps, 200 m, 10 kcal a minute, heart rate 100, 110, 120. */
    private static SportModelInfo record(int type, int hour) {
        String[] d = TODAY.split("-");
        int y = Integer.parseInt(d[0]), m = Integer.parseInt(d[1]), day = Integer.parseInt(d[2]);
        SportModelOriginHeadData head = new SportModelOriginHeadData();
        head.setDate(TODAY);
        head.setStartTime(new TimeData(y, m, day, hour, 0));
        head.setStopTime(new TimeData(y, m, day, hour, 3));
        head.setSportType(type);
        head.setSportTime(180);
        head.setStepCount(450);
        head.setDistance(0.6);
        head.setKcals(30);
        head.setAverRate(110);
        List<SportModelOriginItemData> items = new ArrayList<>();
        // Minutes 1 to 3 give rates of 90 + 10, 90 + 20 and 90 + 30.
        for (int minute = 1; minute <= 3; minute++) {
            SportModelOriginItemData item = new SportModelOriginItemData();
            item.setDate(TODAY);
            item.setMinute(minute);
            item.setAllMinute(3);
            item.setStepCount(150);
            item.setDistance(200);
            item.setKcal(10000);
            item.setRate(90 + 10 * minute);
            items.add(item);
        }
        SportModelInfo info = new SportModelInfo();
        info.setDate(TODAY);
        info.setSportModelHeadData(head);
        info.setSportModelItemData(items);
        return info;
    }


    /** Opens the first record of the list, and checks the detail's totals and heart-rate series. */
    private static void openFirstRecord(SportActivity sport, boolean fromServer) {
        RecyclerView list = sport.findViewById(R.id.sport_rv);
        Screens.laidOut(list);
        // Position 0 is the date header, so position 1 is the newest record.
        Screens.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent open = shadowOf(sport).getNextStartedActivity();
        // Only a record that came from the server puts sport_detail_id in the intent; a stored
        // record opens without it.
        assertEquals(fromServer, open.hasExtra("sport_detail_id"));
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, open).setup().get();
        // TestCloud.until can throw the checked InterruptedException, and this helper declares
        // none, so it is rethrown as an AssertionError.
        try {
            TestCloud.until(() -> ((TextView) detail.findViewById(R.id.step_num_tv)).getText().toString().equals("450"));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals("0.60", ((TextView) detail.findViewById(R.id.distance_tv)).getText().toString());
        assertEquals("30", ((TextView) detail.findViewById(R.id.kcal_tv)).getText().toString());
        // The 180 seconds of sportTime are shown as 3 minutes.
        assertEquals("3", ((TextView) detail.findViewById(R.id.sport_time_tv)).getText().toString());
        assertEquals("100-120", ((TextView) detail.findViewById(R.id.heart_range_tv)).getText().toString());
        assertEquals("110", ((TextView) detail.findViewById(R.id.heart_average_tv)).getText().toString());
    }

    @Test
    public void syncedRecordsListByTypeAndPageAndShowTheirDetail() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "lea@mail.test");
        SimulatedWatch watch = VPOperateManager.getWatch();
        // The watch is disconnected before MainActivity starts, so the app makes its own
        // connection and sync.
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).disconnectWatch(null);
        String[] device = CloudCalls.bindDevice(server, token, watch.mac);
        String deviceId = device[0];
        for (SportModelInfo info : new SportModelInfo[]{record(1, 7), record(2, 17)}) {
            watch.sportHeads.add(info.getSportModelHeadData());
            // Each record's items are copied into a new list for the watch.
            watch.sportItems.add(new ArrayList<>(info.getSportModelItemData()));
        }
        // Bluetooth is turned on so the app's connection can proceed.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Robolectric.buildActivity(MainActivity.class).setup();
        String page = server.url() + "health/sport/devices/" + deviceId + "/page?size=15&current=1";
        TestCloud.until(() -> {
            // Each pass advances the main looper by SCAN_MILLIS so that scan and sync steps can
            // run, then asks the server's sport page how many records it holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VPOperateManager.SCAN_MILLIS));
            try {
                return CloudCalls.call("GET", page, token, null).getAsJsonObject("data").get("total").getAsInt() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) ((RecyclerView) sport.findViewById(R.id.sport_rv)).getAdapter();
        // One date header and the two records, the latest first.
        TestCloud.until(() -> records.getItemCount() == 3);
        // Latest first: the record of type 2 at 17 o'clock comes before the one of type 1 at 7
        // o'clock.
        assertEquals(2, ((SportInfo) records.getData().get(1)).getSportType());

        Screens.tap(sport.findViewById(R.id.down_menu_lt));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = menu.getContentView().findViewById(R.id.menu_rv);
        Screens.laidOut(types);
        // Menu entry 0 leaves only type 1, that is the header and the 7 o'clock record, and the
        // title shows the first sport type name.
        Screens.tap(types.findViewHolderForAdapterPosition(0).itemView);
        TestCloud.until(() -> records.getItemCount() == 2 && ((SportInfo) records.getData().get(1)).getSportType() == 1);
        assertEquals(sport.getResources().getStringArray(R.array.sport_type_list)[0], ((TextView) sport.findViewById(R.id.title_tv)).getText().toString());

        // Pulled down, the list is asked again: a record added on the cloud after fourteen older
        // ones is on the first page, newest first. Pulled past its end, the second page holds the
        // oldest and the third is empty: the list stays and says so.
        SmartRefreshLayout pull = (SmartRefreshLayout) sport.findViewById(R.id.sport_rv).getParent();
        // These are fourteen type-1 records at hours 10 to 23 of an older date. With the synced 7
        // o'clock record and the new 5 o'clock one, type 1 has sixteen, so pages of fifteen leave
        // exactly the oldest for page two.
        String older = IntStream.range(10, 24).mapToObj(hour ->
                "{\"sportType\":1,\"totalStep\":10,\"totalTime\":60,\"startTime\":\"2020-01-01 " + hour + ":00:00\",\"details\":[]}")
                .collect(Collectors.joining(","));
        CloudCalls.call("POST", server.url() + "device/pk_sw7/" + watch.mac + "/" + device[1] + "/event", null,
                "{\"params\":{\"data\":[{\"date\":\"2020-01-01\",\"details\":[" + older + "]},"
                        + "{\"date\":\"" + TODAY + "\",\"details\":[{\"sportType\":1,\"totalStep\":100,\"totalTime\":60,"
                        + "\"startTime\":\"" + TODAY + " 05:00:00\",\"endTime\":\"" + TODAY + " 05:01:00\",\"details\":[]}]}]}}");
        // The window is laid out first, so the refresh layout has been measured when autoRefresh
        // runs.
        Screens.laidOut(sport.getWindow().getDecorView());
        pull.autoRefresh();
        TestCloud.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The wait needs both the refresh to be finished and the new 5 o'clock upload to be in
            // the list.
            return pull.getState() == RefreshState.None && records.getData().stream()
                    .anyMatch(r -> r instanceof SportInfo && (TODAY + " 05:00:00").equals(((SportInfo) r).getStartTime()));
        });
        int firstPage = records.getItemCount();
        TestCloud.until(() -> {
            // A new load is started only when the layout is idle, so a load in progress is not
            // restarted. The loop ends at the no-more toast, which the third, empty page brings.
            if (pull.getState() == RefreshState.None) pull.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sport.getString(R.string.refresh_nomore).equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(records.getItemCount() > firstPage);

        // The synced 7 o'clock record is newer than the 5 o'clock upload, so it is still at
        // position 1 and has record()'s totals.
        openFirstRecord(sport, true);
    }

    @Test
    public void failingServerShowsTheStoredRecords() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "max@mail.test");
        String mac = "AA:BB:CC:00:00:24";
        CloudCalls.bindDevice(server, token, mac);
        // The device is gone from the cloud, so the record list answers with an error.
        CloudCalls.call("POST", server.url() + "ucenter/relation/devices/" + DataBaseUtils.Companion.getInstance().getBindDeviceList().get(0).getDeviceId() + "/unbind", token, "{}");
        SportModelInfo info = record(1, 9);
        // Its second minute has no heart reading: the average is over the two readings, 100 and 120.
        info.getSportModelItemData().get(1).setRate(0);
        // The record is stored locally under the MAC, today and its start time as
        // getDateAndClockForSleepSecond renders it.
        DataBaseUtils.Companion.getInstance().saveSportModelInfo(mac, TODAY, info.getSportModelHeadData().getStartTime().getDateAndClockForSleepSecond(), info);

        SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) ((RecyclerView) sport.findViewById(R.id.sport_rv)).getAdapter();
        // The count is the date header plus the one stored record.
        TestCloud.until(() -> records.getItemCount() == 2);
        assertTrue(((SportInfo) records.getData().get(1)).getStartTime().endsWith("09:00:00"));
        // The stored record has no sport_detail_id. Its detail shows a range of 100-120 and an
        // average of (100 + 120) / 2, which is 110, because the zero reading is left out.
        openFirstRecord(sport, false);
    }
}

/*
 * Drives each of the watch's settings screens, and the profile screen, under Robolectric against a
 * simulated watch connected as device d1. A test seeds a watch field, opens the screen, idles the
 * main looper so the screen's read from the watch lands, and asserts what is shown. It then moves
 * wheels, seek bars or switches, often inside a popup found through popup(), taps save and asserts
 * the watch field changed. The profile and heart-rate tests also sign in to the test cloud and
 * compare the stored account. rowNamed, hub and text are shared lookups so each test only names
 * ids and labels.
 */
package com.brasavel.maxcares.device;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.common.BlueToothCode;
import com.brasavel.maxcares.device.entity.DeviceInfo;
import com.brasavel.maxcares.device.ui.DeviceSettingActivity;
import com.brasavel.maxcares.login.entity.UserInfo;
import com.brasavel.maxcares.setting.ui.AlarmActivity;
import com.brasavel.maxcares.setting.ui.AlarmTwoActivity;
import com.brasavel.maxcares.setting.ui.AlarmTwoSettActivity;
import com.brasavel.maxcares.setting.ui.HeartRateAlarmActivity;
import com.brasavel.maxcares.setting.ui.LowPowerModelActivity;
import com.brasavel.maxcares.setting.ui.NotificationActivity;
import com.brasavel.maxcares.util.LoginUtils;
import com.google.gson.Gson;
import com.brasavel.maxcares.setting.ui.PersonInfoActivity;
import com.brasavel.maxcares.setting.ui.ScreenTimeActivity;
import com.brasavel.maxcares.setting.ui.SwitchActivity;
import com.brasavel.maxcares.setting.ui.TurnWristDetectionActivity;
import com.brasavel.maxcares.widget.KBubbleSeekBar;
import com.brasavel.maxcares.widget.SwitchButton;
import com.brasavel.maxcares.setting.ui.SedentaryActivity;
import com.contrarywind.view.WheelView;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.datas.TimeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31, 33, 38-46 and 48: the watch's settings screens, and the profile, read the watch stand-in and write their change back. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsJobTest {
    /**
     * Reconnected per test in connect; alarmTimeIsWrittenBack replaces it after changing a
     * capability.
     */
    private SimulatedWatch watch;

    @Before
    public void connect() throws Exception {
        // Called only for its side effect; the server it returns is not needed here.
        TestCloud.get();
        watch = WatchLink.connect("d1");
    }

    /**
     * Single tap helper so every screen interaction goes through Screens.tap.
     */
    private static void click(View view) {
        Screens.tap(view);
    }

    /**
     * Re-read on every call: after a new popup opens, the next call returns the new window's
     * content, not the old one.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row of a laid-out list whose label reads the given name. */
    private static View rowNamed(RecyclerView rows, int labelId, String name) {
        // The list is laid out first so its rows exist as children to search.
        Screens.laidOut(rows, 4000);
        // Only attached child views are searched, not the adapter, so a row that is not laid out
        // is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Exact label match; a cast error here means labelId is not a TextView in that row.
            if (((TextView) row.findViewById(labelId)).getText().toString().equals(name)) return row;
        }
        // Throwing AssertionError lets assertThrows in nightSpo2SwitchIsWrittenBack prove a row is
        // absent.
        throw new AssertionError("no row " + name);
    }

    /** The settings hub of the connected, lit watch, as the Devices tab opens it. */
    private DeviceSettingActivity hub() {
        // A device record marked connected and lit, named by the watch's MAC and passed as the
        // device_info extra, the state under which the hub shows live values.
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId("d1");
        device.setDeviceName(watch.mac);
        device.setConnected(true);
        device.setLight(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("device_info", device);
        return Robolectric.buildActivity(DeviceSettingActivity.class, open).setup().get();
    }

    /**
     * Reads a TextView's text by id; most display checks compare against it.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Job 42: the reminder window is read from the watch; one shorter than the interval is refused. */
    @Test
    public void sedentaryWindowIsCheckedThenWritten() {
        // Seeds a 09:00 start and a 60-minute interval on the watch before the screen reads them.
        watch.longSeat = new LongSeatSetting(9, 0, 18, 0, 60, true);
        SedentaryActivity sedentary = Robolectric.buildActivity(SedentaryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09:00", text(sedentary, R.id.start_time_tv));
        assertTrue(text(sedentary, R.id.sedentary_time_tv).startsWith("60"));

        // Opens the start-time popup; wheel item numbers are used as hour and minute, as 17 and 30
        // giving 17:30 shows.
        click(sedentary.findViewById(R.id.start_time_lt));
        ((WheelView) popup().findViewById(R.id.hour_wv)).setCurrentItem(17);
        ((WheelView) popup().findViewById(R.id.minute_wv)).setCurrentItem(30);
        click(popup().findViewById(R.id.save_btn));
        assertEquals("17:30", text(sedentary, R.id.start_time_tv));
        // 17:30 leaves less than the 60-minute interval before the watch's end time, so the
        // popup's save already warns.
        String tooShort = sedentary.getString(R.string.toast_error_time);
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
        // Resetting toasts makes the next check prove the screen's own save shows the warning
        // again.
        ShadowToast.reset();
        click(sedentary.findViewById(R.id.save_tv));
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
        // The refused window is never written: the watch still starts at 9.
        assertEquals(9, watch.longSeat.startHour);

        click(sedentary.findViewById(R.id.start_time_lt));
        ((WheelView) popup().findViewById(R.id.hour_wv)).setCurrentItem(8);
        ((WheelView) popup().findViewById(R.id.minute_wv)).setCurrentItem(15);
        click(popup().findViewById(R.id.save_btn));
        click(sedentary.findViewById(R.id.save_tv));
        // 08:15 leaves a window longer than the interval, so this save reaches the watch.
        assertEquals(8, watch.longSeat.startHour);
        assertEquals(15, watch.longSeat.startMinute);
        assertEquals(sedentary.getString(R.string.set_succeeful), ShadowToast.getTextOfLatestToast());
    }

    /** Job 40: an alarm set on the second screen reaches the watch; at 20 alarms adding stops. */
    @Test
    public void alarmListStopsAtTwenty() {
        // 19 open alarms with ids 1 to 19, one short of the limit, so adding is still offered.
        watch.alarm2List.clear();
        for (int i = 1; i <= 19; i++) {
            Alarm2Setting alarm = new Alarm2Setting();
            alarm.setAlarmId(i);
            alarm.setAlarmHour(6);
            alarm.setAlarmMinute(i);
            alarm.setRepeatStatus("0111110");
            alarm.setOpen(true);
            watch.alarm2List.add(alarm);
        }
        AlarmTwoActivity alarms = Robolectric.buildActivity(AlarmTwoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With 19 alarms the add button shows.
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.add_alarm_btn).getVisibility());

        click(alarms.findViewById(R.id.add_alarm_btn));
        // The add tap starts the edit screen; it is built from the captured intent since
        // Robolectric does not launch it.
        AlarmTwoSettActivity set = Robolectric.buildActivity(AlarmTwoSettActivity.class, shadowOf(alarms).getNextStartedActivity()).setup().get();
        ((WheelView) set.findViewById(R.id.hour_wv)).setCurrentItem(7);
        ((WheelView) set.findViewById(R.id.minute_wv)).setCurrentItem(45);
        // right_img_btn saves the new alarm to the watch.
        click(set.findViewById(R.id.right_img_btn));

        assertEquals(20, watch.alarm2List.size());
        // The new alarm is appended at index 19, after the seeded ones.
        Alarm2Setting added = watch.alarm2List.get(19);
        assertEquals(7, added.getAlarmHour());
        assertEquals(45, added.getAlarmMinute());
        // At 20 alarms the list screen hides its add button and stays open.
        assertEquals(View.GONE, alarms.findViewById(R.id.add_alarm_btn).getVisibility());
        assertFalse(alarms.isFinishing());
    }

    /** Job 48: a new nickname and weight are saved on the cloud and the new profile is sent to the connected watch. */
    @Test
    public void personalInfoIsSavedAndSentToTheWatch() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "xia@mail.test");
        // Seeds a metric profile (unit 0) so the screen loads nickname Xi, height 165 and weight
        // 58.
        CloudCalls.call("PUT", server.url() + "account/member/me", token,
                "{\"nickname\":\"Xi\",\"gender\":0,\"birthday\":\"1990-04-02\",\"height\":165.0,\"weight\":58.0,\"skinColor\":2,\"unit\":0}");
        CloudCalls.bindDevice(server, token, watch.mac);
        // Marks the watch connected for the app, then clears personInfo so the checks below prove
        // a fresh send from this screen.
        BlueToothCode.INSTANCE.setDeviceConnect(true);
        watch.personInfo = null;

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The profile arrives from the cloud asynchronously; edits start only once it shows.
        TestCloud.until(() -> text(info, R.id.nick_name_tv).equals("Xi"));
        Screens.tap(info.findViewById(R.id.nickname_lt));
        ((EditText) popup().findViewById(R.id.nickname_et)).setText("Xia");
        Screens.tap(popup().findViewById(R.id.save_btn));
        Screens.tap(info.findViewById(R.id.weight_lt));
        ((EditText) popup().findViewById(R.id.metric_weight_et)).setText("61");
        Screens.tap(popup().findViewById(R.id.done_tv));
        Screens.tap(info.findViewById(R.id.save_data_btn));

        // The screen finishing marks the save done, so the cloud and the watch can then be read.
        TestCloud.until(info::isFinishing);
        assertEquals("Xia", server.account("xia@mail.test").getAsJsonObject("user").get("nickname").getAsString());
        // Height comes unchanged from the cloud profile while weight carries the edit.
        assertEquals(165, watch.personInfo.height);
        // The watch gets the saved profile.
        assertEquals(61, watch.personInfo.weight);
    }

    /** Job 48: an imperial profile saved unchanged keeps its height; 178 cm is not rounded up to 71 in on the way. */
    @Test
    public void imperialHeightIsSavedUnchanged() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "yan@mail.test");
        // unit 1 makes the screen show imperial units for a profile stored as 178 cm.
        CloudCalls.call("PUT", server.url() + "account/member/me", token,
                "{\"nickname\":\"Yan\",\"gender\":1,\"birthday\":\"1988-01-02\",\"height\":178.0,\"weight\":70.0,\"skinColor\":2,\"unit\":1}");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestCloud.until(() -> text(info, R.id.nick_name_tv).equals("Yan"));
        Screens.tap(info.findViewById(R.id.save_data_btn));
        TestCloud.until(info::isFinishing);
        // 178 cm is about 70.08 in; were it saved as 71 in, 71 × 2.54 = 180.34 would round to 180
        // and fail here.
        assertEquals(178, Math.round(server.account("yan@mail.test").getAsJsonObject("user").get("height").getAsDouble()));
    }

    /** Job 45: low-power mode read from the watch, switched on and written back. */
    @Test
    public void lowPowerModeIsWrittenBack() {
        // Starting from off means the switch shown and the value written both have to come from
        // this flow.
        watch.lowPower = false;
        LowPowerModelActivity lowPower = Robolectric.buildActivity(LowPowerModelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton toggle = lowPower.findViewById(R.id.switch_btn);
        assertFalse(toggle.isCheck());
        click(toggle);
        // The toggle alone writes nothing; setting_btn saves and closes the screen.
        click(lowPower.findViewById(R.id.setting_btn));
        assertTrue(watch.lowPower);
        assertTrue(lowPower.isFinishing());
    }

    /** Job 43: the screen-on time read from the watch, changed on the seek bar and written back. */
    @Test
    public void screenTimeIsWrittenBack() {
        // Seeds 5 so the shown time proves the screen read the watch.
        watch.screenLightTime = 5;
        ScreenTimeActivity screen = Robolectric.buildActivity(ScreenTimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(screen, R.id.screen_time_tv).startsWith("5"));
        ((KBubbleSeekBar) screen.findViewById(R.id.screen_time_sb)).setProgress(8f);
        click(screen.findViewById(R.id.setting_btn));
        assertEquals(8, watch.screenLightTime);
    }

    /** Job 44: the high-rate alarm read from the watch, a new threshold picked and written back. */
    @Test
    public void heartRateAlarmIsWrittenBack() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "yan@mail.test");
        // Only the birthday is changed, then the profile is fetched and stored locally, where the
        // screen reads it for its suggested limit.
        CloudCalls.call("PUT", server.url() + "account/member/me", token, "{\"birthday\":\"1986-05-20\"}");
        LoginUtils.Companion.getInstance().saveUserInfo(new Gson().fromJson(
                CloudCalls.call("GET", server.url() + "account/member/me", token, null).get("data"), UserInfo.class));
        // Seeds a high limit of 160 with the alarm on.
        watch.heartWarning = new HeartWaringSetting(160, 40, true);

        HeartRateAlarmActivity alarm = Robolectric.buildActivity(HeartRateAlarmActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(alarm, R.id.fast_hr_tv).startsWith("160 "));
        click(alarm.findViewById(R.id.fast_hr_lt));
        // The wheel runs from 80 bpm.
        ((WheelView) popup().findViewById(R.id.heart_wv)).setCurrentItem(70);
        click(popup().findViewById(R.id.save_btn));
        click(alarm.findViewById(R.id.setting_btn));
        // Item 70 on a wheel starting at 80 bpm is 80 + 70 = 150.
        assertEquals(150, watch.heartWarning.heartHigh);
        assertTrue(watch.heartWarning.isOpen);
        // The chosen limit is also kept in the app's preferences under heart_rate_hight.
        assertEquals(150, alarm.getSharedPreferences("com.valrono.superapp", 0).getInt("heart_rate_hight", 0));

        // A user whose profile was never stored (the first-time profile form left unsent) gets no suggested limit.
        alarm.getSharedPreferences("com.valrono.superapp", 0).edit().remove("memberId").commit();
        HeartRateAlarmActivity unknown = Robolectric.buildActivity(HeartRateAlarmActivity.class).setup().get();
        assertEquals(unknown.getString(R.string.hrHeight_sugguest, 0), text(unknown, R.id.heart_rate_suggested));
    }

    /** Job 38: an app switched on for notifications reaches the watch and the forwarding list. */
    @Test
    public void notificationAppSwitchedOnReachesTheWatch() {
        // WhatsApp supported but closed, so the row's switch must start off.
        watch.socialMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton toggle = rowNamed(notifications.findViewById(R.id.notification_rv), R.id.notification_tv,
                notifications.getString(R.string.noti_whatsApp)).findViewById(R.id.notification_sb);
        assertFalse(toggle.isCheck());
        click(toggle);
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.socialMsg.getWhats());
        // Switching on also adds the app's package to the forwarding list kept in preferences.
        assertTrue(notifications.getSharedPreferences("com.valrono.superapp", 0).getString("social_app_packname", "").contains("com.whatsapp"));
    }

    /** Job 41: the night wrist-turn window read from the watch, its end and sensitivity changed and written back. */
    @Test
    public void turnWristSettingIsWrittenBack() {
        // Window 22:00 to 07:00 at level 3, read back by the screen below.
        NightTurnWristSetting night = new NightTurnWristSetting();
        night.setStartTime(new TimeData(22, 0));
        night.setEndTime(new TimeData(7, 0));
        night.setLevel(3);
        watch.nightTurnWrist = night;
        TurnWristDetectionActivity wrist = Robolectric.buildActivity(TurnWristDetectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22:00", text(wrist, R.id.start_time_tv));
        assertEquals("07:00", text(wrist, R.id.end_time_tv));

        // Only the end time is edited; wheel items 6 and 30 become 06:30.
        click(wrist.findViewById(R.id.end_time_rl));
        ((WheelView) popup().findViewById(R.id.hour_wv)).setCurrentItem(6);
        ((WheelView) popup().findViewById(R.id.minute_wv)).setCurrentItem(30);
        click(popup().findViewById(R.id.save_btn));
        ((KBubbleSeekBar) wrist.findViewById(R.id.sensitivity_sb)).setProgress(5f);
        click(wrist.findViewById(R.id.save_btn));
        assertEquals(6, watch.nightTurnWrist.getEndTime().hour);
        assertEquals(30, watch.nightTurnWrist.getEndTime().minute);
        assertEquals(5, watch.nightTurnWrist.getLevel());
        assertTrue(wrist.isFinishing());
    }

    /** Jobs 31 and 33: the connected watch's battery shows in its settings, and the toggle disconnects it. */
    @Test
    public void batteryShowsAndTheToggleDisconnects() {
        // Battery level 3 on the watch must read as 75% in the hub.
        watch.battery = 3;
        DeviceSettingActivity settings = hub();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75%", text(settings, R.id.battery_tv));
        // The hub's disconnect drops the watch's link and closes the hub.
        click(settings.findViewById(R.id.disconnect_btn));
        assertFalse(watch.isConnected());
        assertTrue(settings.isFinishing());
    }

    /** Job 46: the automatic heart-rate switch read from the watch, turned off and written back. */
    @Test
    public void heartRateSwitchIsWrittenBack() {
        // Seeded on, so switching the row off is a real change to write.
        watch.customSetting.isOpenAutoHeartDetect = true;
        SwitchActivity switches = Robolectric.buildActivity(SwitchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton heart = rowNamed(switches.findViewById(R.id.switch_rv), R.id.switch_name_tv,
                switches.getString(R.string.device_hrDetect)).findViewById(R.id.switch_sb);
        assertTrue(heart.isCheck());
        click(heart);
        // customsettings_reset_tv is the button that saves the switch list to the watch and closes
        // the screen.
        click(switches.findViewById(R.id.customsettings_reset_tv));
        assertFalse(watch.customSetting.isOpenAutoHeartDetect);
        assertTrue(switches.isFinishing());
    }

    /** Job 46 on a watch of spec 3 with precise sleep: the night SpO2 switch turned on is written back, and the apnoea row shows, also when the screen opens again; turned off there, it is written back off and the row goes. */
    @Test
    public void nightSpo2SwitchIsWrittenBack() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SwitchActivity.class);
        // specId 3 is the spec under which the precise-sleep and night SpO2 rows are expected.
        open.putExtra("specId", 3);
        SwitchActivity switches = Robolectric.buildActivity(SwitchActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = switches.findViewById(R.id.switch_rv);
        // Used as an assertion: rowNamed throws if the precise-sleep row is missing.
        rowNamed(rows, R.id.switch_name_tv, switches.getString(R.string.device_preciseSleep));
        click(rowNamed(rows, R.id.switch_name_tv, switches.getString(R.string.night_blood_oxygen_monitor)).findViewById(R.id.switch_sb));
        // Turning the SpO2 switch on adds the apnoea row, checked the same way.
        rowNamed(rows, R.id.switch_name_tv, switches.getString(R.string.apnea_detection));
        click(switches.findViewById(R.id.customsettings_reset_tv));
        // The watch keeps the switch as an int, 1 for on.
        assertEquals(1, watch.spo2AutoDetect.isOpen);
        // Opened again, the screen reads the switch on and adds the apnoea row once more.
        SwitchActivity again = Robolectric.buildActivity(SwitchActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rows = again.findViewById(R.id.switch_rv);
        assertTrue(((SwitchButton) rowNamed(rows, R.id.switch_name_tv, again.getString(R.string.night_blood_oxygen_monitor)).findViewById(R.id.switch_sb)).isCheck());
        rowNamed(rows, R.id.switch_name_tv, again.getString(R.string.apnea_detection));
        // Turned off there, the apnoea row goes and Save writes the switch off.
        click(rowNamed(rows, R.id.switch_name_tv, again.getString(R.string.night_blood_oxygen_monitor)).findViewById(R.id.switch_sb));
        // An effectively final copy of the reassigned rows, needed by the lambda below.
        RecyclerView shown = rows;
        // The apnoea row is gone once the switch is off, so the lookup must fail.
        assertThrows(AssertionError.class, () -> rowNamed(shown, R.id.switch_name_tv, again.getString(R.string.apnea_detection)));
        click(again.findViewById(R.id.customsettings_reset_tv));
        assertEquals(0, watch.spo2AutoDetect.isOpen);
    }

    /** Job 39, on a watch without alarm2: the settings hub opens the basic alarms; one shown, its time edited and the list written back. */
    @Test
    public void alarmTimeIsWrittenBack() throws Exception {
        // With alarm2 off, reconnecting gives a watch whose hub is expected to open the basic
        // alarm screen.
        watch.alarm2 = false;
        watch = WatchLink.connect("d1");
        // Seeds the first of the watch's alarms as 06:30, on.
        watch.alarms.set(0, new AlarmSetting(6, 30, true));
        DeviceSettingActivity settings = hub();
        click(settings.findViewById(R.id.alarm_btn));
        Intent open = shadowOf(settings).getNextStartedActivity();
        // Without alarm2 the hub must start AlarmActivity, not the alarm2 list.
        assertEquals(AlarmActivity.class.getName(), open.getComponent().getClassName());
        AlarmActivity alarms = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = alarms.findViewById(R.id.alarm_rv);
        Screens.laidOut(rows);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("06:30", ((TextView) first.findViewById(R.id.alarm_time_tv)).getText().toString());
        // Tapping a row opens its time popup; wheel items 7 and 15 become 07:15.
        click(first);
        ((WheelView) popup().findViewById(R.id.hour_wv)).setCurrentItem(7);
        ((WheelView) popup().findViewById(R.id.minute_wv)).setCurrentItem(15);
        click(popup().findViewById(R.id.save_btn));
        // The whole list is written back: three alarms remain and only the first changed.
        assertEquals(3, watch.alarms.size());
        assertEquals(7, watch.alarms.get(0).getHour());
        assertEquals(15, watch.alarms.get(0).getMinute());
        assertTrue(watch.alarms.get(0).isOpen());
    }
}

/*
 * Robolectric tests store today's watch records in the local database, or post them to the cloud
 * server from TestCloud, and then check what the history screens show. Each test signs in and
 * binds a device first, and records are saved under that device's MAC and today's date. The
 * helpers page, drawnChart and text wait for a pager fragment to exist, force layout and a draw so
 * the charts build their bars, and then read views. The last test drives the weight and member
 * screens by taps and checks the add-member form's error toast.
 */
package com.brasavel.maxcares.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.activity.entity.SleepDayInfo;
import com.brasavel.maxcares.activity.entity.SportDayInfo;
import com.brasavel.maxcares.activity.ui.AddMemberActivity;
import com.brasavel.maxcares.activity.ui.MemberManagerActivity;
import com.brasavel.maxcares.activity.ui.WeightActivity;
import com.brasavel.maxcares.activity.ui.WeightCompareActivity;
import com.brasavel.maxcares.activity.ui.HeartRateActivity;
import com.brasavel.maxcares.activity.ui.SPO2Activity;
import com.brasavel.maxcares.activity.ui.SleepActivity;
import com.brasavel.maxcares.activity.ui.StepsActivity;
import com.brasavel.maxcares.activity.ui.fragment.HeartRateDayFragment;
import com.brasavel.maxcares.activity.ui.fragment.HeartRateWeekFragment;
import com.brasavel.maxcares.activity.ui.fragment.SPO2DayFragment;
import com.brasavel.maxcares.activity.ui.fragment.SPO2WeekFragment;
import com.brasavel.maxcares.activity.ui.fragment.SleepDayFragment;
import com.brasavel.maxcares.activity.ui.fragment.StepDayFragment;
import com.brasavel.maxcares.activity.ui.fragment.StepMonthFragment;
import com.brasavel.maxcares.activity.ui.fragment.StepWeekFragment;
import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.SleepData;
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

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-23: the history screens from the watch's records in ObjectBox, or from the cloud's uploads. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest {
    /**
     * This is computed once when the class loads. ymd relies on it reading year, month and day
     * joined by hyphens.
     */
    private static final String TODAY = DateUtils.getFormatedDateYMD(System.currentTimeMillis());

    /**
     * Integer.parseInt drops leading zeros, so a month written "07" becomes 7.
     */
    private static int[] ymd() {
        String[] p = TODAY.split("-");
        return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    /**
     * Only the date, the time and the step count are set; every other field keeps its default.
     */
    private static OriginData3 fiveMinutes(int hour, int minute, int steps) {
        int[] d = ymd();
        OriginData3 data = new OriginData3();
        data.setDate(TODAY);
        data.setmTime(new TimeData(d[0], d[1], d[2], hour, minute));
        data.setStepValue(steps);
        return data;
    }

    /** The page's fragment once the pager has made it, laid out. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda store its result. If several fragments match, the
        // last one with a view wins.
        Fragment[] found = new Fragment[1];
        // On each pass, the window is laid out and the main looper advanced 300 ms of simulated
        // time, so the pager can create and attach its pages before the fragments are scanned.
        TestCloud.until(() -> {
            View root = screen.getWindow().getDecorView();
            Screens.laidOut(root);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** The page's chart, laid out and drawn once (a chart adds its points when it is first drawn). */
    private static ViewGroup drawnChart(Fragment page) {
        // This assumes the chart is child 0 of char_view_lt and is a ViewGroup; otherwise the cast
        // throws.
        ViewGroup chart = (ViewGroup) ((ViewGroup) page.requireView().findViewById(R.id.char_view_lt)).getChildAt(0);
        Screens.laidOut(chart, 900);
        // The bitmap is thrown away. Drawing only makes the chart's draw code run and add its
        // points.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)));
        return chart;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void watchStepsShowOnTheDayWeekAndMonthTabs() throws Exception {
        ApiServer server = TestCloud.get();
        String mac = "AA:BB:CC:00:00:16";
        CloudCalls.bindDevice(server, CloudCalls.signIn(server, "hana@mail.test"), mac);
        SportDayInfo day = new SportDayInfo();
        day.setDate(TODAY);
        List<OriginData3> records = new ArrayList<>();
        // The records hold 300 and 200 steps at 8 o'clock and 11500 at 14 o'clock: 12000 in total,
        // spread over two hours.
        records.add(fiveMinutes(8, 5, 300));
        records.add(fiveMinutes(8, 10, 200));
        records.add(fiveMinutes(14, 0, 11500));
        day.setFiveOriginDataList(records);
        DataBaseUtils.Companion.getInstance().saveSportDayInfo(mac, TODAY, day);

        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        StepDayFragment dayPage = page(steps, StepDayFragment.class);
        assertEquals("12000", text(dayPage, R.id.total_step_tv));
        // The chart adds one bar per hour with steps when it is first drawn.
        ViewGroup chart = drawnChart(dayPage);
        // The chart's last child holds the bars, one for each of hours 8 and 14.
        assertEquals(2, ((ViewGroup) chart.getChildAt(chart.getChildCount() - 1)).getChildCount());

        Screens.tap(steps.findViewById(R.id.tab_week));
        StepWeekFragment week = page(steps, StepWeekFragment.class);
        // Today's records are the only ones stored, so the week total should equal the day's.
        TestCloud.until(() -> text(week, R.id.total_step_tv).equals("12000"));
        // The week's bars are drawn, today's as tall as its steps against the scale.
        ViewGroup weekChart = drawnChart(week);
        // The chart is laid out again after its first draw, so bars added while drawing get their
        // sizes.
        Screens.laidOut(weekChart, 900);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one indexes the
        // Sunday-first array below, so Wednesday, which is 4, gives wed_bar_tv.
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int[] bars = {R.id.sun_bar_tv, R.id.mon_bar_tv, R.id.tue_bar_tv, R.id.wed_bar_tv, R.id.thu_bar_tv, R.id.fri_bar_tv, R.id.sat_bar_tv};
        assertTrue(weekChart.findViewById(bars[today]).getHeight() > 0);
        Screens.tap(steps.findViewById(R.id.tab_month));
        StepMonthFragment month = page(steps, StepMonthFragment.class);
        TestCloud.until(() -> text(month, R.id.total_step_tv).equals("12000"));
        // Today's 12000 steps stand against a scale of 20000, not one of 200000.
        ViewGroup monthChart = drawnChart(month);
        Screens.laidOut(monthChart, 900);
        ViewGroup monthBars = (ViewGroup) monthChart.getChildAt(monthChart.getChildCount() - 1);
        int tallest = 0;
        // Each bar's first child is its visible column. On a scale of 20000, 12000 fills about 60%
        // of the height, well above a third; on a scale of 200000 it would be about 6%.
        for (int i = 0; i < monthBars.getChildCount(); i++) tallest = Math.max(tallest, ((ViewGroup) monthBars.getChildAt(i)).getChildAt(0).getHeight());
        assertTrue(tallest > monthChart.getHeight() / 3);
    }

    @Test
    public void watchHeartRatesShowTheirAverageAndRange() throws Exception {
        ApiServer server = TestCloud.get();
        String mac = "AA:BB:CC:00:00:19";
        CloudCalls.bindDevice(server, CloudCalls.signIn(server, "kai@mail.test"), mac);
        int[] d = ymd();
        // The rates are 70 at 8:00 and 8:30 and 90 at 14:00 and 14:30.
        List<HalfHourRateData> rates = new ArrayList<>();
        // Two half-hour readings in each hour: the week's hourly points are their averages.
        for (int[] hourRate : new int[][]{{8, 0, 70}, {8, 30, 70}, {14, 0, 90}, {14, 30, 90}}) {
            HalfHourRateData rate = new HalfHourRateData();
            rate.setDate(TODAY);
            rate.setTime(new TimeData(d[0], d[1], d[2], hourRate[0], hourRate[1]));
            rate.setRateValue(hourRate[2]);
            rates.add(rate);
        }
        SportDayInfo day = new SportDayInfo();
        day.setDate(TODAY);
        day.setHeartRateList(rates);
        DataBaseUtils.Companion.getInstance().saveSportDayInfo(mac, TODAY, day);

        HeartRateActivity heart = Robolectric.buildActivity(HeartRateActivity.class).setup().get();
        HeartRateDayFragment dayPage = page(heart, HeartRateDayFragment.class);
        // (70 + 70 + 90 + 90) / 4 is 80, and the range runs from the lowest reading to the
        // highest.
        assertEquals("80", text(dayPage, R.id.average_heart_rate_tv));
        assertEquals("70-90", text(dayPage, R.id.heart_rate_tv));
        Screens.tap(heart.findViewById(R.id.tab_week));
        HeartRateWeekFragment weekPage = page(heart, HeartRateWeekFragment.class);
        // The hourly averages, 70 and 90, give the same average of 80 and the same range.
        assertEquals("80", text(weekPage, R.id.average_heart_rate_tv));
        assertEquals("70-90", text(weekPage, R.id.heart_rate_tv));

        // Job 21: the SpO2 history draws the same records; the day before has none, the week has a chart.
        SPO2Activity spo2 = Robolectric.buildActivity(SPO2Activity.class).setup().get();
        SPO2DayFragment spo2Day = page(spo2, SPO2DayFragment.class);
        // Today's stored heart records give the SpO2 day chart children once it is drawn.
        assertTrue(drawnChart(spo2Day).getChildCount() > 0);
        // This moves the page to the previous day, for which nothing is stored, so the redrawn
        // chart has no children.
        Screens.tap(spo2Day.requireView().findViewById(R.id.previous_date_btn));
        assertEquals(0, drawnChart(spo2Day).getChildCount());
        Screens.tap(spo2.findViewById(R.id.tab_week));
        // Nothing is asserted; the week chart only has to lay out and draw without throwing.
        drawnChart(page(spo2, SPO2WeekFragment.class));
    }

    @Test
    public void emptyStoreShowsTheCloudsUploads() throws Exception {
        ApiServer server = TestCloud.get();
        String mac = "AA:BB:CC:00:00:17";
        String[] device = CloudCalls.bindDevice(server, CloudCalls.signIn(server, "ivo@mail.test"), mac);
        // The upload is posted with no token and with the second value bindDevice returned in its
        // path. Its two details, of 450 and 250 steps, add up to 700.
        CloudCalls.call("POST", server.url() + "device/pk_sw7/" + mac + "/" + device[1] + "/event", null,
                "{\"params\":{\"data\":[{\"date\":\"" + TODAY + "\",\"details\":["
                        + "{\"step\":450,\"startTime\":\"" + TODAY + " 09:00:00\",\"endTime\":\"" + TODAY + " 09:30:00\"},"
                        + "{\"step\":250,\"startTime\":\"" + TODAY + " 18:30:00\",\"endTime\":\"" + TODAY + " 19:00:00\"}]}]}}");

        // Nothing was saved locally for this device, so a total of 700 can only come from the
        // cloud's uploads.
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        StepDayFragment dayPage = page(steps, StepDayFragment.class);
        TestCloud.until(() -> text(dayPage, R.id.total_step_tv).equals("700"));
        Screens.tap(steps.findViewById(R.id.tab_week));
        StepWeekFragment week = page(steps, StepWeekFragment.class);
        TestCloud.until(() -> text(week, R.id.total_step_tv).equals("700"));
    }

    @Test
    public void sleepShowsDeepAndLightTotals() throws Exception {
        ApiServer server = TestCloud.get();
        String mac = "AA:BB:CC:00:00:20";
        CloudCalls.bindDevice(server, CloudCalls.signIn(server, "jon@mail.test"), mac);
        int[] d = ymd();
        SleepData night = new SleepData();
        night.setDate(TODAY);
        // The night runs from 1:00 to 1:35, that is 35 minutes, which matches setAllSleepTime and
        // the seven five-minute marks.
        night.setSleepDown(new TimeData(d[0], d[1], d[2], 1, 0));
        night.setSleepUp(new TimeData(d[0], d[1], d[2], 1, 35));
        // Five minutes a mark, 0 light and 1 deep: 10 light, 15 deep, 10 light.
        night.setSleepLine("0011100");
        night.setAllSleepTime(35);
        SleepDayInfo info = new SleepDayInfo();
        info.setDate(TODAY);
        info.setSleepData(night);
        // The record is keyed by MAC, date and the sleep-down time as
        // getDateAndClockForSleepSecond renders it.
        DataBaseUtils.Companion.getInstance().saveSleepDayInfo(mac, TODAY, night.getSleepDown().getDateAndClockForSleepSecond(), info);

        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
        SleepDayFragment dayPage = page(sleep, SleepDayFragment.class);
        TestCloud.until(() -> text(dayPage, R.id.deep_min_tv).equals("15"));
        // The two light runs of 10 minutes add up to 20, and deep plus light gives the 35 shown in
        // min_tv.
        assertEquals("20", text(dayPage, R.id.light_min_tv));
        assertEquals("35", text(dayPage, R.id.min_tv));
    }

    /** Jobs 22 and 23 by touch: weight, its compare page, the member drop-down's manager, then adding a member and its checks. */
    @Test
    public void weightCompareAndAddMemberChecks() {
        WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
        Screens.tap(weight.findViewById(R.id.weight_compare));
        // getNextStartedActivity returns the intent the tap recorded, and consumes it.
        assertEquals(WeightCompareActivity.class.getName(), shadowOf(weight).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(weight.findViewById(R.id.choose_member_btn));
        // The choose_member_btn tap shows a popup, and member_manager is found in its content
        // view.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.member_manager));
        // Robolectric does not launch started activities by itself, so each next screen is built
        // from the recorded intent.
        MemberManagerActivity members = Robolectric.buildActivity(MemberManagerActivity.class, shadowOf(weight).getNextStartedActivity()).setup().get();
        Screens.tap(members.findViewById(R.id.add_member));
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        // The message is read from resources, so the assertion follows whatever locale the test
        // runs in.
        String message = add.getString(R.string.toast_error_userInfo);
        Screens.tap(add.findViewById(R.id.save_btn));
        // The main looper is idled so the toast raised by the click is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the second assertion can only pass on a new toast, not on the
        // first one.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.nick_name_tv)).setText("Kid");
        Screens.tap(add.findViewById(R.id.save_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The birthday is still empty.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}

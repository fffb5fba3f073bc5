/*
 * Drives the Settings tab's screens under Robolectric against the ApiServer that TestCloud.get()
 * returns, and checks what they show and what reaches the server, the simulated watch and the
 * shared preferences. Each test first signs an account in and seeds it through CloudCalls. It then
 * builds the activity it needs, taps views through Screens.tap and waits with TestCloud.until for
 * work that finishes after the tap. Robolectric does not launch the activities the app starts, so
 * each test takes their intents from the shadow's started-activity queue, builds them by hand and
 * feeds their results back with receiveResult.
 */
package com.brasavel.maxcares.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.Gallery;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.common.BlueToothCode;
import com.brasavel.maxcares.launcher.MainActivity;
import com.brasavel.maxcares.setting.ui.FeedbackActivity;
import com.brasavel.maxcares.setting.ui.HealthActivity;
import com.brasavel.maxcares.setting.ui.GoalSettingActivity;
import com.brasavel.maxcares.setting.ui.UnitSettingActivity;
import com.brasavel.maxcares.setting.ui.fragment.SettingFragment;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 47 and 49-52: the Settings tab's header, goals, units and feedback against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabJobTest {

    /**
     * Every tap goes through Screens.tap, so how views are tapped can be changed in one place.
     */
    private static void click(View view) {
        Screens.tap(view);
    }

    @Test
    public void headerShowsTheUserAndTheirDevices() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "uma@mail.test");
        // The nickname and the one bound device are put on the server before MainActivity is
        // built, so the header can only show them by reading them back from the server.
        CloudCalls.call("PUT", server.url() + "account/member/me", token, "{\"nickname\":\"Uma\"}");
        CloudCalls.bindDevice(server, token, "AA:BB:CC:00:00:47");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_title3));
        View tab = null;
        // If several SettingFragment instances are attached, the last one's view is the one
        // searched below.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) tab = f.requireView();
        }
        // This copy exists because the lambda below needs an effectively final variable, and tab
        // is reassigned in the loop.
        View header = tab;
        // The name appears only after a server reply, so the test waits for it and then reads the
        // email and the device count once. The count is "1" because exactly one device was bound.
        TestCloud.until(() -> ((TextView) header.findViewById(R.id.name_tv)).getText().toString().equals("Uma"));
        assertEquals("uma@mail.test", ((TextView) header.findViewById(R.id.email_tv)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.device_num_tv)).getText().toString());
    }

    @Test
    public void goalsAndUnitAreSavedOnTheServer() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "vic@mail.test");

        GoalSettingActivity goals = Robolectric.buildActivity(GoalSettingActivity.class).setup().get();
        // Waiting for the loaded steps value before the seek bars move keeps a late load from
        // overwriting them, so the values set next are the ones that get saved.
        TestCloud.until(() -> ((TextView) goals.findViewById(R.id.steps_tv)).getText().toString().equals("8000"));
        ((BubbleSeekBar) goals.findViewById(R.id.steps_seekbar)).setProgress(15000f);
        ((BubbleSeekBar) goals.findViewById(R.id.sleep_seekbar)).setProgress(7.5f);
        click(goals.findViewById(R.id.done_tv));
        // The plan is fetched only after the activity starts finishing, which the test takes as
        // the end of the save.
        TestCloud.until(goals::isFinishing);
        JsonObject plan = CloudCalls.call("GET", server.url() + "health/healthPlan/me", token, null).getAsJsonObject("data");
        assertEquals(15000, plan.get("step").getAsInt());
        // The sleep seek bar's 7.5 is hours; the server stores minutes, so 7.5 × 60 = 450.
        assertEquals(450, plan.get("sleepTime").getAsInt());

        // With the watch connected, the unit reaches it and its automatic heart rate stays on.
        SimulatedWatch watch = VPOperateManager.getWatch();
        // Auto heart detection is switched on first, so the check below proves that writing the
        // unit leaves the watch's other custom settings as they were.
        watch.customSetting.isOpenAutoHeartDetect = true;
        // Marks the watch as connected, so the unit save also writes it to the watch.
        BlueToothCode.INSTANCE.setDeviceConnect(true);
        UnitSettingActivity units = Robolectric.buildActivity(UnitSettingActivity.class).setup().get();
        click(units.findViewById(R.id.linear_imperial));
        click(units.findViewById(R.id.save_btn));
        TestCloud.until(units::isFinishing);
        assertFalse(watch.customSetting.isMetric);
        assertTrue(watch.customSetting.isOpenAutoHeartDetect);
        // Choosing imperial shows up three ways: isMetric false on the watch, unit 1 on the server
        // account, and is_metric false in the preferences. Because getBoolean defaults to true, a
        // missing key would fail this check.
        assertEquals(1, server.account("vic@mail.test").getAsJsonObject("user").get("unit").getAsInt());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).getBoolean("is_metric", true));
    }

    @Test
    public void feedbackWithAPhotoIsStoredAndEmptyTextIsRefused() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "wen@mail.test");
        CloudCalls.bindDevice(server, token, "AA:BB:CC:00:00:52");
        Gallery.holdOnePhoto();

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with no description must show the feedback_content toast and send nothing to
        // the server.
        click(feedback.findViewById(R.id.submit_btn));
        assertEquals(feedback.getString(R.string.feedback_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.feedback.size());

        RecyclerView photos = feedback.findViewById(R.id.photo_rv);
        // The RecyclerView must be laid out first; until then findViewHolderForAdapterPosition(0)
        // returns null.
        Screens.laidOut(photos);
        click(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_img));
        // Started intents with no component are skipped until the picker's explicit one comes up;
        // if the queue runs empty, the next call returns null and the loop throws.
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        while (pick.getComponent() == null) pick = shadowOf(feedback).getNextStartedActivity();
        // The picker is built from the very intent the app sent, and its result code and intent
        // are handed back to the feedback screen as if the picker had returned.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) feedback.findViewById(R.id.describe_et)).setText("The watch lost its connection twice.");
        click(feedback.findViewById(R.id.submit_btn));
        TestCloud.until(() -> server.feedback.size() == 1);
        JsonObject sent = server.feedback.get(0);
        assertEquals("The watch lost its connection twice.", sent.get("content").getAsString());
        // Every feedback the app sends is expected to carry type id 1.
        assertEquals(1, sent.get("feedbackTypeId").getAsInt());
        HttpURLConnection photo = (HttpURLConnection) new URL(sent.get("url").getAsString()).openConnection();
        // The stored url must answer 200, so the photo really was uploaded somewhere that serves
        // it, not just named.
        assertEquals(200, photo.getResponseCode());
    }

    /** Job 51: the Google Fit row opens its page, which asks Google Sign-In for the fitness access. */
    @Test
    public void googleFitPageAsksForTheFitnessSignIn() throws Exception {
        // Only the signed-in state is needed here; the token is not used.
        CloudCalls.signIn(TestCloud.get(), "ari@mail.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_title3));
        click(main.findViewById(R.id.google_fit));
        Intent page = shadowOf(main).getNextStartedActivity();
        while (page.getComponent() == null) page = shadowOf(main).getNextStartedActivity();
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class, page).setup().get();
        // The page takes its title from the health_title extra of the intent that opened it.
        assertEquals(page.getStringExtra("health_title"), ((TextView) health.findViewById(R.id.title_tv)).getText().toString());
        Intent signIn = shadowOf(health).getNextStartedActivity();
        // The first thing HealthActivity starts must be the Google Sign-In hub activity.
        assertTrue(signIn.getComponent().getClassName().contains("SignInHubActivity"));
        // The user backs out of the sign-in: no result comes back and the page stays.
        shadowOf(health).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data must leave the page open.
        assertFalse(health.isFinishing());
    }
}

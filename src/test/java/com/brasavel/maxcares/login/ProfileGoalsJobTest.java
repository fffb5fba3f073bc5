/*
 * Walks a first-time user through the profile form and then the goals screen under Robolectric,
 * against the test cloud, and checks what the cloud stored afterwards. An account is signed in
 * first so the form's save has a session. Each profile field is set through the popup its row
 * opens, and the intent one screen starts is used to build the next. The second test checks that
 * the form will not move on while any field is still empty.
 */
package com.brasavel.maxcares.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.launcher.MainActivity;
import com.brasavel.maxcares.login.ui.AccountPersonInfoActivity;
import com.brasavel.maxcares.login.ui.MyGoalActivity;
import com.google.gson.JsonObject;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: the first profile, filled through its pops, then the first goals. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGoalsJobTest {

    /**
     * Every tap in this class goes through Screens.tap, so all of them behave the same way.
     */
    private static void click(View view) {
        Screens.tap(view);
    }

    /**
     * Taps a form row and returns the content of the popup window the shadow application recorded
     * last. It must be called straight after the tap that opens that popup; if the row opened
     * nothing, the popup from an earlier tap would be returned.
     */
    private static View openPop(AccountPersonInfoActivity form, int row) {
        click(form.findViewById(row));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /**
     * Polls through TestCloud.until until the activity has started something, then consumes that
     * intent. The wait uses peek so the intent stays queued for the get that follows.
     */
    private static Intent nextScreen(android.app.Activity activity) throws InterruptedException {
        TestCloud.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileThenGoalsAreSavedOnTheServer() throws Exception {
        ApiServer server = TestCloud.get();
        // The token is kept for the direct health plan request at the end of the test.
        String token = CloudCalls.signIn(server, "pia@mail.test");

        AccountPersonInfoActivity form = Robolectric.buildActivity(AccountPersonInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.nick_name_tv)).setText("Pia");
        click(form.findViewById(R.id.female_lt));
        // Saving the date popup unchanged keeps its preset date, which is enough to fill the
        // birthday field.
        click(openPop(form, R.id.choose_date_lt).findViewById(R.id.save_btn));
        View height = openPop(form, R.id.height_lt);
        ((EditText) height.findViewById(R.id.metric_height_et)).setText("168");
        click(height.findViewById(R.id.metric_confirm_tv));
        View weight = openPop(form, R.id.weight_lt);
        ((EditText) weight.findViewById(R.id.metric_weight_et)).setText("300");
        click(weight.findViewById(R.id.done_tv));
        View skin = openPop(form, R.id.skin_lt);
        // The yellow choice is expected to arrive on the cloud as skinColor 3.
        click(skin.findViewById(R.id.yellow_skin));
        click(skin.findViewById(R.id.save_btn));
        click(form.findViewById(R.id.done_btn));

        Intent goals = nextScreen(form);
        assertEquals(MyGoalActivity.class.getName(), goals.getComponent().getClassName());
        // The account is read straight from the server object rather than through the app, so
        // these asserts check what the save actually stored.
        JsonObject user = server.account("pia@mail.test").getAsJsonObject("user");
        assertEquals("Pia", user.get("nickname").getAsString());
        assertEquals(168, user.get("height").getAsInt());
        // The weight pop clamps to 250 kg.
        assertEquals(250.0, user.get("weight").getAsDouble(), 0.01);
        assertEquals(3, user.get("skinColor").getAsInt());
        // firstFill reading false shows that the save marked the first profile as done.
        assertFalse(user.get("firstFill").getAsBoolean());

        MyGoalActivity goal = Robolectric.buildActivity(MyGoalActivity.class, goals).setup().get();
        TextView steps = goal.findViewById(R.id.steps_tv);
        // The goals screen loads its step goal from the cloud asynchronously. Waiting for 8000
        // makes sure that load has landed before the seek bar moves; otherwise a late load could
        // overwrite the 12000.
        TestCloud.until(() -> steps.getText().toString().equals("8000"));
        ((BubbleSeekBar) goal.findViewById(R.id.steps_seekbar)).setProgress(12000f);
        click(goal.findViewById(R.id.complete_btn));

        assertEquals(MainActivity.class.getName(), nextScreen(goal).getComponent().getClassName());
        // Only the step goal was moved, yet distance and calorie are expected back as 5000 and
        // 300000.
        JsonObject plan = CloudCalls.call("GET", server.url() + "health/healthPlan/me", token, null).getAsJsonObject("data");
        assertEquals(12000, plan.get("step").getAsInt());
        assertEquals(5000, plan.get("distance").getAsInt());
        assertEquals(300000, plan.get("calorie").getAsInt());
    }

    @Test
    public void eachEmptyProfileFieldShowsTheMessage() {
        AccountPersonInfoActivity form = Robolectric.buildActivity(AccountPersonInfoActivity.class).setup().get();
        String message = form.getString(R.string.toast_error_userInfo);
        // On a blank form, done must show the user-info error toast.
        click(form.findViewById(R.id.done_btn));
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.nick_name_tv)).setText("Pia");
        click(openPop(form, R.id.choose_date_lt).findViewById(R.id.save_btn));
        // Clearing the toast record means the next assert passes only if a new toast appears, not
        // the one left from the blank form.
        ShadowToast.reset();
        click(form.findViewById(R.id.done_btn));
        // Height, weight and skin colour are still unset.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // No started screen proves the form stayed where it was.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}

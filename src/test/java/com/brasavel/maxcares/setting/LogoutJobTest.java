/*
 * Signs in, opens the dashboard's third tab and logs out through its confirmation dialog. It then
 * checks three things: the login screen is started, the stored token is cleared, and the old token
 * is refused by the cloud.
 */
package com.brasavel.maxcares.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.launcher.MainActivity;
import com.brasavel.maxcares.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: logging out from the Settings tab ends the session on the cloud and returns to login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutEndsTheSession() throws Exception {
        ApiServer server = TestCloud.get();
        String u = server.url();
        // The token is kept so that, after the logout, it can be tried against the cloud.
        String token = CloudCalls.signIn(server, "ida@mail.test");
        Context app = RuntimeEnvironment.getApplication();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third tab holds the exit account button.
        Screens.tap(main.findViewById(R.id.tab_title3));
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(main.findViewById(R.id.exit_account_btn));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(dialog.findViewById(R.id.confirm_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The login screen may be started from the activity or from the application context, so
        // the test watches both queues and reads the one that has it.
        TestCloud.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).peekNextStartedActivity() != null ? shadowOf(main).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // An empty stored token shows the session was cleared on the phone.
        assertEquals("", app.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).getString("access_token", ""));
        assertTrue(main.isFinishing());
        // The cloud answers the old token with code 1001, so the session was also ended there.
        assertEquals(1001, CloudCalls.call("GET", u + "account/member/me", token, null).get("code").getAsInt());
    }
}

/*
 * Drives the login screen under Robolectric against the test server. The account test creates its
 * user by posting the code and registration requests directly, then logs in through the form. It
 * then checks which screen starts and what is saved in preferences. Other tests check the page the
 * privacy link opens and the toast each invalid input raises. Started intents without a component
 * are passed over while looking for the next screen.
 */
package com.brasavel.maxcares.login;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.activity.ui.WebViewActivity;
import com.brasavel.maxcares.login.ui.AccountPersonInfoActivity;
import com.brasavel.maxcares.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: logging in on the login screen against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Posts JSON straight to the server, bypassing the app's API layer, and fails the test on any
     * status other than 200.
     */
    private static void post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void newAccountLogsInAndGoesToTheProfileForm() throws Exception {
        ApiServer server = TestCloud.get();
        // The server must issue a code here before codeSentTo can return it for the registration
        // below.
        post(server.url() + "account/verifyCode/send", "{\"account\":\"cy@mail.test\",\"type\":1,\"accountType\":1}");
        post(server.url() + "account/member/register", "{\"account\":\"cy@mail.test\",\"password\":\"secret123\",\"code\":\"" + server.codeSentTo("cy@mail.test") + "\"}");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_et)).setText("cy@mail.test");
        ((EditText) login.findViewById(R.id.password_et)).setText("secret123");
        Screens.tap(login.findViewById(R.id.login_btn));
        // The idle runs the work the tap posted, including the start of the login request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The permission request the screen makes on start is skipped: only screens have a component.
        TestCloud.until(() -> {
            Intent started = shadowOf(login).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(login).getNextStartedActivity();
                // Returning false keeps polling after an intent is dropped, so the loop ends only
                // on one with a component.
                return false;
            }
            return started != null;
        });

        // The intent the loop left queued: the first one that names a screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        // A freshly registered account, which has no profile yet, is sent to the profile form.
        assertEquals(AccountPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // Login saves the server's token and the email in preferences.
        assertTrue(app.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).getString("access_token", "").length() > 10);
        assertEquals("cy@mail.test", app.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).getString("login_email", ""));
    }

    /** Job 11: the privacy link opens the policy page with its title and address. */
    @Test
    public void privacyLinkOpensThePolicyPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.tap(login.findViewById(R.id.privacy_policy));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Same skip as in the account test, but without waiting, since the idle above has already
        // run the tap's work.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(login).getNextStartedActivity();
        }
        // The page is built from the intent the login screen started, so its title and address
        // come from that intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(login.getString(R.string.commond_privacy), ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("https://www.vendor.example/home/privacy/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void inputChecksShowTheirMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.email_et);
        EditText password = login.findViewById(R.id.password_et);
        // Each row holds an email, a password and the expected toast; only one field per row is
        // invalid.
        String[][] cases = {
                {"", "secret123", login.getString(R.string.commond_tf_eamil)},
                {"not-an-email", "secret123", login.getString(R.string.toast_error_eamil)},
                {"dee@mail.test", "", login.getString(R.string.toast_error_pwNull)},
                {"dee@mail.test", "short", login.getString(R.string.toast_error_password)},
        };
        for (String[] c : cases) {
            email.setText(c[0]);
            password.setText(c[1]);
            // The looper is idled after setting the text and again after the tap, so work posted
            // by each has run before the toast is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Screens.tap(login.findViewById(R.id.login_btn));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}

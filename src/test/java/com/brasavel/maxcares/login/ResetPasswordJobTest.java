/*
 * Resets a forgotten password through the two reset screens, using the code the test server
 * records as sent. It then logs in over plain HTTP to prove the new password works and the old one
 * no longer does. The account is created directly over HTTP before any screen opens, so the app
 * starts from an existing member.
 */
package com.brasavel.maxcares.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.login.ui.ResetPasswordActivity;
import com.brasavel.maxcares.login.ui.ResetPasswordVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: resetting a forgotten password with the mailed code; the new one then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

    /**
     * Posts a UTF-8 JSON body and returns 0 when the response text contains "code":0, and 1
     * otherwise. An error HTTP status makes getInputStream throw, so the caller gets an exception
     * rather than 1.
     */
    private static int post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The match is on raw text, so the server must write the field with no space after the
        // colon.
        return body.contains("\"code\":0") ? 0 : 1;
    }

    @Test
    public void resetThenLogInWithTheNewPassword() throws Exception {
        ApiServer server = TestCloud.get();
        String u = server.url();
        // The register call needs the code the server recorded for this send, so the send must
        // come first.
        post(u + "account/verifyCode/send", "{\"account\":\"hal@mail.test\"}");
        post(u + "account/member/register", "{\"account\":\"hal@mail.test\",\"password\":\"oldpass12\",\"code\":\"" + server.codeSentTo("hal@mail.test") + "\"}");

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.email_et)).setText("hal@mail.test");
        Screens.tap(reset.findViewById(R.id.verify_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The verify button should open the verification screen, carrying the address in its
        // intent.
        Intent toVerify = shadowOf(reset).getNextStartedActivity();
        assertEquals(ResetPasswordVerifyActivity.class.getName(), toVerify.getComponent().getClassName());

        ResetPasswordVerifyActivity verify = Robolectric.buildActivity(ResetPasswordVerifyActivity.class, toVerify).setup().get();
        Screens.tap(verify.findViewById(R.id.send_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's send runs off the main thread, so the test polls the server for a code.
        TestCloud.until(() -> server.codeSentTo("hal@mail.test") != null);
        ((EditText) verify.findViewById(R.id.verification_code_et)).setText(server.codeSentTo("hal@mail.test"));
        ((EditText) verify.findViewById(R.id.password_et)).setText("newpass12");
        ((EditText) verify.findViewById(R.id.confirm_password_et)).setText("newpass12");
        Screens.tap(verify.findViewById(R.id.done_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The verify screen finishing marks the end of the reset request.
        TestCloud.until(verify::isFinishing);
        assertEquals(verify.getString(R.string.toast_success_resetPW), ShadowToast.getTextOfLatestToast());
        // The first reset screen must close as well, so the user does not land back on it.
        assertTrue(reset.isFinishing());
        // The new password logs in, with code 0.
        assertEquals(0, post(u + "auth/member/login", "{\"account\":\"hal@mail.test\",\"password\":\"newpass12\"}"));
        // The old password is refused.
        assertEquals(1, post(u + "auth/member/login", "{\"account\":\"hal@mail.test\",\"password\":\"oldpass12\"}"));
    }
}

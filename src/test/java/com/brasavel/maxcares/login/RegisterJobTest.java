/*
 * Registers a new account through the two register screens, reading the verification code from
 * what the test server records as sent, and checks that the next screen is the profile form. A
 * second test feeds the e-mail screen bad input and checks for one toast per case. The class runs
 * in native graphics mode.
 */
package com.brasavel.maxcares.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.login.ui.AccountPersonInfoActivity;
import com.brasavel.maxcares.login.ui.RegisterActivity;
import com.brasavel.maxcares.login.ui.RegisterEmailVerificateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: registering with the code the cloud mails, then on to the profile form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterJobTest {

    @Test
    public void registerWithTheMailedCode() throws Exception {
        ApiServer server = TestCloud.get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.email_et)).setText("fay@mail.test");
        ((CheckBox) register.findViewById(R.id.user_protocol_check)).setChecked(true);
        // With a valid address and the protocol box checked, next should open the verification
        // screen.
        Screens.tap(register.findViewById(R.id.next_btn));
        // Idling the main looper runs the click's posted work before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toVerify = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterEmailVerificateActivity.class.getName(), toVerify.getComponent().getClassName());

        RegisterEmailVerificateActivity verify = Robolectric.buildActivity(RegisterEmailVerificateActivity.class, toVerify).setup().get();
        Screens.tap(verify.findViewById(R.id.send_btn));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The send finishes off the main thread, so the test polls until the server has a code for
        // the address.
        TestCloud.until(() -> server.codeSentTo("fay@mail.test") != null);
        ((EditText) verify.findViewById(R.id.verification_code_et)).setText(server.codeSentTo("fay@mail.test"));
        ((EditText) verify.findViewById(R.id.password_et)).setText("secret123");
        ((EditText) verify.findViewById(R.id.confirm_password_et)).setText("secret123");
        // Queued main-looper work, such as text watchers on the three fields, runs here before
        // register is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(verify.findViewById(R.id.register_btn));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The flow can start intents without a component. Those are consumed and the wait goes on,
        // so it ends only when an explicit screen has been started.
        TestCloud.until(() -> {
            Intent started = shadowOf(verify).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(verify).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        assertEquals(AccountPersonInfoActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The server now holds the account, so the registration really reached the cloud.
        assertNotNull(server.account("fay@mail.test"));
    }

    @Test
    public void inputChecksShowTheirMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText email = register.findViewById(R.id.email_et);
        // Each row gives the e-mail text and the toast it should cause: empty, no '@', and a
        // well-formed address. The box is never checked in this test, and for that last row
        // register_title2 is expected.
        String[][] cases = {
                {"", register.getString(R.string.commond_tf_eamil)},
                {"no-at-sign", register.getString(R.string.toast_error_eamil)},
                {"gus@mail.test", register.getString(R.string.register_title2)},
        };
        for (String[] c : cases) {
            email.setText(c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            Screens.tap(register.findViewById(R.id.next_btn));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Every case has a different expected text, so a tap that showed no new toast would
            // still fail against the previous case's toast.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}

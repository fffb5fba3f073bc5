/*
 * Deletes a signed-in account from the personal information screen. It confirms a first dialog,
 * then checks the e-mail dialog's input rules one toast at a time, and finally gives the account's
 * own address. That last step should bring up the login screen and remove the account from the
 * test cloud.
 */
package com.brasavel.maxcares.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.login.ui.LoginActivity;
import com.brasavel.maxcares.setting.ui.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: deleting the account from the personal information screen, after its e-mail checks. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountJobTest {

    @Test
    public void deleteAccountRemovesItOnTheCloud() throws Exception {
        ApiServer server = TestCloud.get();
        CloudCalls.signIn(server, "jo@mail.test");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestCloud.until(() -> true);
        Screens.tap(info.findViewById(R.id.delete_account_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the first dialog opens the e-mail dialog, which becomes the latest one.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        EditText email = emailDialog.findViewById(R.id.email_et);

        // Each row is the typed e-mail and the toast it should cause: empty, no '@', and a
        // well-formed address that belongs to a different account.
        String[][] cases = {
                {"", info.getString(R.string.commond_tf_eamil)},
                {"jo-at-mail", info.getString(R.string.toast_error_eamil)},
                {"someone@mail.test", info.getString(R.string.register_email)},
        };
        for (String[] c : cases) {
            email.setText(c[0]);
            Screens.tap(emailDialog.findViewById(R.id.confirm_btn));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        // Only the signed-in account's own address lets the deletion go ahead.
        email.setText("jo@mail.test");
        Screens.tap(emailDialog.findViewById(R.id.confirm_btn));
        shadowOf(Looper.getMainLooper()).idle();
        TestCloud.until(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server no longer knows the address, so the account was removed on the cloud and not
        // just locally.
        assertNull(server.account("jo@mail.test"));
    }
}

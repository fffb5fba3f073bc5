/*
 * Signs in, taps check update on the About screen, and waits for the update dialog built from the
 * version the test cloud reports. It then checks that the dialog is showing and can be closed.
 */
package com.brasavel.maxcares.setting;

import android.app.Dialog;
import android.os.Looper;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.setting.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 53: "check update" shows the update dialog with the cloud's newer version. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateJobTest {

    @Test
    public void checkUpdateShowsTheDialog() throws Exception {
        ApiServer server = TestCloud.get();
        // The version check runs for a signed-in user.
        CloudCalls.signIn(server, "lu@mail.test");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Screens.tap(about.findViewById(R.id.check_update_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The condition also needs confirm_btn, so some other dialog showing first does not end
        // the wait; only the update dialog does.
        TestCloud.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cloud's version is an optional update (upgradeType 1), so the dialog can be closed.
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.close_btn).getVisibility());
        assertTrue(dialog.isShowing());
    }
}

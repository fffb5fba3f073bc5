/*
 * Drives MainActivity's bottom bar and Back handling. tabsSwitchTheShownFragment taps each tab and
 * checks, through shown(), which fragment is visible and which tab label carries the green tint
 * while the others turn gray. The Back test presses Back twice. Between the presses it installs a
 * security manager that turns System.exit into a SecurityException carrying the status. It then
 * checks that the activity finished and that Robolectric recorded the process being killed.
 */
package com.brasavel.maxcares.activity;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.activity.ui.fragment.ActivityFragment;
import com.brasavel.maxcares.device.ui.fragment.DevicesFragment;
import com.brasavel.maxcares.launcher.MainActivity;
import com.brasavel.maxcares.setting.ui.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the bottom tabs show their fragment and tint their label; the others are hidden. Job 5: Back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static Fragment shown(MainActivity main) {
        // Returns the last fragment that is added, not hidden and has a view, or null when none
        // qualifies.
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchTheShownFragment() throws Exception {
        // Called only so the server property is set before MainActivity starts.
        TestCloud.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the fragment transactions commit so the fragments are added and shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ActivityFragment);

        Screens.tap(main.findViewById(R.id.tab_device));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DevicesFragment);
        // A selected tab's label uses light_green_00a, and a label that loses the selection goes
        // back to gray_99.
        int tint = ContextCompat.getColor(main, R.color.light_green_00a);
        assertEquals(tint, ((TextView) main.findViewById(R.id.tab_device_tv)).getCurrentTextColor());

        Screens.tap(main.findViewById(R.id.tab_title3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingFragment);
        assertEquals(tint, ((TextView) main.findViewById(R.id.tab_title3_tv)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.gray_99), ((TextView) main.findViewById(R.id.tab_device_tv)).getCurrentTextColor());
    }

    /** The process exit is turned into an exception here, so that the test's JVM lives on. */
    @SuppressWarnings("removal")
    @Test
    public void backTwiceClosesEverythingAndKillsTheProcess() throws Exception {
        CloudCalls.signIn(TestCloud.get(), "max@mail.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Robolectric's clock starts near 0, as the code's first-press time does.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The first press is consumed and neither finishes the activity nor kills the process.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only exit is refused, and the earlier manager can
        // still be restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press inside the window is expected to end in System.exit(0), seen here
            // as a SecurityException; reaching the next line means no exit happened.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Both flags are checked after the exit, so finishing and the kill must happen before
        // System.exit is called.
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

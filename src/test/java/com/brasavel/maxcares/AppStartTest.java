/*
 * Robolectric tests of the launch path through WelcomActivity. The first test relies on the
 * is_welcom preference being unset, so the intro pager appears. The second sets it before the
 * activity is built, so the intro is skipped. Both read the next started intent from the
 * activity's shadow, because Robolectric records started activities instead of running them.
 */
package com.brasavel.maxcares;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.brasavel.maxcares.launcher.WelcomActivity;
import com.brasavel.maxcares.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the first launch shows the intro and "go" reaches login; a later launch without a token goes straight to login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchShowsIntroThenLogin() {
        WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        ViewPager pager = welcom.findViewById(R.id.welcom_viewpager);
        // Three intro pages are expected.
        assertEquals(3, pager.getAdapter().getCount());
        View next = welcom.findViewById(R.id.switch_btn);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Screens.tap lays the window out first, so the button has to be really visible and sized
        // for the tap to pass.
        Screens.tap(next);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap moved the pager on by one page.
        assertEquals(1, pager.getCurrentItem());
        Screens.tap(welcom.findViewById(R.id.go_main));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The login screen is then built from this recorded intent and checked for its login
        // button.
        Intent started = shadowOf(welcom).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void laterLaunchWithoutTokenGoesToLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, unlike apply, so the flag is stored before the activity reads it.
        context.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).edit().putBoolean("is_welcom", true).commit();
        WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(welcom).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The welcome screen finishes itself after starting login.
        assertTrue(welcom.isFinishing());
    }
}

package com.brasavel.maxcares.activity;

import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brasavel.maxcares.R;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.activity.ui.fragment.ActivityFragment;
import com.brasavel.maxcares.device.ui.fragment.DevicesFragment;
import com.brasavel.maxcares.launcher.MainActivity;
import com.brasavel.maxcares.setting.ui.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the bottom tabs show their fragment and tint their label; the others are hidden. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static Fragment shown(MainActivity main) {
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
        TestCloud.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ActivityFragment);

        main.findViewById(R.id.tab_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DevicesFragment);
        int tint = ContextCompat.getColor(main, R.color.light_green_00a);
        assertEquals(tint, ((TextView) main.findViewById(R.id.tab_device_tv)).getCurrentTextColor());

        main.findViewById(R.id.tab_title3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingFragment);
        assertEquals(tint, ((TextView) main.findViewById(R.id.tab_title3_tv)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.gray_99), ((TextView) main.findViewById(R.id.tab_device_tv)).getCurrentTextColor());
    }
}

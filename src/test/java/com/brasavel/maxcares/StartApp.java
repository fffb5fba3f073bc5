/*
 * Boots the app under Robolectric the way a device launcher would and reports what it shows. The
 * shared test server is started first. The package's launch intent is then resolved to its
 * activity class, which is built and idled. If that activity started another one, that second
 * activity is built in its place. The resulting screen is measured and laid out at 360 by 640,
 * drawn into a PNG, and walked so that every visible non-empty text is printed.
 */
package com.brasavel.maxcares;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host part of the start (mvn -B package -Pstart): Robolectric has created the application from
 * the manifest; this launches the launcher activity as Android would, lets its looper run, prints the
 * texts of the screen that shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // TestCloud.get() sets the maxcares.server system property, so calling it before any
        // activity is built means the setting is already in place when the first screen starts.
        System.out.println("CLOUD: " + TestCloud.get().url());
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the launcher activity; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible; idling the main looper afterwards runs
        // work the activity posted, such as starting another screen.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only one hop is followed: the started activity is built from the recorded intent and
        // becomes the reported screen, but anything it starts in turn is not followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        System.out.println("SCREEN: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force 360 by 640 whatever the layout asks for; layout has to follow
        // measure, or the views keep zero size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(root);
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree, and buttons and edit fields print too because they are TextViews.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

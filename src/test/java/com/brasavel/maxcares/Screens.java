/*
 * Layout and tap helpers for Robolectric views. laidOut forces an exact pixel size, 1080 by 1920
 * unless told otherwise. tap applies a 360 by 640 dp layout to the view's root, then asserts and
 * clicks.
 */
package com.brasavel.maxcares;

import android.os.Looper;
import android.view.View;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lays views out as a phone shows them: lists at a phone's width so that they bind their rows, screens at 360x640 dp to be tapped. */
public final class Screens {
    private Screens() {
    }

    public static <T extends View> T laidOut(T view) {
        return laidOut(view, 1920);
    }

    public static <T extends View> T laidOut(T view, int height) {
        return laidOut(view, 1080, height);
    }

    private static <T extends View> T laidOut(T view, int width, int height) {
        // EXACTLY specs force this size whatever the view's own layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /**
     * Taps a view as a user does: its screen (activity, dialog or pop-up) laid out at 360x640 dp,
     * failing when the view is not shown or has no width or height, then the main looper run.
     */
    public static void tap(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        // dp are turned into pixels and truncated; density 2.625 gives 945 by 1680.
        laidOut(view.getRootView(), (int) (360 * dp), (int) (640 * dp));
        // Views without an id have no resource name, so their toString is used in failure
        // messages.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // performClick returns false when the view has no click listener, which fails the tap.
        assertTrue(name + " does not take the tap", view.performClick());
        // Runs the work the click posted to the main thread before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

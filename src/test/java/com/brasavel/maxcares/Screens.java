package com.brasavel.maxcares;

import android.view.View;

/** Lays a view out at a phone's width, as a shown screen would, so that lists bind their rows. */
public final class Screens {
    private Screens() {
    }

    public static <T extends View> T laidOut(T view) {
        return laidOut(view, 1920);
    }

    public static <T extends View> T laidOut(T view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }
}

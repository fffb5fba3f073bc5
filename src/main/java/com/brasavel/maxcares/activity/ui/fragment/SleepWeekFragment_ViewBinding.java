/*
 * Connects the previous_date_btn and next_date_btn views of a SleepWeekFragment layout to the
 * fragment's onClick with debouncing listeners. Each view sits in a field until unbind detaches
 * its listener. Both views reach the same handler, which must distinguish them by the clicked
 * view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class SleepWeekFragment_ViewBinding implements Unbinder {
    private SleepWeekFragment target;

    private View view2131296891;

    private View view2131296831;

    public SleepWeekFragment_ViewBinding(final SleepWeekFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws when source lacks the id, so both fields are set before unbind can
        // run.
        view = Utils.findRequiredView(source, R.id.previous_date_btn, "method 'onClick'");
        view2131296891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_date_btn, "method 'onClick'");
        view2131296831 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws here. Each listener captured the fragment itself, so
        // removing the listeners is what stops further calls into it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

/*
 * Connects the previous_date_btn and next_date_btn views of a HeartRateWeekFragment layout to the
 * fragment's onClick through debouncing listeners. Each view is saved in a field so that unbind
 * can detach its listener afterwards. Because one handler serves both views, it must tell them
 * apart by the clicked view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class HeartRateWeekFragment_ViewBinding implements Unbinder {
    private HeartRateWeekFragment target;

    private View view2131296891;

    private View view2131296831;

    public HeartRateWeekFragment_ViewBinding(final HeartRateWeekFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws if source has no such id, so a broken layout fails at binding time.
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
        // Setting target to null makes a second call throw. The listeners still reference the
        // fragment from the constructor parameter, hence their removal.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

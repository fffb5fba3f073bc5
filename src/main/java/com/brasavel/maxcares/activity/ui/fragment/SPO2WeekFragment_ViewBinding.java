/*
 * Wires the previous_date_btn and next_date_btn views of an SPO2WeekFragment layout to the
 * fragment's onClick with debouncing listeners. The views stay in fields until unbind removes the
 * listeners. Both taps run one handler, which branches on the id of the view it is given.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class SPO2WeekFragment_ViewBinding implements Unbinder {
    private SPO2WeekFragment target;

    private View view2131296891;

    private View view2131296831;

    public SPO2WeekFragment_ViewBinding(final SPO2WeekFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws when source lacks this id, so a layout missing either view fails
        // during binding.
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
        // target is cleared first, so a repeated call throws. The listeners hold the captured
        // fragment, so clearing them is what ends its clicks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

/*
 * Routes taps on the previous_date_btn and next_date_btn views of an SPO2MonthFragment layout to
 * the fragment's onClick through debouncing listeners. The constructor stores each view in a
 * field, and unbind uses those fields to detach the listeners. The shared handler must tell the
 * two views apart by the clicked view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class SPO2MonthFragment_ViewBinding implements Unbinder {
    private SPO2MonthFragment target;

    private View view2131296891;

    private View view2131296831;

    public SPO2MonthFragment_ViewBinding(final SPO2MonthFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from source, this throws and binding stops here.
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
        // Double unbinding throws here. The listeners keep a reference to the fragment captured at
        // construction, so each one is removed explicitly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

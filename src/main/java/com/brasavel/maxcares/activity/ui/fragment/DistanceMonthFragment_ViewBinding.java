/*
 * Wires the previous_date_btn and next_date_btn views of a DistanceMonthFragment layout to the
 * fragment's onClick through debouncing listeners. The fields hold both views so that unbind can
 * detach the listeners after the constructor has run. Since the two taps share one handler, it
 * must tell them apart by the clicked view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class DistanceMonthFragment_ViewBinding implements Unbinder {
    private DistanceMonthFragment target;

    private View view2131296891;

    private View view2131296831;

    public DistanceMonthFragment_ViewBinding(final DistanceMonthFragment target, View source) {
        this.target = target;

        View view;
        // Throws if source has no view with this id, so no field is left null.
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
        // Guards against double unbinding. The listeners are cleared because each one references
        // the fragment captured at construction, not this field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

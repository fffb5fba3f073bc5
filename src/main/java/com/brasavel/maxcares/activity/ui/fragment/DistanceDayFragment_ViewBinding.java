/*
 * Gives the previous_date_btn and next_date_btn views of a DistanceDayFragment layout debouncing
 * listeners that forward to the fragment's onClick. Each view is kept in a field until unbind
 * detaches its listener and releases the view. One handler serves both views and must branch on
 * the id of the view it receives.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class DistanceDayFragment_ViewBinding implements Unbinder {
    private DistanceDayFragment target;

    private View view2131296891;

    private View view2131296831;

    public DistanceDayFragment_ViewBinding(final DistanceDayFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws when the id is missing, so an incomplete layout fails during binding.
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
        // A second unbind throws because target is already null. The listeners captured the
        // fragment directly, so they are removed explicitly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

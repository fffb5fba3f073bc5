/*
 * Forwards taps on the previous_date_btn and next_date_btn views of a DistanceWeekFragment layout
 * to the fragment's onClick through debouncing listeners. The views are stored in fields during
 * construction, and unbind uses those fields to remove the listeners. The shared handler has to
 * distinguish the two views by id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class DistanceWeekFragment_ViewBinding implements Unbinder {
    private DistanceWeekFragment target;

    private View view2131296891;

    private View view2131296831;

    public DistanceWeekFragment_ViewBinding(final DistanceWeekFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws on a missing id, so binding fails early on a layout without
        // these views.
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
        // The null check makes a second call throw. Removing the listeners is needed because they
        // keep calling the captured fragment regardless of this field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

/*
 * Gives the previous_date_btn and next_date_btn views of an SPO2DayFragment layout debouncing
 * listeners that call the fragment's onClick. Both views are held in fields until unbind detaches
 * the listeners. The single handler receives the clicked view and must distinguish the two by id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class SPO2DayFragment_ViewBinding implements Unbinder {
    private SPO2DayFragment target;

    private View view2131296891;

    private View view2131296831;

    public SPO2DayFragment_ViewBinding(final SPO2DayFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws on an absent id, so both fields are set once construction
        // finishes.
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
        // A second call throws because target is null. The listeners captured the fragment
        // directly, so they are cleared to stop further calls into it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

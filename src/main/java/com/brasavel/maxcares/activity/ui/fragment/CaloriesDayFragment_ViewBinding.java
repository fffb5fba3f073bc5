/*
 * Attaches debouncing listeners to the previous_date_btn and next_date_btn views of a
 * CaloriesDayFragment layout, so that either tap calls the fragment's single onClick. Each view is
 * kept in a field so that unbind can later detach its listener.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class CaloriesDayFragment_ViewBinding implements Unbinder {
    private CaloriesDayFragment target;

    private View view2131296891;

    private View view2131296831;

    public CaloriesDayFragment_ViewBinding(final CaloriesDayFragment target, View source) {
        this.target = target;

        View view;
        // This throws if source has no such id, so a layout without either view fails during
        // binding rather than later.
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
        // A repeated unbind throws here. Removing the listeners matters because they still
        // reference the fragment through the captured constructor parameter.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

/*
 * Connects the previous_date_btn and next_date_btn views of a CaloriesWeekFragment layout to the
 * fragment's onClick through debouncing listeners. The constructor stores each view in a field,
 * and unbind uses those fields to detach the listeners. Both taps reach one handler, which
 * distinguishes them only by the clicked view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class CaloriesWeekFragment_ViewBinding implements Unbinder {
    private CaloriesWeekFragment target;

    private View view2131296891;

    private View view2131296831;

    public CaloriesWeekFragment_ViewBinding(final CaloriesWeekFragment target, View source) {
        this.target = target;

        View view;
        // If source lacks this id, the lookup throws and binding stops here.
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
        // target is cleared first, so calling unbind twice throws. The listeners hold the fragment
        // from the constructor parameter, so removing them is what stops further calls into it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

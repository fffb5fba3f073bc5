/*
 * Hooks the previous_date_btn and next_date_btn views of a SleepMonthFragment layout to the
 * fragment's onClick through debouncing listeners. Both views are stored in fields by the
 * constructor, and unbind uses those fields to remove the listeners. Since the two taps share one
 * handler, it must tell them apart by the clicked view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class SleepMonthFragment_ViewBinding implements Unbinder {
    private SleepMonthFragment target;

    private View view2131296891;

    private View view2131296831;

    public SleepMonthFragment_ViewBinding(final SleepMonthFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws on a missing id, so an incomplete layout fails during binding.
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
        // target is set to null so that a second call throws. The listeners still hold the
        // fragment from the constructor parameter, which is why they are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

/*
 * Binds the previous_date_btn and next_date_btn views of a CaloriesMonthFragment layout to the
 * fragment's onClick through debouncing listeners. Both views are stored in fields so that unbind
 * can remove the listeners again. The handler receives the clicked view and must tell the two
 * views apart by its id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class CaloriesMonthFragment_ViewBinding implements Unbinder {
    private CaloriesMonthFragment target;

    private View view2131296891;

    private View view2131296831;

    public CaloriesMonthFragment_ViewBinding(final CaloriesMonthFragment target, View source) {
        this.target = target;

        View view;
        // Lookup throws when the id is absent from source, so each field is set before unbind
        // reads it.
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
        // Nulling target makes a second call throw; the listeners are cleared because each one
        // captured the fragment itself.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}

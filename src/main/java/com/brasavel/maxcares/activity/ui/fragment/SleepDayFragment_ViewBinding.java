/*
 * Attaches debouncing listeners to the previous_date_btn and next_date_btn views of a
 * SleepDayFragment layout, so that either tap calls the fragment's onClick. Each view is kept in a
 * field for unbind to detach later. One handler serves both views and must check the view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class SleepDayFragment_ViewBinding implements Unbinder {
  private SleepDayFragment target;

  private View view2131296891;

  private View view2131296831;

  public SleepDayFragment_ViewBinding(final SleepDayFragment target, View source) {
    this.target = target;

    View view;
    // Throws if source has no such id, so binding fails early instead of leaving a null field.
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
    // A second unbind throws. The listeners reference the fragment captured at construction, so
    // each is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
  }
}

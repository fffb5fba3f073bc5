/*
 * Attaches debouncing listeners to the previous_date_btn and next_date_btn views of a
 * HeartRateDayFragment layout, so that either tap runs the fragment's onClick. Each view stays in
 * a field until unbind detaches its listener. The handler gets the clicked view and must branch on
 * its id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class HeartRateDayFragment_ViewBinding implements Unbinder {
  private HeartRateDayFragment target;

  private View view2131296891;

  private View view2131296831;

  public HeartRateDayFragment_ViewBinding(final HeartRateDayFragment target, View source) {
    this.target = target;

    View view;
    // Throws when source lacks this id, stopping binding before any field could be null.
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
    // target is nulled first so that a repeated unbind throws. The listeners hold the captured
    // fragment, so each is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
  }
}

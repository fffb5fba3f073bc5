/*
 * Hooks the previous_date_btn and next_date_btn views of a HeartRateMonthFragment layout to the
 * fragment's onClick with debouncing listeners. The constructor keeps both views in fields, and
 * unbind later reads them to detach the listeners. Both taps reach one handler, which must check
 * the view's id.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class HeartRateMonthFragment_ViewBinding implements Unbinder {
  private HeartRateMonthFragment target;

  private View view2131296891;

  private View view2131296831;

  public HeartRateMonthFragment_ViewBinding(final HeartRateMonthFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes this throw, so an incomplete layout fails during binding.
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
    // A second unbind throws here. The listeners captured the fragment itself, so clearing them is
    // what cuts the link.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
  }
}

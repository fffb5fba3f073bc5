/*
 * Routes taps on five views in the fragment's layout to ActivityFragment.onClick, and can later
 * undo that wiring. The constructor looks up each view in source, stores it in a field and
 * attaches a debouncing listener to it. unbind reads the same fields to detach those listeners.
 * Call the constructor once with a view that contains all five ids, and call unbind at most once
 * after that.
 */
package com.brasavel.maxcares.activity.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public final class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  private View view2131296353;

  private View view2131296560;

  private View view2131297044;

  private View view2131296540;

  private View view2131296719;

  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks the id. A layout missing any of the five views
    // fails here, so unbind never meets a null field.
    view = Utils.findRequiredView(source, R.id.data_ly, "method 'onClick'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five views share this one handler, so onClick must tell them apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_divider2, "method 'onClick'");
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.steps_lt, "method 'onClick'");
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.distance_lt, "method 'onClick'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kcal_lt, "method 'onClick'");
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is set to null first, so a second call throws. The listeners keep the captured target
    // parameter rather than this field, which is why each one is removed below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
  }
}

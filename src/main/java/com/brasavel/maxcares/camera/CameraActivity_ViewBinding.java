/*
 * Connects four CameraActivity buttons to its onClick, looking each one up in a root view, which
 * is the window's decor view for the one-argument constructor. Each click passes through a
 * DebouncingOnClickListener, and unbind detaches all four.
 */
package com.brasavel.maxcares.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasavel.maxcares.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * The views are kept so unbind can remove their listeners.
   */
  private View view2131297092;

  private View view2131296613;

  private View view2131297137;
  private View view2131296367;

  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the message names the onClick method
    // being bound.
    view = Utils.findRequiredView(source, R.id.take_photo_button, "method 'onClick'");
    view2131297092 = view;
    // Debouncing drops clicks that arrive before the previous one is processed, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_button, "method 'onClick'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transform_button, "method 'onClick'");
    view2131297137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_btn, "method 'onClick'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297092.setOnClickListener(null);
    view2131297092 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131297137.setOnClickListener(null);
    view2131297137 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}

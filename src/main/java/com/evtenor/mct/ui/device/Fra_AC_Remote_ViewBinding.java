/*
 * Connects the AC remote fragment's fields to views found under a root view and sends clicks on
 * the power, mode and fan views to the fragment's onClick. unbind reverses this by clearing the
 * fields and detaching the listeners, and it may run only once.
 */
package com.evtenor.mct.ui.device;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;

public class Fra_AC_Remote_ViewBinding implements Unbinder {
  private Fra_AC_Remote target;

  /**
   * Views that received click listeners, kept so unbind can detach them.
   */
  private View view2202;
  private View view2162;
  private View view2438;

  @UiThread
  public Fra_AC_Remote_ViewBinding(final Fra_AC_Remote target, View source) {
    this.target = target;

    View view;
    target.tvACTemperature = Utils.findRequiredViewAsType(source, R.id.tvACTemperature, "field 'tvACTemperature'", TextView.class);
    target.in_temperature = Utils.findRequiredViewAsType(source, R.id.in_temperature, "field 'in_temperature'", TextView.class);
    target.sbTemperature = Utils.findRequiredViewAsType(source, R.id.sbTemperature, "field 'sbTemperature'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onClick'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", ImageButton.class);
    view2202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode, "field 'mode' and method 'onClick'");
    target.mode = Utils.castView(view, R.id.mode, "field 'mode'", TextView.class);
    view2162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.windy, "field 'windy' and method 'onClick'");
    target.windy = Utils.castView(view, R.id.windy, "field 'windy'", TextView.class);
    view2438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fra_AC_Remote target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvACTemperature = null;
    target.in_temperature = null;
    target.sbTemperature = null;
    target.open = null;
    target.mode = null;
    target.windy = null;

    // Removing the listeners drops their references to the fragment so the views no longer call
    // back into it.
    view2202.setOnClickListener(null);
    view2202 = null;
    view2162.setOnClickListener(null);
    view2162 = null;
    view2438.setOnClickListener(null);
    view2438 = null;
  }
}

/*
 * Connects FragmentCurtainMotor to its layout. The constructor stores both seek bars in the
 * fragment's fields and routes clicks on the open, pause and close buttons to onViewClicked, and
 * unbind undoes all of it. The required-view lookups fail at once if an id is missing from the
 * layout.
 */
package com.evtenor.mct.ui.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;
import com.evtenor.mct.view.ScrollableSeekBar;

public class FragmentCurtainMotor_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the bindings as already released.
   */
  private FragmentCurtainMotor target;

  /**
   * The button views are kept so that unbind can detach their click listeners.
   */
  private View btnCOpenView;
  private View btnCPauseView;
  private View btnCCloseView;

  @UiThread
  public FragmentCurtainMotor_ViewBinding(final FragmentCurtainMotor target, View source) {
    this.target = target;

    View view;
    target.sbLeft = Utils.findRequiredViewAsType(source, R.id.sbLeft, "field 'sbLeft'", ScrollableSeekBar.class);
    target.sbRight = Utils.findRequiredViewAsType(source, R.id.sbRight, "field 'sbRight'", ScrollableSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnCOpen, "method 'onViewClicked'");
    btnCOpenView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCPause, "method 'onViewClicked'");
    btnCPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCClose, "method 'onViewClicked'");
    btnCCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCurtainMotor target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbLeft = null;
    target.sbRight = null;

    btnCOpenView.setOnClickListener(null);
    btnCOpenView = null;
    btnCPauseView.setOnClickListener(null);
    btnCPauseView = null;
    btnCCloseView.setOnClickListener(null);
    btnCCloseView = null;
  }
}

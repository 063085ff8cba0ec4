/*
 * Connects ValvePushSwitchFragment to its layout. The constructor looks up the open, stop and
 * close views by id, stores them in the fragment's DrawableTextView fields, and routes their
 * clicks to the fragment's onClick through a debouncing listener. The views are also kept here so
 * unbind can detach the listeners and null every reference.
 */
package com.evtenor.mct.ui.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;
import com.evtenor.mct.view.DrawableTextView;

public class ValvePushSwitchFragment_ViewBinding implements Unbinder {
  private ValvePushSwitchFragment target;

  private View tvOpenView;
  private View tvStopView;
  private View tvCloseView;

  @UiThread
  public ValvePushSwitchFragment_ViewBinding(final ValvePushSwitchFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming the quoted field and method, if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.tvOpen, "field 'mTvOpen' and method 'onClick'");
    target.mTvOpen = Utils.castView(view, R.id.tvOpen, "field 'mTvOpen'", DrawableTextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStop, "field 'mTvStop' and method 'onClick'");
    target.mTvStop = Utils.castView(view, R.id.tvStop, "field 'mTvStop'", DrawableTextView.class);
    tvStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClose, "field 'mTvClose' and method 'onClick'");
    target.mTvClose = Utils.castView(view, R.id.tvClose, "field 'mTvClose'", DrawableTextView.class);
    tvCloseView = view;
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
    ValvePushSwitchFragment target = this.target;
    // Clears target first, so a second unbind throws instead of touching views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOpen = null;
    target.mTvStop = null;
    target.mTvClose = null;

    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    tvStopView.setOnClickListener(null);
    tvStopView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}

/*
 * Connects UpdateApkDialog's annotated fields and its click handler to the views of an inflated
 * layout through ButterKnife, and undoes that wiring on unbind.
 */
package com.evtenor.mct.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;

public class UpdateApkDialog_ViewBinding implements Unbinder {
  private UpdateApkDialog target;

  private View btnDialogCancelView;

  private View btnDialogOKView;

  @UiThread
  public UpdateApkDialog_ViewBinding(UpdateApkDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is the wrong type, so a layout change
    // fails at bind time rather than at first use.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tvDialogContent, "field 'tvDialogContent'", TextView.class);
    target.flikerProgressBar = Utils.findRequiredViewAsType(source, R.id.flikerProgressBar, "field 'flikerProgressBar'", FlikerProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnDialogCancel, "field 'btnDialogCancel' and method 'onBtnClick'");
    target.btnDialogCancel = Utils.castView(view, R.id.btnDialogCancel, "field 'btnDialogCancel'", Button.class);
    btnDialogCancelView = view;
    // Both buttons route to the same onBtnClick, which tells them apart by view id; the debouncing
    // listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDialogOK, "field 'btnDialogOK' and method 'onBtnClick'");
    target.btnDialogOK = Utils.castView(view, R.id.btnDialogOK, "field 'btnDialogOK'", Button.class);
    btnDialogOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateApkDialog target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the listeners drops the references between the dialog and
    // its views.
    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.flikerProgressBar = null;
    target.btnDialogCancel = null;
    target.btnDialogOK = null;

    btnDialogCancelView.setOnClickListener(null);
    btnDialogCancelView = null;
    btnDialogOKView.setOnClickListener(null);
    btnDialogOKView = null;
  }
}

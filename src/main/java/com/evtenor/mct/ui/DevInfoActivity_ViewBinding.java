/*
 * Assigns each view field of DevInfoActivity from the view with the matching ID under a root view,
 * and sends clicks on the back view to the activity's onClick. unbind undoes both steps. The
 * single-argument constructor uses the activity window's decor view as the root.
 */
package com.evtenor.mct.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;

public class DevInfoActivity_ViewBinding implements Unbinder {
  private DevInfoActivity target;

  /**
   * Held so unbind can remove the click listener.
   */
  private View view7f090104;

  @UiThread
  public DevInfoActivity_ViewBinding(DevInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevInfoActivity_ViewBinding(final DevInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the ID is missing. The text names the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.left, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.left, "field 'tvBack'", TextView.class);
    view7f090104 = view;
    // Clicks pass through a debouncing listener, which filters clicks that come in quick
    // succession before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tvGateway, "field 'tvGateway'", TextView.class);
    target.tvGatewayIP = Utils.findRequiredViewAsType(source, R.id.tvGatewayIP, "field 'tvGatewayIP'", TextView.class);
    target.tvIP = Utils.findRequiredViewAsType(source, R.id.tvIP, "field 'tvIP'", TextView.class);
    target.tvID = Utils.findRequiredViewAsType(source, R.id.tvID, "field 'tvID'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tvMac, "field 'tvMac'", TextView.class);
    target.tvAppVer = Utils.findRequiredViewAsType(source, R.id.tvAppVer, "field 'tvAppVer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevInfoActivity target = this.target;
    // The target is checked and then cleared, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvGateway = null;
    target.tvGatewayIP = null;
    target.tvIP = null;
    target.tvID = null;
    target.tvMac = null;
    target.tvAppVer = null;

    // Removes the listener so the view no longer references the activity.
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
  }
}

/*
 * Binds the fragment's view fields to views found in the inflated layout and routes clicks on
 * swLayout to the fragment's onClick; unbind undoes this exactly once.
 */
package com.evtenor.mct.ui.device;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;
import com.evtenor.mct.view.VerticalSeekBar;

public class CCTRGB1Fragment_ViewBinding implements Unbinder {
  private CCTRGB1Fragment target;

  private View swLayoutView;

  @UiThread
  public CCTRGB1Fragment_ViewBinding(final CCTRGB1Fragment target, View source) {
    this.target = target;

    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar1'", VerticalSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'seekBar2'", VerticalSeekBar.class);
    View view;
    // swLayout is both a field and a click target, so its view is also kept in swLayoutView for
    // unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.swLayout, "field 'swLayout' and method 'onClick'");
    target.swLayout = Utils.castView(view, R.id.swLayout, "field 'swLayout'", ConstraintLayout.class);
    swLayoutView = view;
    // The debouncing listener from Butter Knife drops repeat clicks that arrive too close
    // together, so a fast double tap toggles the switch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.color_open = Utils.findRequiredViewAsType(source, R.id.color_open, "field 'color_open'", ImageView.class);
    target.sceRecyclerView = Utils.findRequiredViewAsType(source, R.id.sceRecyclerView, "field 'sceRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCTRGB1Fragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar1 = null;
    target.seekBar2 = null;
    target.swLayout = null;
    target.color_open = null;
    target.sceRecyclerView = null;

    // Removing the listener releases the captured target from the view.
    swLayoutView.setOnClickListener(null);
    swLayoutView = null;
  }
}

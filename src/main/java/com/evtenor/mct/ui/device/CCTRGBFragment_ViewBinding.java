package com.evtenor.mct.ui.device;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtenor.mct.R;
import com.evtenor.mct.view.NoSlidingViewPager;

public class CCTRGBFragment_ViewBinding implements Unbinder {
  private CCTRGBFragment target;

  @UiThread
  public CCTRGBFragment_ViewBinding(CCTRGBFragment target, View source) {
    this.target = target;

    // Each lookup fails on a view that is missing or of the wrong type, so a layout change breaks
    // here at bind time rather than later.
    target.rgDimmingTab = Utils.findRequiredViewAsType(source, R.id.rgDimmingTab, "field 'rgDimmingTab'", RadioGroup.class);
    target.rbtnCCT = Utils.findRequiredViewAsType(source, R.id.rbtnCCT, "field 'rbtnCCT'", RadioButton.class);
    target.rbtnRGB = Utils.findRequiredViewAsType(source, R.id.rbtnRGB, "field 'rbtnRGB'", RadioButton.class);
    target.startfragsContainer = Utils.findRequiredViewAsType(source, R.id.startfragsContainer, "field 'startfragsContainer'", NoSlidingViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCTRGBFragment target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views. The fragment must not touch them after unbind.
    target.rgDimmingTab = null;
    target.rbtnCCT = null;
    target.rbtnRGB = null;
    target.startfragsContainer = null;
  }
}

/*
 * Connects FragmentDimmerModule's annotated widget fields to views found in the inflated layout,
 * and routes clicks on cbSwtich and swLayout to the fragment's onClick. The constructor does all
 * lookups and listener setup at once. unbind reverses both so the fragment stops holding the
 * views.
 */
package com.evtenor.mct.ui.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;
import com.evtenor.mct.view.ColorPickView;

public class FragmentDimmerModule_ViewBinding implements Unbinder {
  private FragmentDimmerModule target;

  /**
   * Clicked views are kept so unbind can detach their listeners later.
   */
  private View cbSwtichClickView;

  private View swLayoutClickView;

  @UiThread
  public FragmentDimmerModule_ViewBinding(final FragmentDimmerModule target, View source) {
    this.target = target;

    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorPickerView'", ColorPickView.class);
    target.txtColor = Utils.findRequiredViewAsType(source, R.id.txt_color, "field 'txtColor'", TextView.class);
    target.view_color = Utils.findRequiredView(source, R.id.view_color, "field 'view_color'");
    View view;
    // The same view fills the cbSwtichState field and receives the click handler, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.cbSwtich, "field 'cbSwtichState' and method 'onClick'");
    target.cbSwtichState = Utils.castView(view, R.id.cbSwtich, "field 'cbSwtichState'", ImageButton.class);
    cbSwtichClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // which keeps a double tap from toggling the switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSwtich = Utils.findRequiredViewAsType(source, R.id.tvSwtich, "field 'tvSwtich'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sbBrightness, "field 'sbBrightness'", SeekBar.class);
    target.colorLayout = Utils.findRequiredViewAsType(source, R.id.colorLayout, "field 'colorLayout'", FrameLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.barLayout, "field 'barLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.swLayout, "field 'swLayout' and method 'onClick'");
    target.swLayout = Utils.castView(view, R.id.swLayout, "field 'swLayout'", ConstraintLayout.class);
    swLayoutClickView = view;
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
    FragmentDimmerModule target = this.target;
    // A second unbind throws instead of silently repeating, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPickerView = null;
    target.txtColor = null;
    target.view_color = null;
    target.cbSwtichState = null;
    target.tvSwtich = null;
    target.tvLevel = null;
    target.sbBrightness = null;
    target.colorLayout = null;
    target.barLayout = null;
    target.swLayout = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment.
    cbSwtichClickView.setOnClickListener(null);
    cbSwtichClickView = null;
    swLayoutClickView.setOnClickListener(null);
    swLayoutClickView = null;
  }
}

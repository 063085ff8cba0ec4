/*
 * Binds FragmentTempLamp's annotated view fields. The constructor finds each view in the source
 * layout and stores it in the matching field. unbind clears those fields so the fragment no longer
 * holds view references.
 */
package com.evtenor.mct.ui.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtenor.mct.R;
import com.evtenor.mct.view.VerticalSeekBar;

public class FragmentTempLamp_ViewBinding implements Unbinder {
  private FragmentTempLamp target;

  @UiThread
  public FragmentTempLamp_ViewBinding(FragmentTempLamp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar1'", VerticalSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'seekBar2'", VerticalSeekBar.class);
    target.sceRecyclerView = Utils.findRequiredViewAsType(source, R.id.sceRecyclerView, "field 'sceRecyclerView'", RecyclerView.class);
    target.cbSwtich = Utils.findRequiredViewAsType(source, R.id.cbSwtich, "field 'cbSwtich'", CheckBox.class);
    target.coverClick1 = Utils.findRequiredViewAsType(source, R.id.coverClick1, "field 'coverClick1'", FrameLayout.class);
    target.coverClick = Utils.findRequiredViewAsType(source, R.id.coverClick, "field 'coverClick'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTempLamp target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar1 = null;
    target.seekBar2 = null;
    target.sceRecyclerView = null;
    target.cbSwtich = null;
    target.coverClick1 = null;
    target.coverClick = null;
  }
}

/*
 * Declares the abstract binding type for the item_device layout. It holds final references to ten
 * views from that layout and three bindable variables: visible, checked and device. Subclasses
 * must implement the setters so that a change reaches the views. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_device, and the overloads without a component
 * pass DataBindingUtil.getDefaultComponent(). Callers use only this type, whichever subclass
 * actually backs the inflated view.
 */
package com.evtenor.mct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.evtenor.mct.R;
import com.evtenor.mct.model.Device;

public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibtnDelete;

  @NonNull
  public final ImageButton ibtnDeviceSwitch;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final CheckBox ivSelect;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvRoomName;

  /**
   * Backing field for getVisible. Only subclass setters assign it, and a null value is returned
   * unchanged.
   */
  @Bindable
  protected ObservableBoolean mVisible;

  @Bindable
  protected ObservableBoolean mChecked;

  @Bindable
  protected Device mDevice;

  /**
   * Only stores views that the subclass has already resolved. _localFieldCount tells the base
   * class how many observable slots to track; both subclasses pass 2, one for checked and one for
   * visible.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibtnDelete, ImageButton ibtnDeviceSwitch, ImageView ivBgImg,
      ImageView ivDeviceIcon, CheckBox ivSelect, TextView tvDesc, TextView tvDeviceInfo,
      TextView tvDeviceName, TextView tvOnline, TextView tvRoomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibtnDelete = ibtnDelete;
    this.ibtnDeviceSwitch = ibtnDeviceSwitch;
    this.ivBgImg = ivBgImg;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivSelect = ivSelect;
    this.tvDesc = tvDesc;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDeviceName = tvDeviceName;
    this.tvOnline = tvOnline;
    this.tvRoomName = tvRoomName;
  }

  @Nullable
  public ObservableBoolean getVisible() {
    return mVisible;
  }

  /**
   * Implementations store the value, listen for its changes and schedule a rebind, so the views
   * follow later set() calls on it.
   */
  public abstract void setVisible(@Nullable ObservableBoolean visible);

  @Nullable
  public ObservableBoolean getChecked() {
    return mChecked;
  }

  public abstract void setChecked(@Nullable ObservableBoolean checked);

  @Nullable
  public Device getDevice() {
    return mDevice;
  }

  public abstract void setDevice(@Nullable Device device);

  /**
   * attachToRoot has the same meaning as in LayoutInflater.inflate. When it is false, root only
   * supplies layout params.
   */
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the root view
   * itself.
   */
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_device instead of inflating a new one.
   */
  public static ItemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDeviceBinding)bind(component, view, R.layout.item_device);
  }
}

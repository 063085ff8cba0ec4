/*
 * Keeps the item_device views in step with three variables. Each setter stores its variable, ORs a
 * bit into mDirtyFlags (checked 0x1, visible 0x2, device 0x4) and requests a rebind; 0x8 stands
 * for "rebind everything". The two ObservableBoolean variables are also registered in slots 0 and
 * 1, so their own set() calls come back through onFieldChange and set the same bits.
 * executeBindings later takes and clears the flags, then rewrites only the views whose inputs are
 * dirty. All reads and writes of mDirtyFlags happen inside synchronized(this).
 */
package com.evtenor.mct.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtenor.mct.BR;
import com.evtenor.mct.R;
import com.evtenor.mct.model.Device;

public class ItemDeviceBindingImpl extends ItemDeviceBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 10 of the bindings array. These views are found by id and have
     * no expressions. Slots 0 to 4 hold the views that do have expressions, which mapBindings
     * finds by their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ibtnDelete, 5);
        sViewsWithIds.put(R.id.ivBgImg, 6);
        sViewsWithIds.put(R.id.tvDeviceInfo, 7);
        sViewsWithIds.put(R.id.tvOnline, 8);
        sViewsWithIds.put(R.id.ivDeviceIcon, 9);
        sViewsWithIds.put(R.id.tvDesc, 10);
    }

    /**
     * The root FrameLayout from slot 0. It is kept so that its tag can be cleared.
     */
    @NonNull
    private final FrameLayout mboundView0;

    public ItemDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 11-slot array, one slot per view that
        // this binding knows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers must match sViewsWithIds and the tag indexes, for example slot 3 is the
        // switch button and slot 4 is the check box. The value 2 is the number of observable
        // slots.
        super(bindingComponent, root, 2
                , (ImageButton) bindings[5]
                , (ImageButton) bindings[3]
                , (ImageView) bindings[6]
                , (ImageView) bindings[9]
                , (CheckBox) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to find the bound views, then tags the root with
        // this binding. invalidateAll comes last so that the first pass writes every view.
        this.ibtnDeviceSwitch.setTag(null);
        this.ivSelect.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvRoomName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which replaces the initial all-ones value with just
                // 0x8. Every mask tested in executeBindings includes 0x8; for example 0x8 & 0x9 =
                // 0x8, so all three groups run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed. This layout has no child bindings to check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.checked == variableId) {
            setChecked((ObservableBoolean) variable);
        }
        else if (BR.device == variableId) {
            setDevice((Device) variable);
        }
        else if (BR.visible == variableId) {
            setVisible((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChecked(@Nullable ObservableBoolean Checked) {
        // Moves the slot 0 listener to the new ObservableBoolean, so a later set() on it marks 0x1
        // through onFieldChange.
        updateRegistration(0, Checked);
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }
    /**
     * Device is not observed. If its fields change afterwards, the texts stay stale until
     * setDevice or invalidateAll runs again.
     */
    public void setDevice(@Nullable Device Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.device);
        super.requestRebind();
    }
    public void setVisible(@Nullable ObservableBoolean Visible) {
        updateRegistration(1, Visible);
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChecked((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChecked(ObservableBoolean Checked, int fieldId) {
        // ObservableBoolean.set reports a whole-object change with fieldId 0. Any other id is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisible(ObservableBoolean Visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change that arrives during this pass sets
        // fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean checked = mChecked;
        Device device = mDevice;
        ObservableBoolean visible = mVisible;
        String deviceRoomName = null;
        String deviceDevName = null;
        boolean checkedGet = false;
        boolean ibtnDeviceSwitchClickableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchClickable = false;
        int ivSelectVisibleGetAndroidVisibility = 0;
        boolean ibtnDeviceSwitchEnabledVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchEnabled = false;
        boolean visibleGet = false;
        boolean ibtnDeviceSwitchFocusableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchFocusable = false;

        // 0x9 is the checked bit or the full-rebind bit. A null checked leaves checkedGet false,
        // so the box is unchecked.
        if (((dirtyFlags & 0x9L) != 0)) {
                if (checked != null) {
                    // read checked.get()
                    checkedGet = checked.get();
                }
        }
        // A null device leaves both strings null, which clears the name and room texts.
        if (((dirtyFlags & 0xcL) != 0)) {
                if (device != null) {
                    // read device.roomName
                    deviceRoomName = device.getRoomName();
                    // read device.devName
                    deviceDevName = device.getDevName();
                }
        }
        // A null visible counts as false. For example, true makes ivSelect VISIBLE and makes the
        // switch button non-clickable, disabled and non-focusable; false hides ivSelect (GONE) and
        // makes the switch usable again.
        if (((dirtyFlags & 0xaL) != 0)) {
                if ((dirtyFlags & 0xaL) != 0) {
                    if(visible!= null) {
                        // read visible.get()
                        visibleGet = visible.get();
                    }
                    else {
                        visibleGet = false;
                    }
                    if((dirtyFlags & 0xaL) != 0) {
                        if(visibleGet) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                    // read visible.get() ? View.VISIBLE : View.GONE
                    ivSelectVisibleGetAndroidVisibility = ((visibleGet) ? (View.VISIBLE) : (View.GONE));

                    // read !visible.get()
                    ibtnDeviceSwitchClickableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchClickable = !visibleGet;
                    // read !visible.get()
                    ibtnDeviceSwitchEnabledVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchEnabled = !visibleGet;
                    // read !visible.get()
                    ibtnDeviceSwitchFocusableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchFocusable = !visibleGet;
                }
        }

        // Selection mode and the switch button are driven together from one value, so the switch
        // is never active while the check boxes show.
        if ((dirtyFlags & 0xaL) != 0) {
            this.ibtnDeviceSwitch.setClickable(ibtnDeviceSwitchClickableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchClickable);
            this.ibtnDeviceSwitch.setEnabled(ibtnDeviceSwitchEnabledVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchEnabled);
            this.ibtnDeviceSwitch.setFocusable(ibtnDeviceSwitchFocusableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchFocusable);
            this.ivSelect.setVisibility(ivSelectVisibleGetAndroidVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The adapter only calls setChecked when the state differs, so an unchanged value does
            // not fire the check box's listeners.
            CompoundButtonBindingAdapter.setChecked(this.ivSelect, checkedGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceDevName);
            TextViewBindingAdapter.setText(this.tvRoomName, deviceRoomName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

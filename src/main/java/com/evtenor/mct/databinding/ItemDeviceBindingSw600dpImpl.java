/*
 * Binds the same item_device layout with logic identical to ItemDeviceBindingImpl. The three
 * setters store a variable, mark its bit in mDirtyFlags and request a rebind: 0x1 is checked, 0x2
 * visible, 0x4 device and 0x8 a full rebind. Both ObservableBoolean variables are observed through
 * slots 0 and 1, so onFieldChange turns their set() calls into the same bits. executeBindings
 * consumes the bits and rewrites only the affected views. mDirtyFlags is the only mutable state
 * the methods share, and it is guarded by synchronized(this).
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

public class ItemDeviceBindingSw600dpImpl extends ItemDeviceBinding {

    /**
     * This layout pulls in no included layouts, so there is nothing to map here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives views that have only an id the fixed slots 5 to 10. Slots 0 to 4 go to the views that
     * carry expressions and are located by tag.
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
     * The root FrameLayout, taken from slot 0, whose tag is reset in the constructor.
     */
    @NonNull
    private final FrameLayout mboundView0;

    public ItemDeviceBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 11-slot view array that the private constructor takes apart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemDeviceBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must agree with sViewsWithIds and the layout tags: 5 is the delete
        // button, 3 the switch, 4 the check box, 1 and 2 the name and room texts.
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
        // Releases the tags that were used for lookup and marks the root as owned by this binding.
        // invalidateAll runs last so that every view is written at least once.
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
                // A plain assignment overwrites the initial all-ones field with 0x8 alone. Every
                // executeBindings mask (0x9, 0xa, 0xc) contains 0x8, so every group runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports work while any bit is set. There are no nested bindings whose state also counts.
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
        // Re-points slot 0 at the new ObservableBoolean so that its later changes come back as bit
        // 0x1.
        updateRegistration(0, Checked);
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }
    public void setDevice(@Nullable Device Device) {
        // The device is read only during a pass and is never listened to. Edits to its fields show
        // up only after the next setDevice or invalidateAll.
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
        // Only fieldId 0, the whole-object change that ObservableBoolean.set sends, marks the
        // variable dirty.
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
        // The swap under the lock hands this pass a private copy. Bits set by another thread
        // meanwhile survive for the next pass.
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
        boolean ibtnDeviceSwitchEnabledVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchEnabled = false;
        boolean visibleGet = false;
        boolean ibtnDeviceSwitchFocusableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchFocusable = false;
        int ivSelectVisibleGetAndroidVisibility = 0;

        // The check box is refreshed on bit 0x1 or 0x8. A null checked gives false, so the box is
        // unchecked.
        if (((dirtyFlags & 0x9L) != 0)) {
                if (checked != null) {
                    // read checked.get()
                    checkedGet = checked.get();
                }
        }
        // When device is null, both texts receive null and are emptied.
        if (((dirtyFlags & 0xcL) != 0)) {
                if (device != null) {
                    // read device.roomName
                    deviceRoomName = device.getRoomName();
                    // read device.devName
                    deviceDevName = device.getDevName();
                }
        }
        // A missing visible acts as false. For example, when visible is true, ivSelect becomes
        // VISIBLE and the switch is made unclickable, disabled and unfocusable; when it is false,
        // ivSelect is GONE and the switch works.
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

        // One visible value flips ivSelect and the switch in opposite directions, so the check
        // boxes and the switch button are never usable at the same time.
        if ((dirtyFlags & 0xaL) != 0) {
            this.ibtnDeviceSwitch.setClickable(ibtnDeviceSwitchClickableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchClickable);
            this.ibtnDeviceSwitch.setEnabled(ibtnDeviceSwitchEnabledVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchEnabled);
            this.ibtnDeviceSwitch.setFocusable(ibtnDeviceSwitchFocusableVisibleCompatGetAndroidGetBooleanIbtnDeviceSwitchFocusable);
            this.ivSelect.setVisibility(ivSelectVisibleGetAndroidVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The adapter skips setChecked when the state already matches, so the check box
            // listeners do not fire for no change.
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

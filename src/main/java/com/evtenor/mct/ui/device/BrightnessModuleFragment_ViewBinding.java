/*
 * Binds BrightnessModuleFragment to a view tree. It looks up the slider, the level label and the
 * three power controls, stores them in the fragment's fields, and routes clicks on c_open, power
 * and open to the fragment's onClick(View). Each clicked view is also kept here so unbind() can
 * detach its listener, and unbind() may run only once.
 */
package com.evtenor.mct.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;

public class BrightnessModuleFragment_ViewBinding implements Unbinder {
    private BrightnessModuleFragment target;

    private View view7c1;
    private View view8ad;
    private View view89a;

    @UiThread
    public BrightnessModuleFragment_ViewBinding(BrightnessModuleFragment target, View source) {
        this.target = target;

        target.sbWhiteBrightness = Utils.findRequiredViewAsType(source, R.id.sbWhiteBrightness, "field 'sbWhiteBrightness'", SeekBar.class);
        target.tvWhiteLevel = Utils.findRequiredViewAsType(source, R.id.tvWhiteLevel, "field 'tvWhiteLevel'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.c_open, "field 'c_open' and method 'onClick'");
        target.c_open = Utils.castView(view, R.id.c_open, "field 'c_open'", ConstraintLayout.class);
        view7c1 = view;
        // The debouncing listener drops rapid repeat taps, so they do not each toggle the power
        // state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.power, "field 'power' and method 'onClick'");
        target.power = Utils.castView(view, R.id.power, "field 'power'", ImageView.class);
        view8ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onClick'");
        target.open = Utils.castView(view, R.id.open, "field 'open'", TextView.class);
        view89a = view;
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
        BrightnessModuleFragment target = this.target;
        // A null target means unbind() already ran; the second call fails here before touching any
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbWhiteBrightness = null;
        target.tvWhiteLevel = null;
        target.c_open = null;
        target.power = null;
        target.open = null;

        // Listeners are removed so the views stop holding a reference to the released fragment.
        view7c1.setOnClickListener(null);
        view7c1 = null;
        view8ad.setOnClickListener(null);
        view8ad = null;
        view89a.setOnClickListener(null);
        view89a = null;
    }
}

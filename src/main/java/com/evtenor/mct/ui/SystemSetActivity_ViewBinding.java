/*
 * Binds SystemSetActivity to its layout. It looks up two text views and several containers, stores
 * some of them in the activity's fields, and routes clicks on five containers to the single
 * target.onClick(View), which must tell them apart by id. The View fields keep each clicked
 * container so unbind() can detach its listener later. Every lookup is required, so the content
 * view must already be set, and unbind() may run only once.
 */
package com.evtenor.mct.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtenor.mct.R;

public class SystemSetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null value marks the bindings as already released.
     */
    private SystemSetActivity target;

    /**
     * Kept only so unbind() can remove the listener; the four fields below do the same for the
     * other clickable containers.
     */
    private View view7f090101;
    private View view7f0900ff;
    private View view7f090102;
    private View view7f090100;
    private View view7f090103;

    @UiThread
    public SystemSetActivity_ViewBinding(SystemSetActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemSetActivity_ViewBinding(final SystemSetActivity target, View source) {
        this.target = target;

        // tvBindInfo comes from the view with id right and txtLeft from left; both are required
        // and checked to be TextViews.
        target.tvBindInfo = Utils.findRequiredViewAsType(source, R.id.right, "field 'tvBindInfo'", TextView.class);
        target.txtLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'txtLeft'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layoutIp, "field 'layoutIp' and method 'onClick'");
        target.layoutIp = Utils.castView(view, R.id.layoutIp, "field 'layoutIp'", ConstraintLayout.class);
        view7f090101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // layoutConnect, layoutReset, layoutInfo and layoutUpdate get click handlers but no
        // activity field.
        view = Utils.findRequiredView(source, R.id.layoutConnect, "method 'onClick'");
        view7f0900ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutReset, "method 'onClick'");
        view7f090102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutInfo, "method 'onClick'");
        view7f090100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutUpdate, "method 'onClick'");
        view7f090103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemSetActivity target = this.target;
        // Because target is nulled first, a second unbind() call fails here instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBindInfo = null;
        target.txtLeft = null;
        target.layoutIp = null;

        view7f090101.setOnClickListener(null);
        view7f090101 = null;
        view7f0900ff.setOnClickListener(null);
        view7f0900ff = null;
        view7f090102.setOnClickListener(null);
        view7f090102 = null;
        view7f090100.setOnClickListener(null);
        view7f090100 = null;
        view7f090103.setOnClickListener(null);
        view7f090103 = null;
    }
}

/*
 * Base for dialogs whose layout, theme and optional layout params come from subclass hooks. The
 * constructor creates a BDialog, inflates and binds the layout, sets it as the window content and
 * calls init last. Fluent setters pass settings to the inner dialog and return this so calls can
 * be chained. A Handler provides timed dismissal: dismissDelay queues message 1, and handling it
 * dismisses the dialog and then runs the dismissByDelay hook.
 */
package com.evtenor.mct.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseDialog {

    protected Context context;
    protected Resources resources;
    protected View rootView;
    private BDialog dialog;
    private Display display;
    private int showByViewId;

    /**
     * The abstract hooks run inside this constructor, before subclass field initializers and the
     * subclass constructor body. They must not rely on subclass fields.
     */
    public BaseDialog(Context context) {
        this.context = context;
        resources = context.getResources();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = manager.getDefaultDisplay();
        // A style id of 0 selects the platform dialog theme.
        if (getDialogStyleId() == 0) {
            dialog = new BDialog(context, android.R.style.Theme_Dialog);
        } else {
            dialog = new BDialog(context, getDialogStyleId());
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The layout is inflated with no parent, so layout attributes on its root are not applied.
        // getLayoutParams can supply them instead.
        rootView = LayoutInflater.from(context).inflate(getContentViewId(), null);
        // Binding comes before init so views bound with ButterKnife are ready inside it.
        ButterKnife.bind(this, rootView);
        if (layoutParams != null) {
            dialog.getWindow().setContentView(rootView, layoutParams);
        } else {
            dialog.getWindow().setContentView(rootView);
        }
        // 软键盘始终隐藏
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }


    protected abstract void init();

    protected abstract int getContentViewId();

    protected abstract int getDialogStyleId();

    protected abstract ViewGroup.LayoutParams getLayoutParams();

    public BaseDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public BaseDialog addViewOnClick(int viewId, View.OnClickListener listener) {
        if (rootView != null) {
            // viewId must exist in the inflated layout. Otherwise findViewById returns null and
            // the call throws.
            rootView.findViewById(viewId).setOnClickListener(listener);
        }
        return this;
    }

    public BaseDialog setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
        return this;
    }

    public void show() {
        if (dialog != null) {
            // A timed dismissal left from an earlier showing is dropped first.
            stopDismissDelay();
            try {
                // Any exception from show is discarded, leaving the dialog hidden with no signal.
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public int getShowViewId() {
        return showByViewId;
    }

    /**
     * Records which view id triggered the dialog so getShowViewId can return it. Unlike show, this
     * call lets exceptions from the inner dialog propagate.
     */
    public void showByViewId(int viewId) {
        this.showByViewId = viewId;
        stopDismissDelay();
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Cancels a pending timed dismissal so it cannot fire later.
            stopDismissDelay();
            dialog.dismiss();
        }
    }

    /**
     * Hook that runs after a timed dismissal; by default it does nothing.
     */
    protected void dismissByDelay() {

    }

    public void stopDismissDelay() {
        // Removes only queued messages with what 1; Runnables queued by postRun are kept.
        handler.removeMessages(1);
    }

    public void dismissDelay(int time) {
        // time is a delay in milliseconds. If dismissDelay(2000) is called twice, the first
        // message dismisses the showing dialog, and dismiss clears the second message, so the hook
        // runs once.
        handler.sendEmptyMessageDelayed(1, time);
    }

    public void postRun(Runnable run) {
        handler.post(run);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Handler() attaches to the Looper of the thread building this object, so that thread must
     * have one.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismiss();
                dismissByDelay();
            }
        }
    };

    public Dialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public BaseDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public void setAttribute(WindowManager.LayoutParams params) {
        if (params != null) {
            dialog.getWindow().setAttributes(params);
        }
    }

    public WindowManager.LayoutParams getAttribute() {
        // Once the constructor has finished, dialog is set, so this returns the window's
        // attributes.
        return dialog != null ? dialog.getWindow().getAttributes() : null;
    }

    public View getContentView() {
        return rootView;
    }
}

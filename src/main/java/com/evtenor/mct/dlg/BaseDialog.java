/*
 * Wraps a BDialog whose style, layout and layout params come from subclass hooks, and offers
 * chained setters for listeners and window attributes. The constructor inflates the layout, binds
 * the subclass's annotated fields with ButterKnife, installs the content and then calls init, so
 * every hook runs before the subclass constructor body. Timed dismissal goes through the Handler:
 * dismissDelay queues message 1, whose arrival dismisses the dialog and calls the dismissByDelay
 * hook, while dismiss, stopDismissDelay and each new showing drop any queued messages.
 */
package com.evtenor.mct.dlg;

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

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;

public abstract class BaseDialog {

    protected Context context;

    //display screen info
    private Display display;
    private BDialog dialog;

    protected View rootView;
    protected Resources resources;

    //handles dismiss by delay
    protected Handler handler = new Handler() {
        // Handler() uses the Looper of the constructing thread, so the dialog must be built on a
        // Looper thread; delayed dismissal and postRun both run on that thread.
        @Override
        public void handleMessage(Message msg) {
            // When the dialog is already closed, dismiss does nothing but the dismissByDelay hook
            // still runs.
            if (msg.what == 1) {
                dismiss();
                dismissByDelay();
            }
        }
    };

    /**
     * id of the view which owns the dialog
     */
    private int showByViewId;


    /**
     * A subclass field with an explicit initializer, even null, is assigned after this constructor
     * returns and would overwrite what ButterKnife bound here.
     */
    public BaseDialog(Context context) {
        this.context = context;
        resources = context.getResources();
        //获取窗口对象
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // A style id of 0 falls back to the platform Theme_Dialog.
        if (getDialogStyleId() == 0) {
            dialog = new BDialog(context, android.R.style.Theme_Dialog);
        } else {
            dialog = new BDialog(context, getDialogStyleId());
        }
        //对话框布局参数
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        //获取布局
        rootView = LayoutInflater.from(context).inflate(getContentViewId(), null);
        // Binding needs rootView to exist and runs before init, so init can use the bound views.
        ButterKnife.bind(this, rootView);

        //定义对话框布局
        if (layoutParams != null) {
            dialog.getWindow().setContentView(rootView, layoutParams);
        } else {
            dialog.getWindow().setContentView(rootView);
        }
        //对话框获得焦点时始终隐藏软键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    protected abstract void init();

    protected abstract @StyleRes
    int getDialogStyleId();

    protected abstract @LayoutRes
    int getContentViewId();

    protected abstract @Nullable
    ViewGroup.LayoutParams getLayoutParams();

    public BaseDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The id must be in the content layout; otherwise findViewById returns null and the call
     * throws.
     */
    public BaseDialog addViewOnClick(@IdRes int id, View.OnClickListener listener) {
        if (rootView != null)
            rootView.findViewById(id).setOnClickListener(listener);
        return this;
    }

    public BaseDialog setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
        return this;
    }

    /**
     * show method with no extra operation
     */
    public void show() {
        if (dialog != null) {
            // Exceptions from Dialog.show are swallowed, so a failed show is silent; showByViewId
            // has no such guard. A timed dismissal left from an earlier showing is dropped first.
            stopDismissDelay();
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    public int getShowViewId() {
        return showByViewId;
    }

    /***
     * show a dialog by Id
     * * @param viewId the id of view which own the dialog
     */
    public void showByViewId(int viewId) {
        this.showByViewId = viewId;
        stopDismissDelay();
        if (dialog != null)
            dialog.show();
    }

    protected void dismissByDelay() { }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Removing queued messages stops a pending timed dismissal from firing later; when the
            // dialog is not showing, they stay queued until the next showing drops them.
            stopDismissDelay();
            dialog.dismiss();
        }
    }

    public void stopDismissDelay() {
        handler.removeMessages(1);
    }

    public void dismissDelay(int milliseconds) {
        // Each call queues another message; the first to arrive while the dialog shows dismisses
        // it and, through dismiss, removes the rest.
        handler.sendEmptyMessageDelayed(1, milliseconds);
    }

    public void postRun (Runnable runnable) {
        handler.post(runnable);
    }


    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public @Nullable
    Window getWindow() {
        return this.dialog.getWindow();
    }


    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public BaseDialog setOnShowListener(DialogInterface.OnShowListener showListener) {
        dialog.setOnShowListener(showListener);
        return this;
    }

    public void setAttribute(@Nullable WindowManager.LayoutParams layoutParams) {
        if (layoutParams != null)
            dialog.getWindow().setAttributes(layoutParams);
    }

    public @Nullable
    WindowManager.LayoutParams getAttribute() {
        if (dialog != null)
            return dialog.getWindow().getAttributes();
        else {
            return null;
        }
    }

    public View getContentView() {
        return rootView;
    }


}

/*
 * The service's floating control window: a small overlay at the right edge of the screen whose
 * buttons open the device, scene and system setting screens. It needs the overlay permission;
 * without it show does nothing.
 */
package com.evtenor.mct.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.evtenor.mct.R;
import com.evtenor.mct.ui.DeviceActivity;
import com.evtenor.mct.ui.SceneActivity;
import com.evtenor.mct.ui.SystemSetActivity;

/**
 * One inflated view is added to and removed from the WindowManager; show and dismiss toggle it,
 * guarded by mShowing.
 */
public class MyFloatDialog {

    private static final String TAG = "MyFloatDialog";

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final View mView;
    /**
     * Tracks whether mView is attached; adding a view that is already attached makes WindowManager
     * throw IllegalStateException, so show returns early.
     */
    private boolean mShowing;

    public MyFloatDialog(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflating with a null root drops the layout's root size attributes; the window size
        // comes from the LayoutParams built in show.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_float, null);
        mView.findViewById(R.id.btnFloatDevice).setOnClickListener(v -> open(DeviceActivity.class));
        mView.findViewById(R.id.btnFloatScene).setOnClickListener(v -> open(SceneActivity.class));
        mView.findViewById(R.id.btnFloatSystem).setOnClickListener(v -> open(SystemSetActivity.class));
    }

    private void open(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        // Needed when the context is not an activity, such as a service; without it startActivity
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void show() {
        if (mShowing) {
            return;
        }
        // Before Android M the overlay permission is granted at install, so the check is needed
        // only from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            Log.e(TAG, "没有悬浮窗权限");
            return;
        }
        // TYPE_APPLICATION_OVERLAY is required from Android O; older versions use TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE keeps key input with the app below and lets touches outside the
        // window pass through.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(mView, lp);
        mShowing = true;
    }

    public void dismiss() {
        // Calling it when nothing is shown does nothing.
        if (mShowing) {
            mWindowManager.removeView(mView);
            mShowing = false;
        }
    }
}

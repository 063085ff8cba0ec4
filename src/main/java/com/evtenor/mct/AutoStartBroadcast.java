/*
 * Reacts to a broadcast by waiting 6 seconds and then checking overlay permission and a per-device
 * bound flag in SPUtils. With both, it starts MCTService; otherwise it opens MCTActivity.
 */
package com.evtenor.mct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;
import com.evtenor.mct.ui.MCTActivity;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.SPUtils;

/**
 * 功能描述:开机自启
 */
public class AutoStartBroadcast extends BroadcastReceiver {


    /**
     * Settings.canDrawOverlays exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AutoStartBroadcast", "自启动完成，开始跳转到 MCTActivity");

        // The Handler is tied to the Looper of the thread running onReceive. goAsync keeps the
        // broadcast, and so the process, alive until the delayed work has run.
        PendingResult pendingResult = goAsync();
        Handler handler = new Handler();
        handler.postDelayed(() -> {

            boolean canDrawOverlays = Settings.canDrawOverlays(Utils.getApp());
            String devId = DeviceUtils.getInstance().getDevId(context);
            // The key is built from the device ID; for example, devId "X" gives "DevBound-X", and
            // a missing key counts as not bound.
            boolean isDevBound = SPUtils.getInstance(context).getParam("DevBound-" + devId, false);

            Log.e("AutoStartBroadcast", "isOpen: " + canDrawOverlays + "; isDevBound: " + isDevBound);

            if (canDrawOverlays) {
                if (isDevBound) {
                    Intent in = new Intent(context, MCTService.class);
                    // From API 26 on, a background start must go through startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(in);
                    } else {
                        context.startService(in);
                    }
                } else {
                    // 设备未绑定，进入 MCTActivity
                    Intent in = new Intent(context, MCTActivity.class);
                    // NEW_TASK is required because the activity is started from a non-activity
                    // context.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            } else {
                // 没有悬浮窗权限，进入 MCTActivity
                Intent in = new Intent(context, MCTActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
            pendingResult.finish();

        }, 6000);
    }
}

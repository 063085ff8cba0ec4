/*
 * The two permission dialogs of blankj's PermissionUtils flow: one explains a denied permission and
 * lets the user ask again, the other sends a permanently denied user to the app's settings page.
 */
package com.evtenor.mct.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * 权限相关对话框
 */
public class DialogHelper {

    /**
     * "确定" asks again through shouldRequest.again(true); "取消" and dismissing end the request
     * with again(false).
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest,
                                           Activity activity) {
        if (activity == null || activity.isFinishing()) {
            shouldRequest.again(false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您已拒绝应用所需的权限，是否重新申请？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * "去设置" opens this app's details page in the system settings.
     */
    public static void showOpenAppSettingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您已永久拒绝应用所需的权限，请到设置中手动开启。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }
}

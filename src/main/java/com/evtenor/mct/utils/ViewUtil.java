/*
 * Reads the status bar height from the system dimension resource.
 */
package com.evtenor.mct.utils;

import android.content.Context;

public class ViewUtil {

    // 状态栏高度（px），取不到时为 0
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}

/*
 * Reads the screen size and orientation from the resources of the context it is created with. The
 * values are read on each call, so they follow a rotation or a configuration change.
 */
package com.evtenor.mct.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenSizeUtils {

    /**
     * Below this smallest width (in dp) a device counts as small; it matches the layout-sw600dp
     * split of the resources.
     */
    private static final int SMALL_WIDTH_DP = 600;

    private final Context context;

    private ScreenSizeUtils(Context context) {
        this.context = context;
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    // 屏幕宽度（像素）
    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    // 屏幕高度（像素）
    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
     */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * 小屏设备：最小宽度小于 600dp
     */
    public static boolean isSmallDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < SMALL_WIDTH_DP;
    }
}

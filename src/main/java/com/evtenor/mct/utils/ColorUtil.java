/*
 * Converts colours between an int, a "#RRGGBB" string and an {r, g, b} array. Colours built here
 * are opaque (alpha 0xFF), as a picked colour and Color.parseColor are, so they compare equal.
 */
package com.evtenor.mct.utils;

import android.graphics.Color;

/**
 * 颜色转换工具
 */
public class ColorUtil {

    // int -> "#RRGGBB"（忽略透明度）
    public static String int2Hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    // "#RRGGBB" 或 "RRGGBB" -> int
    public static int hex2Int(String hex) {
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }

    // {r, g, b} -> 不透明的 int
    public static int rgb2Int(int[] rgb) {
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    // int -> {r, g, b}
    public static int[] int2Rgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    // "#RRGGBB" -> {r, g, b}
    public static int[] hex2Rgb(String hex) {
        return int2Rgb(hex2Int(hex));
    }
}

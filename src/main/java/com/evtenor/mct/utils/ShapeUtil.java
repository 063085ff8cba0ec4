/*
 * Builds a rectangle GradientDrawable in code: fill colour, per-corner radii and an optional
 * (dashed) stroke. A negative stroke width means no stroke.
 */
package com.evtenor.mct.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成 shape 背景
 */
public class ShapeUtil {

    /**
     * @param strokeWidth 描边宽度 (dp)，小于 0 不描边
     * @param radii       四个角的半径 (px)：左上、右上、右下、左下；null 为直角
     * @param strokeColor 描边颜色
     * @param dashWidth   虚线长度 (dp)，小于等于 0 为实线
     * @param solidColor  填充颜色
     */
    public static GradientDrawable createShape(Context context, int strokeWidth, float[] radii,
                                               int strokeColor, int dashWidth, int solidColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(solidColor);
        if (radii != null && radii.length == 4) {
            shape.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[2], radii[2], radii[3], radii[3]});
        }
        if (strokeWidth >= 0) {
            int width = DensityUtil.dp2px(context, strokeWidth);
            if (dashWidth > 0) {
                int dash = DensityUtil.dp2px(context, dashWidth);
                shape.setStroke(width, strokeColor, dash, dash);
            } else {
                shape.setStroke(width, strokeColor);
            }
        }
        return shape;
    }
}
